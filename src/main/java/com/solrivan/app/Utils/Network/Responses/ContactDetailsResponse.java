package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * A user's contact details (phone number).
 */
public class ContactDetailsResponse {
    @SerializedName("contactdetails")
    String contactdetails;

    public String getContactdetails() {
        return contactdetails;
    }

    public void setContactdetails(String contactdetails) {
        this.contactdetails = contactdetails;
    }

}
