/*
 * Serializable billing scheme model holding an id, a name and a type string, built from its
 * response entity.
 */
package com.solrivan.services.model.cart

import kotlinx.serialization.Serializable

@Serializable
data class BillingScheme(val id: Int,
                         val name: String,
                         val type: String) {

    companion object {
        /**
         * Copies all three fields across unchanged; callable only within this module.
         */
        internal fun from(billingScheme: com.solrivan.services.entities.cart.response.BillingScheme): BillingScheme {
            return BillingScheme(billingScheme.id,
                billingScheme.name,
                billingScheme.type
            )
        }
    }

}
