/*
 * Keeps a product's id, name, calorie text, cost and options in Realm, and can fill its name,
 * calories and cost from a Product model through setData.
 */
package com.solrivan.app.Models.RealmObjects;

import com.solrivan.app.Models.Product;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmProduct extends RealmObject
{
    /**
     * Primary key with no SerializedName, so Gson reads and writes it under the key id.
     */
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("calories")
    private String calories;

    @SerializedName("cost")
    private float cost;

    @SerializedName(value = "options")
    private String options;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    /**
     * Copies only name, base calories and cost; id and options keep their earlier values, so the
     * key must be set separately.
     */
    public void setData(Product prod)
    {
        setName(prod.getName());
        setCalories(prod.getBaseCalories());
        setCost(prod.getCost());
    }
}
