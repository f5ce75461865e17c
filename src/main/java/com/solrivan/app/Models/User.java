/*
 * Carries a person's name, email, phone, password and card suffix. Gson maps the fields to
 * lowercase API keys, and the class is Serializable so Java serialization can write it.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The person placing an order or creating an account.
 */
public class User implements Serializable {
    /**
     * Default Gson skips null fields when writing, so unset values send no key at all.
     */
    @SerializedName("firstname")
    String firstName;
    @SerializedName("lastname")
    String lastName;
    @SerializedName("emailaddress")
    String email;
    @SerializedName("contactnumber")
    String contactNumber;
    /**
     * Gson writes this under the password key along with the other fields whenever the object is
     * turned into JSON or serialized.
     */
    @SerializedName("password")
    String password;
    /**
     * Holds only the card's suffix, not a full card number.
     */
    @SerializedName("cardsuffix")
    String cardSuffix;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCardSuffix() {
        return cardSuffix;
    }

    public void setCardSuffix(String cardSuffix) {
        this.cardSuffix = cardSuffix;
    }

}
