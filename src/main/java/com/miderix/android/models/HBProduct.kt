/*
 * Builds an immutable product record from one JSON object, handing each nested variant to
 * HBProductVariant.create, which in turn parses that variant's items. Categories and cast names
 * are filled separately after construction: they start empty and grow through the two set methods,
 * each of which appends only names not yet present.
 */
package com.miderix.android.Models

import org.json.JSONArray
import org.json.JSONObject

data class HBProduct(val id: Int,
                     val type: Int,
                     val name: String,
                     val title: String,
                     val sku: String,
                     val listingID: String,
                     val desc: String,
                     val imageUrl:String,
                     val price: Double,
                     val buttonText: String,
                     val status: Int,
                     val inStock: Boolean,
                     val variants: ArrayList<HBProductVariant>)
{
    var categories: ArrayList<String> = ArrayList()

    var casts: ArrayList<String> = ArrayList()

    fun setCategoryList(list: JSONArray)
    {
        for (i in 0 until list.length())
        {
            val category = list.getJSONObject(i).getString("name")
            // The contains check drops duplicates and keeps first-seen order; a second call
            // appends rather than replaces, so existing [A] plus input [B, A] gives [A, B].
            if (!categories.contains(category))
                categories.add(category)
        }
    }

    fun setCastList(list: JSONArray)
    {
        for (i in 0 until list.length())
        {
            val cast = list.getJSONObject(i).getString("name")
            if (!casts.contains(cast))
                casts.add(cast)
        }
    }

    companion object
    {
        // Every key read here is required; a missing key or a wrong-typed value throws
        // JSONException and no product is built.
        fun create(jsonObject: JSONObject): HBProduct
        {
            val id = jsonObject.getInt("id")
            val type = jsonObject.getInt("type")
            val name = jsonObject.getString("name")
            var title = jsonObject.getString("title")
            val sku = jsonObject.getString("sku")
            val listingID = jsonObject.getString("listing_id")
            var desc = jsonObject.getString("description")
            val imageURL = jsonObject.getString("image_url")
            val price = jsonObject.getDouble("price")
            val status = jsonObject.getInt("status")
            // Only the integer 1 means in stock; any other number gives false.
            val inStock = (jsonObject.getInt("in_stock") == 1)

            val variants = ArrayList<HBProductVariant>()
            val variantsJA = jsonObject.getJSONArray("variants")
            for (j in 0 until variantsJA.length())
            {
                val jo = variantsJA.getJSONObject(j)
                val variant = HBProductVariant.create(jo)
                variants.add(variant)
            }

            // A JSON null read with getString arrives as the text "null", so title, description
            // and button text turn it into an empty string.
            if (title == "null")
                title = ""
            if (desc == "null")
                desc = ""
            var buttonText = jsonObject.getString("button_text")
            if (buttonText == "null")
                buttonText = ""
            
            return HBProduct(id, type, name, title, sku, listingID, desc, imageURL, price, buttonText, status, inStock, variants)
        }
    }
}
