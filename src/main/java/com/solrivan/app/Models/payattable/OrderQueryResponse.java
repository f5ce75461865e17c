/*
 * Holds the pay-at-table order found for a receipt, read by Gson: an order code, its lines, the
 * tax, the total and the net amount, or an error message.
 */
package com.solrivan.app.Models.payattable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pay-at-table order found for a receipt: its code, lines and amounts, or an error message.
 */
public class OrderQueryResponse implements Serializable {
    @SerializedName("orderCode")
    String orderCode;
    @SerializedName("errorMessage")
    String errorMessage;
    /**
     * The amounts are primitive doubles that default to 0.0 when absent, so a zero here can't be
     * told from a missing key.
     */
    @SerializedName("tax")
    double tax;
    @SerializedName("totalToPay")
    double totalToPay;
    @SerializedName("netAmountWithNoTax")
    double netAmountWithNoTax;
    /**
     * The list is null, not empty, when the key is missing.
     */
    @SerializedName("orderLines")
    ArrayList<OrderLines> orderLines;

    public String getOrderCode() {
        return orderCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public double getTax() {
        return tax;
    }

    public double getTotalToPay() {
        return totalToPay;
    }

    public double getNetAmountWithNoTax() {
        return netAmountWithNoTax;
    }

    public ArrayList<OrderLines> getOrderLines() {
        return orderLines;
    }
}
