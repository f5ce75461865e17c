/*
 * Maps a basket discount read by Gson: a type, a description and the amount as a double.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

/**
 * A discount applied to a basket.
 */
public class Discount {
    @SerializedName("type")
    String type;
    @SerializedName("description")
    String description;
    /**
     * A missing amount key leaves 0.0, so the discount then counts for nothing in any sum.
     */
    @SerializedName("amount")
    double amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

}
