/*
 * Holds a locator store record with getters only; the field names are the JSON keys, so Gson fills
 * them without annotations.
 */
package com.solrivan.app.Models.payattable;

import java.io.Serializable;

/**
 * The locator's record of a store, as pay at table needs it (keys as the locator sends them).
 */
public class BrandifyStoreInfo implements Serializable {
    /**
     * Every value, coordinates and the pay-in-app flag included, is kept as a string.
     */
    String name;
    String alternate_name;
    String clientkey;
    String possystem;
    String pay_in_app;
    /**
     * The string stays as the locator sends it; nothing here parses it.
     */
    String max_live_date;
    String address1;
    String address2;
    String city;
    String state;
    String postalcode;
    String phone;
    String latitude;
    String longitude;
    /**
     * A renamed field would stop being filled, since no SerializedName binds it to its key.
     */
    String olo_unique_name;

    public String getName() {
        return name;
    }

    public String getAlternate_name() {
        return alternate_name;
    }

    public String getClientkey() {
        return clientkey;
    }

    public String getPossystem() {
        return possystem;
    }

    public String getPay_in_app() {
        return pay_in_app;
    }

    public String getMax_live_date() {
        return max_live_date;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOlo_unique_name() {
        return olo_unique_name;
    }
}
