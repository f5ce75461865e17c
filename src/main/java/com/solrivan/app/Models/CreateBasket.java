/*
 * Gson request body for creating a basket, mapping vendorId to "vendorid" and authToken to
 * "authtoken". The one-argument constructor leaves authToken null, and Gson leaves null fields out
 * by default, so that body carries only the vendor id.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

public class CreateBasket
{
    @SerializedName("vendorid")
    int vendorId;

    @SerializedName("authtoken")
    String authToken;

    public CreateBasket() {}

    public CreateBasket(int pVendorId)
    {
        this.vendorId = pVendorId;
    }

    public CreateBasket(int pVendorId, String pAuthToken)
    {
        this.vendorId = pVendorId;
        this.authToken = pAuthToken;
    }

    public int getVendorId()
    {
        return vendorId;
    }
    public void setVendorId(int pVendorId)
    {
        this.vendorId = pVendorId;
    }

    public String getAuthToken()
    {
        return authToken;
    }
    public void setAuthToken(String pAuthToken)
    {
        this.authToken = pAuthToken;
    }
}
