/*
 * Stores a choice id and quantity pair in Realm, using the same choiceid and quantity JSON keys
 * that CreateJSONArrayBasket writes into each entry of a choices array.
 */
package com.solrivan.app.Models.RealmObjects;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class RealmBatchProductChoice extends RealmObject {
    @SerializedName(value = "choiceid")
    int choiceId;

    @SerializedName(value = "quantity")
    int quantity;

    public int getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
