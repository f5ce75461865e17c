/*
 * Holds a menu label's name, code and images as Gson reads them from JSON. As a Realm object, its
 * images sit in a RealmList so they can be stored together with the label.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class MenuItemLabel extends RealmObject implements Serializable {

    @SerializedName("name") String name;
    @SerializedName("code") String code;
    /**
     * Stays null when the JSON has no "images" key, so callers of getImages must check for null
     * before iterating.
     */
    @SerializedName("images") RealmList<Image> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RealmList<Image> getImages() {
        return images;
    }

    public void setImages(RealmList<Image> images) {
        this.images = images;
    }
}
