/*
 * Deserializable popular-list response that pairs a page_count integer with its list of
 * PopularItemDto entries.
 */
package eu.kanade.tachiyomi.animeextension.en.kickassanime.dto

import kotlinx.serialization.Serializable

@Serializable
data class PopularResponseDto(
    val page_count: Int,
    val result: List<PopularItemDto>,
)
