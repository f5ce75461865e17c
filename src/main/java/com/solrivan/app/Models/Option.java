/*
 * Realm-storable form of a menu option. It holds the same kind of data as MenuItemOption but keeps
 * its nested modifier groups, custom fields, labels and metadata in RealmList fields, so the whole
 * option can be saved and read back from the local database. Gson fills it from mostly the same
 * JSON keys, with metadata read as a list. The fields are private, so other code reaches them only
 * through the accessors, which on a managed Realm object are what read and write the stored
 * values.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Option extends RealmObject implements Serializable {

    /**
     * Not annotated as a primary key, so Realm does not enforce unique ids. Two stored options may
     * share an id.
     */
    @SerializedName("id") private long id;
    @SerializedName("chainoptionid") private long chainOptionId;
    @SerializedName("children") private boolean children;
    @SerializedName("adjustsparentcalories") private boolean adjustsParentCalories;
    /**
     * Each RealmList field is null after Gson reads JSON that lacks its key. Once the object is
     * managed by Realm, the getter returns an empty list instead.
     */
    @SerializedName("modifiers") private RealmList<OptionGroup> modifiers;
    @SerializedName("basecalories") private String baseCalories;
    @SerializedName("displayid") private String displayId;
    /**
     * A float cost, so decimal prices such as 0.1 are held only approximately.
     */
    @SerializedName("cost") private float cost;
    @SerializedName("maxcalories") private String maxCalories;
    @SerializedName("isdefault") private boolean isDefault;
    @SerializedName("name") private String name;
    @SerializedName("availability") private MenuItemAvailability availability;
    @SerializedName("caloriesseparator") private String caloriesSeparator;
    @SerializedName("fields") private RealmList<MenuItemCustomField> fields;
    @SerializedName("adjustsparentprice") private boolean adjustsParentPrice;
    /**
     * A list, so Gson needs a JSON array under "metadata" to fill it.
     */
    @SerializedName("metadata") private RealmList<MetaDataItem> metaData;
    @SerializedName("menuitemlabels") private RealmList<MenuItemLabel> menuItemLabels;


    public long getId() {
        return id;
    }

    /**
     * Every setter here needs an open Realm write transaction when the object is managed. On an
     * unmanaged object it simply assigns the field.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getChainOptionId() {
        return chainOptionId;
    }

    public void setChainOptionId(long chainOptionId) {
        this.chainOptionId = chainOptionId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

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

    /**
     * Returns the flag read from the "children" key.
     */
    public boolean isChildren() {
        return children;
    }

    public void setChildren(boolean children) {
        this.children = children;
    }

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

    public String getCaloriesSeparator() {
        return caloriesSeparator;
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    public boolean isAdjustsParentPrice() {
        return adjustsParentPrice;
    }

    public void setAdjustsParentPrice(boolean adjustsParentPrice) {
        this.adjustsParentPrice = adjustsParentPrice;
    }

    public boolean isAdjustsParentCalories() {
        return adjustsParentCalories;
    }

    public void setAdjustsParentCalories(boolean adjustsParentCalories) {
        this.adjustsParentCalories = adjustsParentCalories;
    }

    public MenuItemAvailability getAvailability() {
        return availability;
    }

    public void setAvailability(MenuItemAvailability availability) {
        this.availability = availability;
    }

    public RealmList<OptionGroup> getModifiers() {
        return modifiers;
    }

    public void setModifiers(RealmList<OptionGroup> modifiers) {
        this.modifiers = modifiers;
    }

    public RealmList<MenuItemCustomField> getFields() {
        return fields;
    }

    public void setFields(RealmList<MenuItemCustomField> fields) {
        this.fields = fields;
    }

    public RealmList<MenuItemLabel> getMenuItemLabels() {
        return menuItemLabels;
    }

    public void setMenuItemLabels(RealmList<MenuItemLabel> menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }

    public RealmList<MetaDataItem> getMetaData() {
        return metaData;
    }

    public void setMetaData(RealmList<MetaDataItem> metaData) {
        this.metaData = metaData;
    }
}
