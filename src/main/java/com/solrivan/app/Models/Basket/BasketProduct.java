/*
 * Holds one product line of a basket as Gson reads it, with package-private fields exposed through
 * plain getters and setters. Chosen options arrive as BasketChoice entries, as BatchProductChoice
 * entries that carry per-choice custom fields, and as an options string, and nothing here links or
 * reconciles the three.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasketProduct implements Serializable {

    @SerializedName("id")
    long id;

    /**
     * The key is the camel-case productId, and Gson matches keys case-sensitively, so a payload
     * that sends productid leaves this at 0. NewBasketProduct uses the lowercase key.
     */
    @SerializedName("productId")
    long productId;

    @SerializedName("name")
    String name;

    /**
     * quantity is not tied to cost, because totalCost is taken as sent rather than computed from
     * baseCost times quantity. A line of 2 at 3.50 reads whatever total the payload states.
     */
    @SerializedName("quantity")
    int quantity;

    @SerializedName("basecost")
    float baseCost;

    @SerializedName("totalcost")
    float totalCost;

    /**
     * specialinstructions, customdata and recipient are stored as given, with no length or format
     * checks here.
     */
    @SerializedName("specialinstructions")
    String specialInstructions;

    @SerializedName("customdata")
    String customData;

    @SerializedName("recipient")
    String recipient;

    @SerializedName("choices")
    BasketChoice[] choices;

    /**
     * options is a single string, kept apart from the structured choices arrays.
     */
    @SerializedName("options")
    String options;

    @SerializedName("choicecustomfields")
    BatchProductChoice[] choiceCustomFields;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public BasketChoice[] getChoices() {
        return choices;
    }

    public void setChoices(BasketChoice[] choices) {
        this.choices = choices;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public BatchProductChoice[] getChoiceCustomFields() {
        return choiceCustomFields;
    }

    public void setChoiceCustomFields(BatchProductChoice[] choiceCustomFields) {
        this.choiceCustomFields = choiceCustomFields;
    }
}
