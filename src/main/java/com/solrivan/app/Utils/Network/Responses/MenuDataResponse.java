/*
 * Holds a menu reply as a Realm object, so the same instance can be decoded by Gson and stored by
 * Realm. "categories" becomes a RealmList of MenuCategory, and "imagepath" becomes the image path.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.solrivan.app.Models.MenuCategory;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class MenuDataResponse extends RealmObject implements Serializable {


    @SerializedName("categories")
    RealmList<MenuCategory> categories;

    @SerializedName("imagepath")
    String imagePath;

    /**
     * Realm needs this public no-argument constructor to create managed instances, so removing it
     * breaks storing and reading this class.
     */
    public MenuDataResponse() {}

    public RealmList<MenuCategory> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<MenuCategory> categories) {
        this.categories = categories;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
