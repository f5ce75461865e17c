/*
 * Gson fills billingAccounts from the JSON array under "billingaccounts", one BillingInfoResponse
 * per element. If the key is missing, the list stays null rather than empty.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BillingAccountsResponse {


    @SerializedName("billingaccounts")
    ArrayList<BillingInfoResponse> billingAccounts;

    public ArrayList<BillingInfoResponse> getBillingAccounts() {
        return billingAccounts;
    }

    public void setBillingAccounts(ArrayList<BillingInfoResponse> billingAccounts) {
        this.billingAccounts = billingAccounts;
    }
}
