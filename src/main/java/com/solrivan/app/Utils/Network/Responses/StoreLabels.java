/*
 * Gson-mapped key and value pair for one store label, with getters and setters; being Serializable
 * with only String fields, a label can pass through Java serialization intact.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A store's text label, such as its pickup instructions.
 */
public class StoreLabels implements Serializable {
    @SerializedName("key")
    String key;
    @SerializedName("value")
    String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
