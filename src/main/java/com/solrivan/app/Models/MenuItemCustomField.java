/*
 * Describes one custom input field attached to a menu option. Gson fills it from JSON and, as a
 * Realm object, it can also be stored in the local database. On a managed Realm object the
 * accessors, not the raw fields, read and write the stored values.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MenuItemCustomField extends RealmObject implements Serializable {

    @SerializedName("id") int id;
    @SerializedName("isrequired") boolean isRequired;
    @SerializedName("label") String label;
    @SerializedName("maxlength") int maxLength;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRequired() {
        return isRequired;
    }

    /**
     * Named without the "is" prefix but writes isRequired, the value filled from the "isrequired"
     * JSON key.
     */
    public void setRequired(boolean required) {
        isRequired = required;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
