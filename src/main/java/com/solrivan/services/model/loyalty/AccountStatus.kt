/*
 * Lists the three states a loyalty account can be in.
 */
package com.solrivan.services.model.loyalty

enum class AccountStatus {
    ACTIVE,
    PAUSED,
    UNKNOWN,
}
