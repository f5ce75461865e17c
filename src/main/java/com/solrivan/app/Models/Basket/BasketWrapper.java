/*
 * Wraps a basket response as Gson reads it: the basket itself, the names of items not transferred,
 * and a list of error objects under the plural errors key. Unlike the other basket models, it does
 * not implement Serializable.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BasketWrapper {

    @SerializedName("basket")
    Basket basket;

    @SerializedName("itemsnottransferred")
    ArrayList<String> itemsnottransferred;

    @SerializedName("errors")
    ArrayList<BasketErrorObject> error;

    public Basket getBaskets() {
        return basket;
    }

    public void setBaskets(Basket basket) {
        this.basket = basket;
    }

    public ArrayList<String> getItemsnottransferred() {
        return itemsnottransferred;
    }

    public void setItemsnottransferred(ArrayList<String> itemsnottransferred) {
        this.itemsnottransferred = itemsnottransferred;
    }

    public ArrayList<BasketErrorObject> geterror() {
        return error;
    }

    public void setError(ArrayList<BasketErrorObject> error) {
        this.error = error;
    }
}
