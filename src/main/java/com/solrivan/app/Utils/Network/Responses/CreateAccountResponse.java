/*
 * Maps the answer to creating an account: an auth token plus the user's first name, last name and
 * email, all strings that stay null when their keys are missing.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to creating an account.
 */
public class CreateAccountResponse {
    /**
     * The JSON key comes from the annotation, so the Java field can be renamed but the key string
     * must match the answer.
     */
    @SerializedName("authtoken")
    String authToken;
    @SerializedName("firstname")
    String firstName;
    @SerializedName("lastname")
    String lastName;
    @SerializedName("emailaddress")
    String emailAddress;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

}
