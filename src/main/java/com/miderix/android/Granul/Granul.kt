package com.miderix.android.Granul

var granul = com.miderix.android.Granul.granul()
