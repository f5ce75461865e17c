/*
 * Lists loyalty event kinds, each paired with the exact string used to look it up.
 */
package com.solrivan.services.model.loyalty

public enum class LoyaltyEventType(public val eventType: String) {
  ENROLLMENT("enrollment"),
  EXPIRATION("expiration"),
  COUPON_USED("coupon_used"),
  REWARD("reward"),
  GIFT("gift"),
  RETURN("return"),
  PURCHASE("purchase"),
  RECEIPT_PURCHASE("receipt_purchase"),
  UNKNOWN("unknown"),
  /**
   * These constant names differ from their strings, so lookups must compare eventType, not name.
   */
  ACCOUNT_UNPAUSED("unpause_member"),
  ACCOUNT_PAUSED("pause_member"),
  MISSING_TRANSACTION("missing_trans_peg");
}
