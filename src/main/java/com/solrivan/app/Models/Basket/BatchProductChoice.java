/*
 * Names one chosen option by choiceId, with its quantity and the custom field values attached to
 * it, as Gson reads it. BasketProduct and NewBasketProduct hold these in their choicecustomfields
 * arrays.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BatchProductChoice implements Serializable {
    @SerializedName("choiceid")
    long choiceId;

    @SerializedName("quantity")
    int quantity;

    @SerializedName("customfields")
    BatchProductChoiceCustomField[] customFields;

    public long getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(long choiceId) {
        this.choiceId = choiceId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns the stored array, or null when the key is absent.
     */
    public BatchProductChoiceCustomField[] getCustomFields() {
        return customFields;
    }

    public void setCustomFields(BatchProductChoiceCustomField[] customFields) {
        this.customFields = customFields;
    }
}
