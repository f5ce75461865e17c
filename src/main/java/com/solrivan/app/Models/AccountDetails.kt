/*
 * Describes a payment account with its Balance and selection state. cardNumber, cardPin and
 * saveOnFile sit outside the constructor, so equals, toString and copy ignore them.
 */
package com.solrivan.app.Models

data class AccountDetails(
    var position: Int,
    val accountid: Int,
    val accounttype: String,
    var balance: Balance,
    val cardsuffix: String,
    val cardtype: String,
    val description: String,
    val expiration: String,
    val isdefault: Boolean,
    val removable: Boolean,
    var isSelected: Boolean
) {
    var saveOnFile: Boolean = false
    var cardNumber: String = ""
    var cardPin: String = ""
}
