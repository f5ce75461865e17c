/*
 * Declares one suspending clear operation that each implementer supplies.
 */
package com.solrivan.services.common

interface Clearable {
    suspend fun clear()
}
