/*
 * Carries the same product-line fields as BasketProduct with the same getters and setters, but
 * maps productId to the lowercase productid key. It holds no behaviour of its own: Gson fills or
 * writes it by field, and each accessor reads or replaces one field. Choices arrive as
 * BasketChoice entries, as BatchProductChoice entries with custom field values, and as a free
 * options string.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewBasketProduct implements Serializable {

    @SerializedName("id")
    long id;

    /**
     * This uses the lowercase productid key, so a payload keyed productId would leave this at 0
     * here, while BasketProduct would read it.
     */
    @SerializedName("productid")
    long productId;

    @SerializedName("name")
    String name;

    @SerializedName("quantity")
    int quantity;

    @SerializedName("basecost")
    float baseCost;

    /**
     * totalCost is stored as given and is not derived from baseCost and quantity.
     */
    @SerializedName("totalcost")
    float totalCost;

    @SerializedName("specialinstructions")
    String specialInstructions;

    @SerializedName("customdata")
    String customData;

    @SerializedName("recipient")
    String recipient;

    /**
     * choices and choiceCustomFields may each be null on their own when their keys are missing.
     */
    @SerializedName("choices")
    BasketChoice[] choices;

    @SerializedName("options")
    String options;

    @SerializedName("choicecustomfields")
    BatchProductChoice[] choiceCustomFields;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Any int is accepted, including 0 or negatives, with no range check here.
     */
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

    /**
     * Returns the stored array itself, so changes to its elements are visible through this object.
     */
    public BatchProductChoice[] getChoiceCustomFields() {
        return choiceCustomFields;
    }

    public void setChoiceCustomFields(BatchProductChoice[] choiceCustomFields) {
        this.choiceCustomFields = choiceCustomFields;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getBaseCost() {
        return baseCost;
    }

    public void setBaseCost(float baseCost) {
        this.baseCost = baseCost;
    }

    public float getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(float totalCost) {
        this.totalCost = totalCost;
    }

    public BasketChoice[] getChoices() {
        return choices;
    }

    public void setChoices(BasketChoice[] choices) {
        this.choices = choices;
    }
}
