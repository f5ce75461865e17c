/*
 * Maps a loyalty reward on a basket, filled by Gson from its reference, label and value keys.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

/**
 * A loyalty reward applied to a basket.
 */
public class LoyaltyReward {
    @SerializedName("reference")
    String reference;
    @SerializedName("label")
    String label;
    /**
     * The value is a double; when the key is missing it stays 0.0.
     */
    @SerializedName("value")
    double value;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
