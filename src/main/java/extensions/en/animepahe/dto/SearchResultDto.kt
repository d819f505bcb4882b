/*
 * Carries one search result, deserialized by kotlinx.serialization.
 */
package extensions.en.animepahe.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default, so input missing any field fails decoding.
 */
@Serializable
data class SearchResultDto(
    val title: String,
    val poster: String,
    val id: Int,
)
