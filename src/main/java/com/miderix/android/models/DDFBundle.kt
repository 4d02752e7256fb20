package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Every section is non-null, so one missing key or null section fails parsing of the whole bundle.
 */
data class DDFBundle(
        @Json(name = "posts") val PromotedPosts: List<Article>,
        @Json(name = "interviews") val Interviews: List<Article>,
        @Json(name = "first_news") val FirstNews: Article,
        @Json(name = "news") val News: List<Article>,
        @Json(name = "pod") val PhotoOfDay: PhotoOfDay,
        @Json(name = "zodiacs") val Astro: Astro,
        @Json(name = "galleries") val Galleries: List<Gallery>,
        @Json(name = "outfits") val Outfits: List<Outfit>,
        @Json(name = "recipes") val Recipes: List<Recipe>
)
