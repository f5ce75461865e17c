/*
 * Models one modifier group: a list of MenuItemOption choices plus selection and quantity bounds,
 * as Gson reads them from JSON. Each MenuItemOption can hold further groups, so groups and options
 * alternate down a tree. The class only carries the bounds; nothing here checks a selection
 * against them. It is not a RealmObject, so it lives only in memory.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

public class MenuItemOptionGroup {

    @SerializedName("id") long id;
    @SerializedName("chainmodifierid") long chainModifierId;
    @SerializedName("description") String description;
    /**
     * Primitive boolean, so a missing "mandatory" key reads as false, the same as an explicit
     * false.
     */
    @SerializedName("mandatory") boolean mandatory;
    @SerializedName("options") MenuItemOption[] options;
    /**
     * Held as a String while the ids in this model are long, so comparing it with an id needs a
     * conversion such as Long.toString.
     */
    @SerializedName("parentchoiceid") String parentChoiceId;
    /**
     * All selection and quantity bounds are strings. A missing key leaves null, and a JSON number
     * 2 arrives as "2", so callers must check for null and parse: Integer.parseInt("2") gives 2,
     * but a JSON 2.0 arrives as "2.0" and makes parseInt throw.
     */
    @SerializedName("minselects") String minSelects;
    @SerializedName("maxselects") String maxSelects;
    @SerializedName("minaggregatequantity") String minAggregateQuantity;
    @SerializedName("maxaggregatequantity") String maxAggregateQuantity;
    @SerializedName("minchoicequantity") String minChoiceQuantity;
    @SerializedName("maxchoicequantity") String maxChoiceQuantity;
    /**
     * Primitive flag, so it is false when the key is absent. Nothing here links it to the choice
     * quantity strings, which can be present either way.
     */
    @SerializedName("supportschoicequantities") boolean supportsChoiceQuantities;
    @SerializedName("choicequantityincrement") String choiceQuantityIncrement;
    @SerializedName("availability") MenuItemAvailability availability;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChainModifierId() {
        return chainModifierId;
    }

    public void setChainModifierId(long chainModifierId) {
        this.chainModifierId = chainModifierId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * Returns the array itself rather than a copy, so writing into its slots changes this group's
     * options.
     */
    public MenuItemOption[] getOptions() {
        return options;
    }

    public void setOptions(MenuItemOption[] optons) {
        this.options = optons;
    }

    public String getParentChoiceId() {
        return parentChoiceId;
    }

    public void setParentChoiceId(String parentChoiceId) {
        this.parentChoiceId = parentChoiceId;
    }

    public String getMinSelects() {
        return minSelects;
    }

    public void setMinSelects(String minSelects) {
        this.minSelects = minSelects;
    }

    public String getMaxSelects() {
        return maxSelects;
    }

    public void setMaxSelects(String maxSelects) {
        this.maxSelects = maxSelects;
    }

    public String getMinAggregateQuantity() {
        return minAggregateQuantity;
    }

    public void setMinAggregateQuantity(String minAggregateQuantity) {
        this.minAggregateQuantity = minAggregateQuantity;
    }

    public String getMaxAggregateQuantity() {
        return maxAggregateQuantity;
    }

    public void setMaxAggregateQuantity(String maxAggregateQuantity) {
        this.maxAggregateQuantity = maxAggregateQuantity;
    }

    public String getMinChoiceQuantity() {
        return minChoiceQuantity;
    }

    public void setMinChoiceQuantity(String minChoiceQuantity) {
        this.minChoiceQuantity = minChoiceQuantity;
    }

    public String getMaxChoiceQuantity() {
        return maxChoiceQuantity;
    }

    public void setMaxChoiceQuantity(String maxChoiceQuantity) {
        this.maxChoiceQuantity = maxChoiceQuantity;
    }

    public boolean isSupportsChoiceQuantities() {
        return supportsChoiceQuantities;
    }

    public void setSupportsChoiceQuantities(boolean supportsChoiceQuantities) {
        this.supportsChoiceQuantities = supportsChoiceQuantities;
    }

    public String getChoiceQuantityIncrement() {
        return choiceQuantityIncrement;
    }

    public void setChoiceQuantityIncrement(String choiceQuantityIncrement) {
        this.choiceQuantityIncrement = choiceQuantityIncrement;
    }

    public MenuItemAvailability getAvailability() {
        return availability;
    }

    public void setAvailability(MenuItemAvailability availability) {
        this.availability = availability;
    }

}
