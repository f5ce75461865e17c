/*
 * Gson fills this holder from a JSON reply: "token" goes into authToken, "message" into message,
 * and the nested "user" object becomes a UserDetailsResponse. Any key missing from the reply
 * leaves its field null.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

public class AuthenticateResponse {


    @SerializedName("token")
    String authToken;
    @SerializedName("message")
    String message;


    @SerializedName("user")
    UserDetailsResponse user;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public UserDetailsResponse getUser() {
        return user;
    }

    public void setUser(UserDetailsResponse user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
