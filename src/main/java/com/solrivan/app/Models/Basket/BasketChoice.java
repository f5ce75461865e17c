/*
 * Holds one option chosen for a basket product; Gson binds each field to its lowercase JSON key,
 * and the class is Serializable so Java serialization can write it.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An option chosen for a basket product.
 */
public class BasketChoice implements Serializable {
    @SerializedName("id")
    long id;
    /**
     * The option's id, kept apart from this entry's own id.
     */
    @SerializedName("optionid")
    long optionId;
    @SerializedName("name")
    String name;
    @SerializedName("cost")
    double cost;
    /**
     * Gson leaves a missing quantity or cost at 0 and a missing name as null.
     */
    @SerializedName("quantity")
    int quantity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
