/*
 * Holds the user's basket products and writes the whole list to SharedPref under "userCart" after
 * each add, remove, replace or clear. Every write needs the context, and the no-argument
 * constructor sets neither the context nor the list, so setContext and setCart must come before
 * any other call.
 */
package com.solrivan.app.Models;

import android.content.Context;

import com.solrivan.app.Models.Basket.BasketProduct;
import com.solrivan.app.Utils.SharedPref;

import java.util.ArrayList;
import java.util.List;

public class Cart {

    public Cart(Context context) {
        setContext(context);
        items = new ArrayList<>();
    }

    public Cart() {

    }

    Context context;
    List<BasketProduct> items;

    public void addItem(BasketProduct item) {
        items.add(item);
        SharedPref.getInstance(context).setObject("userCart", items);
    }

    public void setCart(List<BasketProduct> items) {
        this.items = items;
        SharedPref.getInstance(context).setObject("userCart", this.items);
    }

    public void removeItem(int position) {
        // Removes by index; an index out of range throws before anything is written.
        items.remove(position);
        SharedPref.getInstance(context).setObject("userCart", items);
    }

    public void clearCart() {
        items = new ArrayList<>();
        SharedPref.getInstance(context).setObject("userCart", items);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
