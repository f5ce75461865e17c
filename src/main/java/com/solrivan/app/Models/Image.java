/*
 * A Realm-stored, serializable image record that Gson fills from JSON: group name, description,
 * default flag, file name and URL, each bound to its JSON key by @SerializedName. The fields have
 * package access, with plain getters and setters and no checks.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Image extends RealmObject implements Serializable
{
    @SerializedName("groupname")
    String groupName;

    /**
     * The field and its accessors are spelled desription, while the JSON key is "description".
     */
    @SerializedName("description")
    String desription;

    /**
     * The JSON key "isDefault" is reached through isDefault() and setDefault().
     */
    @SerializedName("isDefault")
    boolean isDefault;

    @SerializedName("filename")
    String filename;

    @SerializedName("url")
    String url;

    public Image() {}

    public String getGroupName()
    {
        return groupName;
    }
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getDesription()
    {
        return desription;
    }
    public void setDesription(String desription)
    {
        this.desription = desription;
    }

    public boolean isDefault()
    {
        return isDefault;
    }
    public void setDefault(boolean aDefault)
    {
        isDefault = aDefault;
    }

    public String getFilename()
    {
        return filename;
    }
    public void setFilename(String filename)
    {
        this.filename = filename;
    }

    public String getUrl()
    {
        return url;
    }
    public void setUrl(String url)
    {
        this.url = url;
    }
}
