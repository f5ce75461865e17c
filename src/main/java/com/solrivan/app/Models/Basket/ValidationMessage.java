/*
 * Maps a message on a basket: a category and its text. Gson fills both, and a field stays null
 * when its key is absent.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

/**
 * A message the ordering API attaches to a basket.
 */
public class ValidationMessage {
    @SerializedName("category")
    String category;
    @SerializedName("message")
    String message;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
