package com.miderix.android.fragments
