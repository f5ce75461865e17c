/*
 * Wraps a mutable HashSet of CreditCard, so cards that are equal to each other collapse into one
 * entry.
 */
package com.solrivan.app.Models

import java.util.HashSet

data class KeyStoreCreditCard(

    var list:HashSet<CreditCard>

)
