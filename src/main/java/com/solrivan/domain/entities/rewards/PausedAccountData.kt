/*
 * Content for a paused-account notice; a default-built instance reports the account as paused.
 */
package com.solrivan.domain.entities.rewards

data class PausedAccountData(
    val image: String? = null,
    val title: String = "",
    val body: String = "",
    val isPaused : Boolean = true
)
