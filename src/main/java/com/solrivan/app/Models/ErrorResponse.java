/*
 * Maps an ordering API error answer with Gson; num is a primitive int, so a missing key leaves 0
 * rather than null.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

/**
 * An error answer of the ordering API.
 */
public class ErrorResponse {
    @SerializedName("message")
    String message;
    @SerializedName("num")
    int num;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
