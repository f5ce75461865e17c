/*
 * A Realm-stored, serializable record for one menu category: top and sub category names, title
 * texts, display order, and flags for customization, upsell and time restriction, with a
 * restriction time string. Both constructors fill every field with a default, so no field starts
 * null; the two-argument form then overrides the two category names.
 */
package com.solrivan.app.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class CategoryInfo extends RealmObject implements Serializable
{




    /**
     * The Realm primary key. Both constructors set it to "0", so setId must give each stored
     * object its own value, or two objects would share one key.
     */
    @PrimaryKey
    String          id;
    String          topCategoryName;
    String          subCategoryName;
    String              title;
    String              subTitle;
    String              restrictionTime;

    /**
     * displayOrder and isTimeRestricted are public fields with no accessors here, and title and
     * subTitle have no accessors either.
     */
    public int          displayOrder;

    public boolean      isCustomizable;
    public boolean      upSellEnabled;
    public boolean      isTimeRestricted;

    public CategoryInfo()
    {
        id = "0";
        // The default restriction time is kept as the text "10:30 AM"; nothing in this class
        // parses it.
        restrictionTime = "10:30 AM";
        displayOrder = 0;
        topCategoryName = "";
        subCategoryName = "";
        title = "";
        subTitle = "";

        isCustomizable = false;
        upSellEnabled = false;
        isTimeRestricted = false;
    }

    public CategoryInfo(String topCategory, String subCategory)
    {
        id = "0";
        restrictionTime = "10:30 AM";
        displayOrder = 0;
        topCategoryName = "";
        subCategoryName = "";
        title = "";
        subTitle = "";

        isCustomizable = false;
        upSellEnabled = false;
        isTimeRestricted = false;

        // Applied after the defaults, so these arguments win, and a null argument is stored as
        // null.
        this.topCategoryName = topCategory;
        this.subCategoryName = subCategory;
    }

    public String getId()
    {
        return id;
    }
    public void setId(String value)
    {
        this.id = value;
    }

    public String getTopCategoryName()
    {
        return topCategoryName;
    }
    public void setTopCategoryName(String topCategoryName)
    {
        this.topCategoryName = topCategoryName;
    }

    public String getSubCategoryName()
    {
        return subCategoryName;
    }
    public void setSubCategoryName(String subCategoryName)
    {
        this.subCategoryName = subCategoryName;
    }

    public String getRestrictionTime()
    {
        return restrictionTime;
    }
    public void setRestrictionTime(String restrictionTime)
    {
        this.restrictionTime = restrictionTime;
    }

    public boolean isCustomizable()
    {
        return isCustomizable;
    }
    public void setCustomizable(boolean customizable)
    {
        isCustomizable = customizable;
    }

    public boolean isUpSellEnabled()
    {
        return upSellEnabled;
    }
    public void setUpSellEnabled(boolean upSellEnabled)
    {
        this.upSellEnabled = upSellEnabled;
    }
}
