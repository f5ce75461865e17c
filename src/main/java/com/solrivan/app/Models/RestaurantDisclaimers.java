package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A store's disclaimers (nutrition and allergen texts), shown as the last card of a menu list.
 */
public class RestaurantDisclaimers {
    @SerializedName("disclaimers")
    ArrayList<Disclaimer> disclaimers;

    public ArrayList<Disclaimer> getDisclaimers() {
        return disclaimers;
    }

    public static class Disclaimer {
        @SerializedName("code")
        String code;
        @SerializedName("name")
        String name;
        @SerializedName("disclaimer")
        String disclaimer;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDisclaimer() {
            return disclaimer;
        }
    }
}
