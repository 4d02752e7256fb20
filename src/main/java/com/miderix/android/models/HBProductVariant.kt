/*
 * Parses one product variant from JSON, including its visibility flag and the ordered list of
 * items it holds, each built by HBProductVariantItem.create.
 */
package com.miderix.android.Models

import org.json.JSONObject

data class HBProductVariant(val id: Int, val name: String, val value: String,
                            val subName: String, val visible: Boolean,
                            val items: ArrayList<HBProductVariantItem>)
{
    companion object
    {
        fun create(jsonObject: JSONObject): HBProductVariant
        {
            val id = jsonObject.getInt("id")
            val name = jsonObject.getString("name")
            val value = jsonObject.getString("value")
            val subName = jsonObject.getString("sub_name")
            // Visible only when the field is exactly 1.
            val visible = (jsonObject.getInt("visible") == 1)

            val items = ArrayList<HBProductVariantItem>()
            val jsonArray = jsonObject.getJSONArray("items")

            // Items keep their JSON array order; an empty array gives an empty list.
            for (j in 0 until jsonArray.length())
            {
                val jo = jsonArray.getJSONObject(j)
                val item = HBProductVariantItem.create(jo)
                items.add(item)
            }

            return HBProductVariant(id, name, value, subName, visible, items)
        }
    }
}
