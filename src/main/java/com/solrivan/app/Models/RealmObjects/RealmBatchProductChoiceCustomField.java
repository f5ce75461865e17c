/*
 * Stores a field id and its string value in Realm, read from the JSON keys fieldid and value. With
 * no primary key, duplicate field ids can be stored side by side.
 */
package com.solrivan.app.Models.RealmObjects;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class RealmBatchProductChoiceCustomField extends RealmObject {
    @SerializedName(value = "fieldid")
    int fieldId;

    @SerializedName(value = "value")
    String value;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
