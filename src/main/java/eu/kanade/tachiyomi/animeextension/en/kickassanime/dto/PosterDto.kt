package eu.kanade.tachiyomi.animeextension.en.kickassanime.dto

import kotlinx.serialization.Serializable

/**
 * Nothing reads the poster yet; it must still be present in a PopularItemDto.
 */
@Serializable
class PosterDto
