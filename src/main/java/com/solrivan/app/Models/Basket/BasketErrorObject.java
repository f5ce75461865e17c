/*
 * Maps one entry of a basket answer's errors list with Gson, using the same message and num keys
 * as BasketError; either field is null when its key is absent.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a basket answer's "errors" list.
 */
public class BasketErrorObject {
    @SerializedName("message")
    String message;
    @SerializedName("num")
    String num;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
