/*
 * Lists the three open states a store can report.
 */
package com.solrivan.domain.entities.datetime

enum class StoreOpenStatus {
    OPEN,
    CLOSING_SOON,
    CLOSED
}
