package com.miderix.android.fragments.ddf
