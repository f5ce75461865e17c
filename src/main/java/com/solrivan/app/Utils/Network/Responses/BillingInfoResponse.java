/*
 * Maps one saved payment card read by Gson; it has only getters, so instances come from JSON.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card of the signed-in user.
 */
public class BillingInfoResponse {
    /**
     * A primitive int, so a missing key reads as 0.
     */
    @SerializedName("accountid")
    int accountId;
    @SerializedName("cardtype")
    String cardType;
    @SerializedName("cardsuffix")
    String cardSuffix;
    @SerializedName("description")
    String description;
    @SerializedName("expiration")
    String expiration;
    /**
     * A boxed Boolean, so a missing key gives null, and unboxing it without a check throws.
     */
    @SerializedName("isdefault")
    Boolean isDefault;

    public int getAccountId() {
        return accountId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardSuffix() {
        return cardSuffix;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiration() {
        return expiration;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }
}
