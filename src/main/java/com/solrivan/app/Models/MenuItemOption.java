/*
 * Models one selectable choice inside a modifier group, built by Gson from JSON. An option may
 * carry its own modifiers, an array of MenuItemOptionGroup whose options are again MenuItemOption,
 * so the two classes form a tree as deep as the JSON nests. It is a plain object with arrays
 * rather than a RealmObject, so Realm cannot store it directly, even though its custom fields,
 * labels and metadata are Realm types. No method here computes anything; each accessor returns or
 * replaces one field.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

public class MenuItemOption {

    /**
     * Primitive ids default to 0 when the JSON omits them, so a 0 here cannot be told apart from a
     * missing id.
     */
    @SerializedName("id") long id;
    @SerializedName("chainoptionid") long chainOptionId;
    @SerializedName("displayid") String displayId;
    @SerializedName("name") String name;
    @SerializedName("isdefault") boolean isDefault;
    /**
     * Read as a float, so a JSON cost of 0.1 holds the nearest float rather than exactly 0.1, and
     * sums of many costs can drift by a small amount.
     */
    @SerializedName("cost") float cost;
    /**
     * Filled from the "children" key and read through isHasChildren. Nothing in this class checks
     * the flag against whether modifiers is empty.
     */
    @SerializedName("children") boolean hasChildren;
    /**
     * Arrays stay null, not empty, when their keys are missing from the JSON, so each getter below
     * can return null.
     */
    @SerializedName("modifiers") MenuItemOptionGroup[] modifiers;
    @SerializedName("fields") MenuItemCustomField[] fields;
    @SerializedName("menuitemlabels") MenuItemLabel[] menuItemLabels;
    // Calories
    @SerializedName("basecalories") String baseCalories;
    /**
     * Calorie values are kept as text. Gson turns a JSON number such as 250 into "250", and any
     * arithmetic on them needs the caller to parse them and handle null.
     */
    @SerializedName("maxcalories") String maxCalories;
    @SerializedName("calorieseparator") String calorieSeparator;
    @SerializedName("adjustsparentprice") boolean adjustsParentsPrice;
    @SerializedName("adjustsparentcalories") boolean adjustsParentsCalories;
    // availability
    @SerializedName("availability") MenuItemAvailability availability;
    /**
     * A single metadata entry, filled only when the JSON gives an object under "metadata". Option
     * keeps a list of them instead.
     */
    @SerializedName("metadata") MetaDataItem metaData;

    public long getId() {
        return id;
    }

    public void setId(long id) { this.id = id; }

    public long getChainOptionId() {
        return chainOptionId;
    }

    public void setChainOptionId(long chainOptionId) {
        this.chainOptionId = chainOptionId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) { this.displayId = displayId; }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public boolean isHasChildren() { return hasChildren; }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public MenuItemOptionGroup[] getModifiers() {
        return modifiers;
    }

    public void setModifiers(MenuItemOptionGroup[] modifiers) {
        this.modifiers = modifiers;
    }

    public MenuItemCustomField[] getFields() {
        return fields;
    }

    public void setFields(MenuItemCustomField[] fields) {
        this.fields = fields;
    }

    public MenuItemLabel[] getMenuItemLabels() { return menuItemLabels; }

    public void setMenuItemLabels(MenuItemLabel[] menuItemLabels) { this.menuItemLabels = menuItemLabels; }

    public String getBaseCalories() {
        return baseCalories;
    }

    public void setBaseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    public String getMaxCalories() {
        return maxCalories;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public String getCalorieSeparator() {
        return calorieSeparator;
    }

    public void setCalorieSeparator(String calorieSeparator) {
        this.calorieSeparator = calorieSeparator;
    }

    public boolean isAdjustsParentsPrice() {
        return adjustsParentsPrice;
    }

    public void setAdjustsParentsPrice(boolean adjustsParentsPrice) {
        this.adjustsParentsPrice = adjustsParentsPrice;
    }

    public boolean isAdjustsParentsCalories() {
        return adjustsParentsCalories;
    }

    public void setAdjustsParentsCalories(boolean adjustsParentsCalories) {
        this.adjustsParentsCalories = adjustsParentsCalories;
    }

    public MenuItemAvailability getAvailability() {
        return availability;
    }

    public void setAvailability(MenuItemAvailability availability) {
        this.availability = availability;
    }

    public MetaDataItem getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaDataItem metaData) {
        this.metaData = metaData;
    }
}
