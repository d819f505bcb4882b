/*
 * Serializable wrapper whose data list defaults to empty when the field is absent during decoding.
 */
package extensions.en.superstream

import kotlinx.serialization.Serializable

@Serializable
data class DataJSON(
    val data: ArrayList<ListJSON> = arrayListOf()
)
