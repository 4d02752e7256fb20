package com.miderix.android.foxplay

 /**
  * A top-level var shared by the whole process that starts false in each new process.
  */
 var isCheckUpdate = false
