/*
 * A Realm-stored, serializable availability record for a menu item, read from JSON. It holds an
 * always-available flag, an available-now flag, a description, and start and end dates. The dates
 * stay as the raw strings from the JSON, and nothing here parses them or checks the now flag
 * against them.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MenuItemAvailability extends RealmObject implements Serializable
{
    /**
     * The fields are private, but Gson sets them by reflection, so the JSON keys still bind
     * without setters being called.
     */
    @SerializedName(value = "always")
    private boolean always;

    @SerializedName(value = "now")
    private boolean now;

    @SerializedName(value = "description")
    private String description;

    /**
     * The JSON keys are "startdate" and "enddate". The values are kept as plain strings with no
     * date format imposed here.
     */
    @SerializedName(value = "startdate")
    private String startDate;

    @SerializedName(value = "enddate")
    private String endDate;

    public MenuItemAvailability() {}

    public boolean isAlways()
    {
        return always;
    }
    public void setAlways(boolean always)
    {
        this.always = always;
    }

    public boolean isNow()
    {
        return now;
    }
    public void setNow(boolean now)
    {
        this.now = now;
    }

    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getStartDate()
    {
        return startDate;
    }
    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    public String getEndDate()
    {
        return endDate;
    }
    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }
}
