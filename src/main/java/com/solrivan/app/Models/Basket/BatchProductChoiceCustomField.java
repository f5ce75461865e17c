/*
 * Pairs a field id with its value, and since it has no accessors, the fields are reachable only
 * within this package or by reflection.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BatchProductChoiceCustomField implements Serializable {
    @SerializedName("fieldid")
    int fieldId;

    @SerializedName("value")
    String value;
}
