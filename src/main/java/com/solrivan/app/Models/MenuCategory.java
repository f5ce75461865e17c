/*
 * A Realm-stored, serializable menu category parsed from JSON, holding an id, a name, a
 * description, and lists of products and metadata items. The lists are RealmList so that Realm can
 * persist them as relations to other stored objects. The id is both the JSON "id" and the Realm
 * primary key, so it must be unique among stored categories.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class MenuCategory extends RealmObject implements Serializable{

    @SerializedName("id")
    @PrimaryKey
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("description")
    String description;

    /**
     * Stays null after the no-argument constructor until Gson or setProducts fills it.
     */
    @SerializedName("products")
    RealmList<Product> products;

    @SerializedName("metadata")
    RealmList<MetaDataItem> metaData;

    public MenuCategory() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the held list itself, so changes made through it change this category.
     */
    public RealmList<Product> getProducts(){
        return products;
    }

    public void setProducts(RealmList<Product> products){
        this.products = products;
    }

    public RealmList<MetaDataItem> getMetaData() {
        return metaData;
    }

    public void setMetaData(RealmList<MetaDataItem> metaData) {
        this.metaData = metaData;
    }

}
