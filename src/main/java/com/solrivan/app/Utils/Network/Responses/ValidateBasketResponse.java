/*
 * Gson target holding the validation reply's message and basket id as Strings, each with a getter
 * and setter; either is null when its key is missing from the JSON.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to validating a basket; a message means it failed.
 */
public class ValidateBasketResponse {
    @SerializedName("message")
    String message;
    @SerializedName("basketid")
    String basketId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

}
