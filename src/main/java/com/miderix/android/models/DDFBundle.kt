/*
 * Gathers one payload's article lists, its lead article, the photo of the day, an Astro record and
 * its gallery, outfit and recipe lists, each read from its own JSON key.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Some property names differ from their keys: astro reads "zodiacs" and promotedPosts reads
 * "posts". None is nullable.
 */
data class DDFBundle(
        @Json(name = "posts") val promotedPosts: List<Article>,
        @Json(name = "interviews") val interviews: List<Article>,
        @Json(name = "first_news") val firstNews: Article,
        @Json(name = "news") val news: List<Article>,
        @Json(name = "pod") val photoOfDay: PhotoOfDay,
        @Json(name = "zodiacs") val astro: Astro,
        @Json(name = "galleries") val galleries: List<Gallery>,
        @Json(name = "outfits") val outfits: List<Outfit>,
        @Json(name = "recipes") val recipes: List<Recipe>
)
