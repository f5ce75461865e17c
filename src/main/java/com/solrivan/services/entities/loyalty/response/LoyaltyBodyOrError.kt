/*
 * Holds either a decoded body or a fallback error response. A non-null body means success with no
 * errors; otherwise both come from the fallback, or are false and empty without one.
 */
package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.model.cart.CbWrappedResponse

class LoyaltyBodyOrError<T>(
    val body: T? = null,
    val alternateResponse: CbWrappedResponse<*>? = null,
) : CbWrappedResponse<T> {

    override val success: Boolean
        get() = if (body != null) true else alternateResponse?.success ?: false

    override val data: T?
        get() = body

    override val errors: List<String>
        get() = if (body != null) emptyList() else alternateResponse?.errors ?: emptyList()
}
