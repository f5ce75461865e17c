/*
 * Plain Gson holder, not a Realm object, for the MenuItemOptionGroup array found under the JSON
 * key optiongroups.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

public class ProductDetails {

    @SerializedName("optiongroups")
    MenuItemOptionGroup[] optionGroups;

    public MenuItemOptionGroup[] getOptionGroups() {
        return optionGroups;
    }

    public void setOptionGroups(MenuItemOptionGroup[] optionGroups) {
        this.optionGroups = optionGroups;
    }
}
