/*
 * Deserializable popular-list entry; title_en falls back to an empty string when the JSON omits
 * it.
 */
package eu.kanade.tachiyomi.animeextension.en.kickassanime.dto

import kotlinx.serialization.Serializable

@Serializable
data class PopularItemDto(
    val title: String,
    val title_en: String = "",
    val slug: String,
    val poster: PosterDto,
)
