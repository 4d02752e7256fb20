/*
 * Declares SpanningGridLayoutManager as a class with no supertype, constructor parameters or
 * members.
 */
package com.miderix.android.Utilities

class SpanningGridLayoutManager
