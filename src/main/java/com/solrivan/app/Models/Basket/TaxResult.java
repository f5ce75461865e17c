/*
 * Holds one labelled tax amount from a basket's taxes array as Gson reads it; tax is a float that
 * stays 0 when the key is missing.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxResult implements Serializable {
    @SerializedName("label")
    String label;

    @SerializedName("tax")
    float tax;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }
}
