/*
 * Exposes the current login status as a stream of string labels.
 */
package com.solrivan.analytics

import kotlinx.coroutines.flow.SharedFlow

interface AnalyticsLoginStateRepo {
    val loginState: SharedFlow<String>
}
