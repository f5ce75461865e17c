/*
 * Describes one custom field on a basket as Gson reads it, with public fields written directly; id
 * and isRequired start at 0 and false when the JSON omits them.
 */
package com.solrivan.app.Models.Basket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasketCustomField implements Serializable {

    @SerializedName("id")
    public int id = 0;

    @SerializedName("scope")
    public String scope;

    @SerializedName("value")
    public String value;

    @SerializedName("label")
    public String label;

    @SerializedName("validationregex")
    public String validationRegex;

    @SerializedName("isrequired")
    public boolean isRequired = false;
}
