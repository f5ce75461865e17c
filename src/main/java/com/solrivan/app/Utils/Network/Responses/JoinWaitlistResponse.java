/*
 * Gson decodes a waitlist-join reply through nested classes. The top-level "response" object
 * becomes ActualResponse, whose "statusmsg" fills status and whose "data" object becomes a
 * WaitList. The WaitList holds the entry's ID, guest ID, confirmation number, party size and a
 * Quote. A caller reaches the entry through getActualResponse().getWaitList(), and any level whose
 * key is missing is null.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

public class JoinWaitlistResponse {


    @SerializedName("response")
    public ActualResponse actualResponse;


    public ActualResponse getActualResponse() {
        return actualResponse;
    }

    public void setActualResponse(ActualResponse actualResponse) {
        this.actualResponse = actualResponse;
    }

    public class ActualResponse {

        @SerializedName("statusmsg")
        public String status;
        @SerializedName("data")
        public WaitList waitList;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }


        public WaitList getWaitList() {
            return waitList;
        }

        public void setWaitList(WaitList waitList) {
            this.waitList = waitList;
        }
    }


    public class WaitList {


        @SerializedName("ID")
        String waitlistID;
        @SerializedName("GuestID")
        String guestID;
        /**
         * The confirmation number is read into an int, so a JSON value with a fractional part or
         * outside int range makes Gson fail the whole parse instead of skipping the field.
         */
        @SerializedName("ConfirmationNumberId")

        int confirmationNum;

        /**
         * A primitive int, so an absent "Size" reads as 0 rather than null.
         */
        @SerializedName("Size")
        int size;


        @SerializedName("Quote")
        Quote quote;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getWaitlistID() {
            return waitlistID;
        }

        public void setWaitlistID(String waitlistID) {
            this.waitlistID = waitlistID;
        }

        public String getGuestID() {
            return guestID;
        }

        public void setGuestID(String guestID) {
            this.guestID = guestID;
        }

        public int getConfirmationNum() {
            return confirmationNum;
        }

        public Quote getQuote() {
            return quote;
        }

        public void setQuote(Quote quote) {
            this.quote = quote;
        }

        public void setConfirmationNum(int confirmationNum) {
            this.confirmationNum = confirmationNum;
        }

    }

    /**
     * Quote has no getter, so estTime, filled from "QuoteHigh", can only be read by code in this
     * package.
     */
    public class Quote {

        @SerializedName("QuoteHigh")
        String estTime;
    }


}
