/*
 * Describes a cart upsell product. Gson builds it from JSON, or code builds it from a Product,
 * which turns the numeric cost into display text.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * A product offered as an upsell in the cart. The cost is display text such as "$1.99".
 */
public class UpSellItem {
    @SerializedName("id")
    long id;
    @SerializedName("name")
    String name;
    @SerializedName("cost")
    String cost;
    @SerializedName("imagefilename")
    String imagePath;

    /**
     * Gson uses this no-argument constructor when reading JSON.
     */
    public UpSellItem() {
    }

    public UpSellItem(Product product) {
        this.id = product.getId();
        this.name = product.getName();
        // Locale.US fixes a dot as the decimal mark and two decimal places: 1.5 becomes "$1.50"
        // and 2.999 becomes "$3.00".
        this.cost = String.format(Locale.US, "$%.2f", product.getCost());
        this.imagePath = product.getImageFileName();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCost() {
        return cost;
    }

    public String getImagePath() {
        return imagePath;
    }
}
