/*
 * Maps the phone number from the answer's contactdetails key; the annotation binds that key to the
 * field of another name.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * A user's contact details (phone number).
 */
public class ContactDetailsResponse {
    @SerializedName("contactdetails")
    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
