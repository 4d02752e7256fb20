/*
 * Holds one basket line, where only quantity can change after creation.
 */
package com.miderix.android.Models

data class HBBasketItem(
    val productID: Int,

    var quantity: Int,

    val sku: String,

    val listingID: String,

    val price: Double,

    val variantDesc: String
)
