/*
 * Turns one variant item JSON object into a record, mapping a null listing ID or external link to
 * an empty string.
 */
package com.miderix.android.Models

import org.json.JSONObject

data class HBProductVariantItem(val id: Int, val value: String, val sku: String, val listingID: String,
                                val imageUrl: String, val price: Double, val externalUrl: String,
                                val inStock: Boolean)
{
    companion object {
        fun create(jsonObject: JSONObject): HBProductVariantItem {
            val id = jsonObject.getInt("id")
            val value = jsonObject.getString("value")
            val sku = jsonObject.getString("sku")
            var listingID = jsonObject.getString("listing_id")
            val imageUrl = jsonObject.getString("image_url")
            val price = jsonObject.getDouble("price")
            val externalLink = jsonObject.getString("external_link")
            // In stock only when the integer is exactly 1.
            val inStock = (jsonObject.getInt("in_stock") == 1)

            if (listingID == "null")
            {
                listingID = ""
            }
            // Starts empty so that a JSON null link, which getString returns as the text "null",
            // leaves externalUrl empty; any other text is kept as is.
            var link = ""
            if (externalLink != "null")
                link = externalLink

            return HBProductVariantItem(id, value, sku, listingID, imageUrl, price, link, inStock)
        }
    }
}
