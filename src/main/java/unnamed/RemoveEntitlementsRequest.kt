/*
 * Serializable request carrying two integer lists; promos may be omitted when decoding, giving an
 * empty list.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class RemoveEntitlementsRequest(val cartAdjustmentsAndEntitlements: List<Int>, val promos: List<Int> = listOf())
