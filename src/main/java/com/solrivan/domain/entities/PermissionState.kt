/*
 * Where a permission stands: not yet requested, rationale required, permanently denied, or
 * granted.
 */
package com.solrivan.domain.entities

enum class PermissionState {
    NOT_REQUESTED,
    RATIONALE_REQUIRED,
    PERMANENTLY_DENIED,
    GRANTED
}
