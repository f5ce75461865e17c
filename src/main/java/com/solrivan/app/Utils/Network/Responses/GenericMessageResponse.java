/*
 * Maps an answer that carries only a message string, read by Gson; the message is null when the
 * key is absent.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * An answer that carries only a message.
 */
public class GenericMessageResponse {
    @SerializedName("message")
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
