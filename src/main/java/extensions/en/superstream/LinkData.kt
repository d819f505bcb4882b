/*
 * Serializable id and type record; season and episode are nullable, so either may be missing.
 */
package extensions.en.superstream

import kotlinx.serialization.Serializable

@Serializable
data class LinkData(
    val id: Int,
    val type: Int,
    val season: Int?,
    val episode: Int?
)
