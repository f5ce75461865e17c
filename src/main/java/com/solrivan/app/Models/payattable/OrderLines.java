/*
 * Holds one line of a pay-at-table order, read by Gson: a description, an amount and a quantity.
 */
package com.solrivan.app.Models.payattable;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One line of a pay-at-table order.
 */
public class OrderLines implements Serializable {
    @SerializedName("description")
    String description;
    @SerializedName("amount")
    double amount;
    /**
     * quantity has a getter but no setter, so it is set only by Gson or by code in this package.
     */
    @SerializedName("quantity")
    int quantity;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

}
