/*
 * Holds one opening range as Gson reads it; start, end and weekday all stay raw strings, so
 * nothing here parses or checks them.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One opening range of a store's calendar; start and end read as yyyyMMdd HH:mm.
 */
public class StoreHours implements Serializable {
    @SerializedName("start")
    String start;
    @SerializedName("end")
    String end;
    /**
     * weekday is a separate string and is not derived here from start.
     */
    @SerializedName("weekday")
    String weekday;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

}
