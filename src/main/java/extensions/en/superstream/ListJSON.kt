package extensions.en.superstream

import kotlinx.serialization.Serializable

/**
 * An entry of DataJSON.data. Nothing reads its fields yet.
 */
@Serializable
class ListJSON
