/*
 * Gson target for a store-hours reply: the top-level calendar list holds Calendar entries, each
 * with a type string and an array of StoreHours ranges read through plain getters; a key missing
 * from the JSON leaves its field null.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.solrivan.app.Models.StoreHours;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store's calendars; each calendar lists its opening ranges.
 */
public class StoreHoursResponse {
    @SerializedName("calendar")
    List<Calendar> calendar;

    public List<Calendar> getCalendar() {
        return calendar;
    }

    public static class Calendar {
        @SerializedName("type")
        String type;
        @SerializedName("ranges")
        StoreHours[] ranges;

        public String getType() {
            return type;
        }

        public StoreHours[] getRanges() {
            return ranges;
        }
    }
}
