/*
 * Holds a display name with a mutable image URL; only the URL can be reassigned.
 */
package com.miderix.android.Models

data class InsiderREContent(val name: String , var imageUrl: String)
