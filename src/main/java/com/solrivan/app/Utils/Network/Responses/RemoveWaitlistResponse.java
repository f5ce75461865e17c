/*
 * Gson decodes a waitlist-removal reply whose outer "response" object becomes
 * ActualRemoveResponse, holding a numeric status code and a status message; callers read
 * getResponse() and then its getters.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

public class RemoveWaitlistResponse {


    @SerializedName("response")
    ActualRemoveResponse response;

    public ActualRemoveResponse getResponse() {
        return response;
    }

    public void setResponse(ActualRemoveResponse response) {
        this.response = response;
    }

    public class ActualRemoveResponse {


        /**
         * An int defaults to 0 when "statuscode" is absent, so a missing code looks the same as a
         * reply that sends 0.
         */
        @SerializedName("statuscode")
        int statusCode;
        @SerializedName("statusmsg")
        String statusmsg;

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getStatusmsg() {
            return statusmsg;
        }

        public void setStatusmsg(String statusmsg) {
            this.statusmsg = statusmsg;
        }
    }
}
