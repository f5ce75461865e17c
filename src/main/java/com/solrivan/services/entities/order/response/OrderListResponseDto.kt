/*
 * Decodes the wrapped order-list JSON and exposes it as a CbWrappedResponse, turning an absent
 * success flag into false and absent errors into an empty list.
 */
package com.solrivan.services.entities.order.response

import com.solrivan.services.model.cart.CbWrappedResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapped response carrying the order list.
 * JSON: { "Success": true, "Data": { ... }, "Errors": [...] }
 */
@Serializable
public data class OrderListResponseDto(
  @SerialName("Success") private val _success: Boolean?,
  @SerialName("Data") public override val data: OrderListDataDto?,
  @SerialName("Errors") private val _errors: List<String>? = null,
) : CbWrappedResponse<OrderListDataDto> {
  /**
   * Set once at construction, so a null or missing "Success" reads as false.
   */
  public override val success: Boolean = _success ?: false

  /**
   * A getter rather than a stored value, so a missing "Errors" yields an empty list on every
   * access, never null.
   */
  public override val errors: List<String> get() = _errors ?: emptyList()
}
