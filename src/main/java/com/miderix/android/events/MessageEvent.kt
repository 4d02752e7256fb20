/*
 * Holds a named event with a title and string payload.
 */
package com.miderix.android.events

class MessageEvent(var name:String, var title: String, var payload: String)
