/*
 * Holds one store from the locator. Gson fills it from fields named exactly as the JSON keys. It
 * is passed on either as a Parcelable, where the constructor and writeToParcel must keep the same
 * field order, or as the JSON string that toString returns. Hours are raw open and close strings
 * for each weekday. Two helpers derive a display name and whether the store takes waitlist
 * entries.
 */
package com.solrivan.app.Utils.Network.Responses;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A store found by the locator (keys as the locator sends them).
 */
public class LocationItem implements Serializable, Parcelable {
    /**
     * A boxed Long, so it can be null; for that reason the parcel code uses writeValue and
     * readValue for it rather than a primitive write.
     */
    Long id;
    String name;
    String alternate_name;
    String address1;
    String address2;
    String city;
    String state;
    String postalcode;
    String country;
    String phone;
    String latitude;
    String longitude;
    /**
     * The leading underscores match the locator's keys, and Gson binds by field name, so renaming
     * these fields would stop them being filled.
     */
    String _distance;
    String _distanceuom;
    String avgwaittime;
    String clientkey;
    String olo_unique_name;
    /**
     * Read by isStoreOpenForWaitList, which counts only the exact string "1" as true.
     */
    String waitlist_flag;
    String monday_open;
    String monday_close;
    String tuesday_open;
    String tuesday_close;
    String wednesday_open;
    String wednesday_close;
    String thursday_open;
    String thursday_close;
    String friday_open;
    String friday_close;
    String saturday_open;
    String saturday_close;
    String sunday_open;
    String sunday_close;

    /**
     * Gson uses this no-argument constructor when reading JSON.
     */
    public LocationItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, dropping or moving a
     * field on one side without the other shifts every later value into the wrong field.
     */
    protected LocationItem(Parcel in) {
        // readValue with Long's class loader gives back the boxed value, or null when null was
        // written.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        alternate_name = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        postalcode = in.readString();
        country = in.readString();
        phone = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        _distance = in.readString();
        _distanceuom = in.readString();
        avgwaittime = in.readString();
        clientkey = in.readString();
        olo_unique_name = in.readString();
        waitlist_flag = in.readString();
        monday_open = in.readString();
        monday_close = in.readString();
        tuesday_open = in.readString();
        tuesday_close = in.readString();
        wednesday_open = in.readString();
        wednesday_close = in.readString();
        thursday_open = in.readString();
        thursday_close = in.readString();
        friday_open = in.readString();
        friday_close = in.readString();
        saturday_open = in.readString();
        saturday_close = in.readString();
        sunday_open = in.readString();
        sunday_close = in.readString();
    }

    /**
     * Writes 32 values, id first, then 17 strings and the 14 open and close times. This order is
     * the contract with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeString(name);
        out.writeString(alternate_name);
        out.writeString(address1);
        out.writeString(address2);
        out.writeString(city);
        out.writeString(state);
        out.writeString(postalcode);
        out.writeString(country);
        out.writeString(phone);
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(_distance);
        out.writeString(_distanceuom);
        out.writeString(avgwaittime);
        out.writeString(clientkey);
        out.writeString(olo_unique_name);
        out.writeString(waitlist_flag);
        out.writeString(monday_open);
        out.writeString(monday_close);
        out.writeString(tuesday_open);
        out.writeString(tuesday_close);
        out.writeString(wednesday_open);
        out.writeString(wednesday_close);
        out.writeString(thursday_open);
        out.writeString(thursday_close);
        out.writeString(friday_open);
        out.writeString(friday_close);
        out.writeString(saturday_open);
        out.writeString(saturday_close);
        out.writeString(sunday_open);
        out.writeString(sunday_close);
    }

    /**
     * The parcel holds no file descriptors, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<LocationItem> CREATOR = new Creator<LocationItem>() {
        @Override
        public LocationItem createFromParcel(Parcel in) {
            return new LocationItem(in);
        }

        @Override
        public LocationItem[] newArray(int size) {
            // Only allocates; each slot is null until filled.
            return new LocationItem[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlternate_name() {
        return alternate_name;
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

    public String getCountry() {
        return country;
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

    public String get_distance() {
        return _distance;
    }

    public String get_distanceuom() {
        return _distanceuom;
    }

    public String getAvgwaittime() {
        return avgwaittime;
    }

    public String getClientkey() {
        return clientkey;
    }

    public String getOlo_unique_name() {
        return olo_unique_name;
    }

    public String getWaitlist_flag() {
        return waitlist_flag;
    }

    public String getMonday_open() {
        return monday_open;
    }

    public String getMonday_close() {
        return monday_close;
    }

    public String getTuesday_open() {
        return tuesday_open;
    }

    public String getTuesday_close() {
        return tuesday_close;
    }

    public String getWednesday_open() {
        return wednesday_open;
    }

    public String getWednesday_close() {
        return wednesday_close;
    }

    public String getThursday_open() {
        return thursday_open;
    }

    public String getThursday_close() {
        return thursday_close;
    }

    public String getFriday_open() {
        return friday_open;
    }

    public String getFriday_close() {
        return friday_close;
    }

    public String getSaturday_open() {
        return saturday_open;
    }

    public String getSaturday_close() {
        return saturday_close;
    }

    public String getSunday_open() {
        return sunday_open;
    }

    public String getSunday_close() {
        return sunday_close;
    }

    /** The alternate name when the store has one, else its name. */
    public String getDisplayStoreName() {
        // A null, empty or whitespace-only alternate name falls back to name: "  " gives name, and
        // "Main St" gives "Main St". The trim only runs after isEmpty is false, so alternate_name
        // is never null there. The result is null when the alternate name is blank and name is
        // null.
        return TextUtils.isEmpty(alternate_name) || alternate_name.trim().isEmpty() ? name : alternate_name;
    }

    /** The store takes waitlist entries when the locator flags it so ("1"). */
    public boolean isStoreOpenForWaitList() {
        // Exact match: "1" gives true, while "0", "true", " 1" or null give false. Calling equals
        // on the literal avoids a null dereference.
        return "1".equals(waitlist_flag);
    }

    /** The store as JSON: callers hand it to setCurrentLocation and read it back with Gson. */
    @Override
    public String toString() {
        // Builds a new Gson on each call. The JSON uses the field names as keys, so Gson can read
        // it back into a LocationItem. Default Gson leaves null fields out.
        return new com.google.gson.Gson().toJson(this);
    }
}
