package com.miderix.android.foxplay

import androidx.fragment.app.Fragment

/**
 * The empty page FPContentTabAdapter gives for every tab of the tabbed content menu.
 */
class FoxPlayContentMenuEmptyFragment : Fragment()
