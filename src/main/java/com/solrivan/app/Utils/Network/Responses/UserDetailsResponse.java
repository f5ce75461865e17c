/*
 * Gson maps the profile reply onto six String fields (token, names, email, card suffix and contact
 * number), each with a getter and setter; a key absent from the JSON leaves its field null.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in user's profile.
 */
public class UserDetailsResponse {
    /**
     * Only the SerializedName spellings, all lower case, have to match the reply's keys; the Java
     * names may differ, as authToken does.
     */
    @SerializedName("authtoken")
    String authToken;
    @SerializedName("firstname")
    String firstname;
    @SerializedName("lastname")
    String lastname;
    @SerializedName("emailaddress")
    String emailaddress;
    @SerializedName("cardsuffix")
    String cardsuffix;
    /**
     * The JSON key is contactnumber while the field and accessors say phone; Gson matches on the
     * SerializedName value, so the field can be renamed without affecting parsing, but
     * contactnumber must stay.
     */
    @SerializedName("contactnumber")
    String phone;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmailaddress() {
        return emailaddress;
    }

    public void setEmailaddress(String emailaddress) {
        this.emailaddress = emailaddress;
    }

    public String getCardsuffix() {
        return cardsuffix;
    }

    public void setCardsuffix(String cardsuffix) {
        this.cardsuffix = cardsuffix;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
