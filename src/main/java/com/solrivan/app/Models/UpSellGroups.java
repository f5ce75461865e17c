/*
 * Serializable Gson holder for up-sell data: an array of groups under groups, each with a title
 * and an UpSellItem array under items.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpSellGroups implements Serializable {

    /**
     * A non-static inner class, so each UpSellGroup instance belongs to an enclosing UpSellGroups
     * instance.
     */
    public class UpSellGroup implements Serializable
    {
        @SerializedName("title")
        String title;

        @SerializedName("items")
        UpSellItem[] items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public UpSellItem[] getItems() {
            return items;
        }

        public void setItems(UpSellItem[] items) {
            this.items = items;
        }
    }
    /**
     * Null when the JSON has no groups key.
     */
    @SerializedName("groups")
    UpSellGroup[] groups;

    public UpSellGroup[] getGroups() {
        return groups;
    }

    public void setGroups(UpSellGroup[] groups) {
        this.groups = groups;
    }
}
