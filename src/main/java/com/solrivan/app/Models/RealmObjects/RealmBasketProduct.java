/*
 * Holds one basket line for local storage in Realm, keyed by product id. Gson annotations name the
 * JSON keys for quantity, options, special instructions, recipient and custom data. The getters
 * and setters only read and write the fields, with no checks or conversions.
 */
package com.solrivan.app.Models.RealmObjects;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmBasketProduct extends RealmObject {
    /**
     * As the Realm primary key, productId allows one stored row per product. It carries no
     * SerializedName, so Gson maps it under the key productId.
     */
    @PrimaryKey
    int productId;

    @SerializedName(value = "quantity")
    int quantity;

    @SerializedName(value = "options")
    String options;

    @SerializedName(value = "specialinstructions")
    String specialInstructions;

    @SerializedName(value = "recipient")
    String recipient;

    @SerializedName(value = "customdata")
    String customData;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
