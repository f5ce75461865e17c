/*
 * A key and value pair of strings, filled by Gson from JSON and storable by Realm. Either string
 * is null when its key is absent.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MetaDataItem extends RealmObject implements Serializable {

    @SerializedName("key") String key;
    @SerializedName("value") String value;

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
