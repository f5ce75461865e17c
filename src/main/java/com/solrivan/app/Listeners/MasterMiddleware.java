/*
 * Routes requests named by string keys either to a cached response in the shared MasterModel or to
 * a Retrofit call, and reports every result through a MasterMiddlewareListener. Most public entry
 * methods first send the listener a queuing event, then switch on the request type. Many cases
 * return the cached string unless forceRefresh is set; otherwise a private helper builds a
 * ServiceMethods from a RetrofitHelper instance and hands the Call to loadDataAsync. That method
 * checks connectivity, counts the request in MasterRequestChannel and enqueues it, and the
 * callback passes the response to the private setData, which stores the body in MasterModel and
 * forwards it. getRealmData instead answers synchronously from the default Realm.
 */
package com.solrivan.app.Listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.solrivan.app.Activities.NoNetworkActivity;
import com.solrivan.app.Models.BasketDataHandler;
import com.solrivan.app.Models.CategoryInfo;
import com.solrivan.app.Models.MasterModel;
import com.solrivan.app.Models.Product;
import com.solrivan.app.Utils.DateReformatter;
import com.solrivan.app.Utils.Network.RetrofitHelper;
import com.solrivan.app.Utils.Network.ServiceMethods;
import com.solrivan.app.Utils.SharedPref;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Master Data Middle class which interacts between the application & the network based subclasses
 */
public class MasterMiddleware {

    /**
     * Used for system services, SharedPref lookups and starting NoNetworkActivity, so it must stay
     * valid while calls are in flight.
     */
    private Context context;
    /**
     * Stays null until setMasterMiddlewareListener is called; getData returns early when it is
     * null, and dispatchQueuingEvent skips its event.
     */
    private MasterMiddlewareListener listener;
    /**
     * Shared singleton cache: responses written by setData here are what the cached branches of
     * the public methods read back.
     */
    private MasterModel masterModel = MasterModel.Companion.getInstance();
    /**
     * Shared in-flight counter, incremented when a call is enqueued and decremented in both
     * callback paths.
     */
    private MasterRequestChannel masterRequestChannel = MasterRequestChannel.getInstance();

    /**
     * These four constants go to both subscribeMail and unSubscribeMail, so subscribe and
     * unsubscribe requests carry the same list id and page addresses.
     */
    private static final String SIGNUP_URL = "https://www.restaurant.example:443/connect/newsletter-signup";
    private static final String LIST_ID = "YOUR_MAILING_ID";
    private static final String THANK_YOU_URL = "https://www.restaurant.example:443/connect/newsletter-signup/thank-you";
    private static final String UNSUBSCRIBE_THANK_YOU_URL = "https://www.restaurant.example:443/connect/newsletter-signup/thank-you";

    /**
     * Sets the context
     */
    public MasterMiddleware(Context context) {
        // Only the context is taken here; the listener must be attached separately before requests
        // produce callbacks.
        this.context = context;
        this.listener = null;

    }

    /**
     * set the listener for MasterMiddleWare
     */
    public MasterMiddleware setMasterMiddlewareListener(MasterMiddlewareListener listener) {
        // Returns this so construction and listener setup can be chained in one expression.
        this.listener = listener;
        return this;
    }


    /**
     * Stores the response data in the model and passes it to the listener
     */
    private void setData(Response response, String requestType) {

        // Each network response first yields an event with keyword "currentRequestEmptying" and
        // payload {"currentQueue":"EMPTYING"}, the counterpart of the "FULL" event sent by
        // dispatchQueuingEvent.
        JsonObject o = new JsonObject();
        o.addProperty("currentQueue", "EMPTYING");
        listener.onDataLoaded(o.toString(), "currentRequestEmptying");

        try {
            // A non-null body marks a successful response; failed HTTP statuses arrive with a null
            // body and an errorBody instead.
            if (response.body() != null) {
                // The cast works because the Call and Callback here are raw types, so the body
                // arrives as Object.
                ResponseBody responseBody = (ResponseBody) response.body();
                if (listener != null) {
                    // string() reads the whole stream and can throw IOException, which lands in
                    // the catch below.
                    String data = responseBody.string();
                    // The body is handed to MasterModel with its request type before the listener
                    // sees it, so a listener that reads the cache back gets the new value.
                    masterModel.setData(data, requestType);
                    listener.onDataLoaded(data, requestType);
                }
            } else if (response.errorBody() != null) {
                // A 404 for getUserData is reported as an empty string under "getUserData" rather
                // than as an error; any other failure reaches the listener under the keyword
                // "error" in place of the request type. If neither body is present, only the
                // emptying event is sent.
                if (requestType.equalsIgnoreCase("getUserData") && response.code() == 404) {
                    listener.onDataLoaded("", requestType);
                } else {
                    listener.onDataLoaded(response.errorBody().string(), "error");
                }
            }
        } catch (IOException e) {
            // A failure while reading the body goes to onFailure, the same path used for transport
            // failures in loadDataAsync.
            listener.onFailure(e);
            Log.e("MasterMiddleware", "Error invoking API", e);
        }
    }

    /**
     * Called when there is no connectivity, start the no network activity
     */
    private void handleNoNetwork() {
        // Shows the offline screen in place of making the request; no listener callback follows
        // for that request.
        Intent noNetworkIntent = new Intent(context, NoNetworkActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the screen if it is already on top, so repeated offline
        // requests do not stack copies.
        noNetworkIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(noNetworkIntent);
    }

    /**
     * async call method that fetches data with given method call
     *
     * @param callType    - Call to be invoked
     * @param requestType - Call identifier for use in setData
     */
    private void loadDataAsync(Call callType, final String requestType) {
        // A null connectivity service is treated the same as having no network.
        if (context.getSystemService(Context.CONNECTIVITY_SERVICE) == null) {
            handleNoNetwork();
            return;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //Checks if there is connectivity
        if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            handleNoNetwork();
        } else { // has connectivity
            // The counter is raised before enqueue, so it already includes this request while the
            // call is in flight.
            masterRequestChannel.incrementRequests();
            // enqueue runs the call asynchronously, so this method returns at once and results
            // arrive later through the callback.
            callType.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // The counter is lowered before setData, so the count no longer includes this
                    // request when the listener receives the data.
                    masterRequestChannel.decrementRequests();
                    setData(response, requestType);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    masterRequestChannel.decrementRequests();
                    // Transport failures, such as a timeout, go straight to onFailure; no emptying
                    // event is sent on this path.
                    listener.onFailure(t);
                }
            });
        }
    }

    private void getDayParts() {
        // Uses the site-content Retrofit instance; the "getDayparts" key matches the getData case
        // that reads the cached day-part response.
        ServiceMethods dayPartServiceMethods = RetrofitHelper.getSiteCoreInstance().create(ServiceMethods.class);
        loadDataAsync(dayPartServiceMethods.getDayPartInformation(), "getDayparts");
    }

    private String getAuthToken() {
        SharedPref sharedPref = SharedPref.getInstance(context);
        // A missing token yields an empty string, which is then sent to the authenticated
        // endpoints that call this helper.
        return sharedPref.getCryptoString("authToken", "");
    }

    private void getUserData() {
        ServiceMethods userDetailsMethods = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // With forceRefresh false and a cached user response, getData never reaches this helper; a
        // 404 here becomes an empty "getUserData" result in setData.
        loadDataAsync(userDetailsMethods.userDetail(getAuthToken()), "getUserData");
    }

    private void getBasketData() {
        ServiceMethods cartMethods = RetrofitHelper.getInstance().create(ServiceMethods.class);
        SharedPref sharedPref = SharedPref.getInstance(context);
        // The cart id defaults to null when no cart has been saved, and that null goes straight
        // into the basket request.
        String cartId = sharedPref.getStringValue("user_cart_id", null);
        loadDataAsync(cartMethods.fetchBasket(cartId), "getBasket");
    }

    private void postSignIn(JsonObject body) {
        ServiceMethods cartMethods = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Sign-in goes to the main instance; its cached result is reused by postData unless
        // forceRefresh is set.
        loadDataAsync(cartMethods.signinAccount(body), "postSignIn");
    }

    private void setCustomField(String cartID, JsonObject body) {
        ServiceMethods customFieldMethods = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Always hits the network; postBasketData has no cached branch for custom fields.
        loadDataAsync(customFieldMethods.setCustomField(cartID, body), "setCustomField");
    }

    private void putTip(String cartID, JsonObject body) {
        ServiceMethods customFieldMethods = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Reached from postBasketData only when forceRefresh is set or no tip response is cached.
        loadDataAsync(customFieldMethods.addTip(cartID, body), "putTip");
    }

    private void postOrder(String cartID, JsonObject body) {
        ServiceMethods customFieldMethods = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // The single-payment and multiple-payment submissions report under different request
        // types, though postBasketData checks the same cached order submission for both.
        loadDataAsync(customFieldMethods.submitBasket(cartID, body), "postOrderSubmission");
    }

    private void postOrderMultiplePayments(String cartID, JsonObject body) {
        ServiceMethods customFieldMethods = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Sends the same cart id and body shape as postOrder but through the multiple-payments
        // endpoint.
        loadDataAsync(customFieldMethods.submitBasketMuliplePayments(cartID, body), "postOrderMultiplePaymentsSubmission");
    }

    private void subEmail(String email, String zipCode) {
        // Uses the email-subscription Retrofit instance with the action value "sub_add_update";
        // unsubEmail uses "unsub" with the same other arguments.
        ServiceMethods subServiceMethods = RetrofitHelper.getEmailSubscription().create(ServiceMethods.class);
        loadDataAsync(subServiceMethods.subscribeMail(email, zipCode, "sub_add_update", LIST_ID,
                THANK_YOU_URL, SIGNUP_URL, UNSUBSCRIBE_THANK_YOU_URL),
                "subscribeToEmail");
    }

    private void unsubEmail(String email, String zipCode) {
        // Reports under "unsubscribeToEmail", the same key the public entry method uses for its
        // cached branch.
        ServiceMethods subServiceMethods = RetrofitHelper.getEmailSubscription().create(ServiceMethods.class);
        loadDataAsync(subServiceMethods.unSubscribeMail(email, zipCode, "unsub", LIST_ID,
                THANK_YOU_URL, SIGNUP_URL, UNSUBSCRIBE_THANK_YOU_URL),
                "unsubscribeToEmail");
    }

    private void getBrandifyLocationList(JsonObject body) {
        ServiceMethods brandifyServiceMethods = RetrofitHelper.getBrandifyLocations().create(ServiceMethods.class);
        // The body must carry an "xmlRequest" member: Gson's get returns null for a missing
        // member, and calling getAsString on that throws a NullPointerException.
        String data = body.get("xmlRequest").getAsString();
        loadDataAsync(brandifyServiceMethods.getLocations(data), "getBrandifyLocations");
    }

    private void getGiftCardBalance(RequestBody body) {
        // The balance check and the registration token request share one Retrofit instance and
        // take a prebuilt RequestBody instead of JSON.
        ServiceMethods gcBalanceCheck = RetrofitHelper.getWorldPay().create(ServiceMethods.class);
        loadDataAsync(gcBalanceCheck.getGCBalance(body), "getGiftCardBalance");
    }

    private void getRegistrationToken(RequestBody body) {
        ServiceMethods gcBalanceCheck = RetrofitHelper.getWorldPay().create(ServiceMethods.class);
        // Reached through postXMLData with the "getRegistrationToken" key.
        loadDataAsync(gcBalanceCheck.getRegistartionToken(body), "getRegistrationToken");
    }

    private void getStoreBySlug(JsonObject body) {
        ServiceMethods getStoreBySlugCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Only the "slug" member of the body is used; the result is reported as "getOloStoreData"
        // so it matches the cached-store case in postData.
        String data = body.get("slug").getAsString();
        loadDataAsync(getStoreBySlugCall.getStoreMenuBySlug(data), "getOloStoreData");
    }

    private void getBillingOptions() {
        ServiceMethods savedCards = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // The saved-card list depends on the stored auth token and is reported as "getUsersCards".
        String authToken = getAuthToken();
        loadDataAsync(savedCards.getCreditCards(authToken), "getUsersCards");
    }

    private void getStorePaymentOptions(String cartId) {
        ServiceMethods savedCards = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // getData always fetches this; the cart id it receives is read from SharedPref by the
        // caller.
        loadDataAsync(savedCards.getStorePaymentOptions(cartId), "getStorePaymentOptions");
    }

    private void getPhoneNum() {
        ServiceMethods phoneCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        String authToken = getAuthToken();
        // The result is cached as the phone response, which postData's "userChangeContact" case
        // also hands back when not forced.
        loadDataAsync(phoneCall.userContactDetails(authToken), "getUserPhone");
    }

    private void getMenuProducts() {
        ServiceMethods menuCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        SharedPref sharedPref = SharedPref.getInstance(context);
        // The vendor id defaults to 0 when no store has been chosen, and that 0 is sent as the
        // menu id.
        int vendorId = sharedPref.getIntValue("savedVendorId", 0);
        loadDataAsync(menuCall.getStoreMenu(vendorId), "getMenuProducts");
    }

    private void getDisclaimers() {
        ServiceMethods disclaimerCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        SharedPref sharedPref = SharedPref.getInstance(context);
        // Uses the same saved vendor id as the menu fetch, so changing the vendor changes both.
        int vendorId = sharedPref.getIntValue("savedVendorId", 0);
        loadDataAsync(disclaimerCall.getDisclaimers(vendorId), "getDisclaimers");
    }

    private void getUpSellProducts() {
        ServiceMethods upSellCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        SharedPref sharedPref = SharedPref.getInstance(context);
        // The up-sell list is always fetched fresh because getData has no cached branch for
        // "getUpSell".
        String cartId = sharedPref.getStringValue("user_cart_id", null);
        loadDataAsync(upSellCall.getUpSell(cartId), "getUpSell");
    }

    private void getBasketLocation() {
        ServiceMethods locCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        SharedPref sharedPref = SharedPref.getInstance(context);
        // The store for the basket is looked up by the saved vendor id, not by the cart id.
        int vendorId = sharedPref.getIntValue("savedVendorId", 0);
        loadDataAsync(locCall.getBasketsStoreInfo(vendorId), "getSingleOloStoreInfo");
    }

    /*
    POST CALLS
     */

    private void postChangePw(JsonObject body) {
        ServiceMethods locCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Password, details and contact changes all send the stored auth token with the JSON body.
        String authToken = getAuthToken();
        loadDataAsync(locCall.changeUserPassword(authToken, body), "userChangePassword");
    }

    private void postChangeUserDetails(JsonObject body) {
        ServiceMethods changeUserCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        String authToken = getAuthToken();
        // Reached from postData only when forceRefresh is true; otherwise the cached user response
        // is returned.
        loadDataAsync(changeUserCall.updateUserInfo(authToken, body), "userChangeDetails");
    }

    private void postChangeUserContact(JsonObject body) {
        ServiceMethods changeUserCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        String authToken = getAuthToken();
        // Reached from postData only when forceRefresh is true; otherwise the cached phone
        // response is returned.
        loadDataAsync(changeUserCall.updateContactDetails(authToken, body), "userChangeContact");
    }

    private void deleteAuthToken() {
        ServiceMethods deleteTokenCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Sign-out sends the current token; clearing the token locally is not done here.
        String authToken = getAuthToken();
        loadDataAsync(deleteTokenCall.userSignOut(authToken), "userSignOut");
    }

    private void deleteTimeWanted(String cartID) {
        ServiceMethods deleteTimeCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Reached from getData's "makeTimeAsap" case only with a non-empty cart id.
        loadDataAsync(deleteTimeCall.setTimeToAsap(cartID), "makeTimeAsap");
    }

    private void addProductsToBasket(String cartID, JsonObject body) {
        ServiceMethods basketCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Called from postBasketData's "addToBasket" case when forced or when no basket is cached.
        loadDataAsync(basketCall.addProductsToBasket(cartID, body), "addToBasket");
    }

    private void createNewBasket(JsonObject body) {
        ServiceMethods createBasketCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // The created basket is reported under "createNewBasket".
        loadDataAsync(createBasketCall.createBasket(body), "createNewBasket");
    }

    private void addUpSellItemToBasket(String cardID, JsonObject body) {
        ServiceMethods upSellCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Always hits the network; postBasketData has no cached branch for up-sell additions.
        loadDataAsync(upSellCall.postUpSell(cardID, body), "postUpSellAddition");
    }

    /*
    DELETE CALLS
    */
    private void removeProductFromBasket(String cardID, long itemID) {
        ServiceMethods basketCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // The item id is passed as a long alongside the cart id.
        loadDataAsync(basketCall.deleteItem(cardID, itemID), "removeFromBasket");
    }

    private void editProductInBasket(String cardID, long itemID, JsonObject body) {
        ServiceMethods basketCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Takes the same ids as removal plus the JSON describing the edited product.
        loadDataAsync(basketCall.editProduct(cardID, itemID, body), "editProductInBasket");
    }

    private void createAccount(JsonObject body) {
        ServiceMethods createAccountCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Reached from postData only when forced or when no create-account response is cached.
        loadDataAsync(createAccountCall.createAccount(body), "createAccount");
    }

    private void basketValidation(String cardID) {
        ServiceMethods validateCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Reported under "basketValidation"; the cached validation result is reused unless forced.
        loadDataAsync(validateCall.validateBasket(cardID), "basketValidation");
    }

    private void changeVendor(String cartID, JsonObject body) {
        ServiceMethods changeVendorCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // The change-store request is only enqueued here; the steps below run at once, without
        // waiting for its response.
        loadDataAsync(changeVendorCall.changeBasketStore(cartID, body), "changeVendor");

        SharedPref sharedPref = SharedPref.getInstance(context);
        // The body must hold an integer "vendorid". It is saved before the menu fetch because
        // getMenuProducts reads "savedVendorId" from SharedPref.
        sharedPref.setValue("savedVendorId", body.get("vendorid").getAsInt());
        // Forces a fresh menu for the new vendor, which also sends another queuing event; the menu
        // and vendor-change requests are in flight together.
        getData("getMenuProducts", true);
    }

    private void setDeliveryMode(String cartID, JsonObject body) {
        ServiceMethods deliveryCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Always hits the network from postBasketData.
        loadDataAsync(deliveryCall.setDeliveryMode(cartID, body), "setDeliveryMode");
    }

    public void setOrderQuery(JsonObject body) {
        // Public and sent straight to loadDataAsync, so no queuing event precedes it; the body is
        // passed through whole.
        ServiceMethods deliveryCall = RetrofitHelper.getLSRetailInstance().create(ServiceMethods.class);
        loadDataAsync(deliveryCall.getOrderQuery(body), "query_order");
    }

    public void setPayOrder(JsonObject body) {
        // Shares the order-query Retrofit instance and, like setOrderQuery, sends no queuing
        // event.
        ServiceMethods deliveryCall = RetrofitHelper.getLSRetailInstance().create(ServiceMethods.class);
        loadDataAsync(deliveryCall.getPayOrder(body), "pay_order");
    }

    private void setDispatchAddress(String cartID, JsonObject body) {
        ServiceMethods deliveryCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // Always hits the network from postBasketData.
        loadDataAsync(deliveryCall.setDipatchAddress(cartID, body), "setDispatchAddress");
    }

    private void changeTimeWanted(JsonObject body) {
        ServiceMethods deliveryCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        SharedPref sharedPref = SharedPref.getInstance(context);
        // Unlike the other cart lookups, this one defaults to an empty string rather than null.
        String cartId = sharedPref.getStringValue("user_cart_id", "");
        loadDataAsync(deliveryCall.setTimeWanted(cartId, body), "changeTimeWanted");
    }

    /*
    Waitlist calls
     */
    private void setWaitList(JsonObject body) {
        // The waitlist calls use their own Retrofit instance and send the fields as separate
        // arguments instead of a JSON body.
        ServiceMethods changeDineWaitListCall = RetrofitHelper.getDTInstance().create(ServiceMethods.class);
        // A null body sends nothing, so the listener receives only the queuing event.
        if (body != null) {
            // All eight members must be present with the shown types: for example, numberInParty
            // and clientKey are read as ints and emailSub and legalAck as booleans.
            loadDataAsync(changeDineWaitListCall.joinWaitlist(
                    body.get("firstName").getAsString(),
                    body.get("lastName").getAsString(),
                    body.get("phoneNumber").getAsString(),
                    body.get("email").getAsString(),
                    body.get("numberInParty").getAsInt(),
                    body.get("emailSub").getAsBoolean(),
                    body.get("legalAck").getAsBoolean(),
                    body.get("clientKey").getAsInt()
            ), "setJoinWaitlist");
        }
    }

    private void updateWaitList(JsonObject body) {
        ServiceMethods changeDineWaitListCall = RetrofitHelper.getDTInstance().create(ServiceMethods.class);
        // Needs "numberInParty", "clientKey" and a string "visitid" in the body.
        loadDataAsync(changeDineWaitListCall.modifyWaitlist(
                body.get("numberInParty").getAsInt(),
                body.get("clientKey").getAsInt(),
                body.get("visitid").getAsString()
        ), "updateWaitlist");
    }

    private void getWaitList(JsonObject body) {

        ServiceMethods changeDineWaitListCall = RetrofitHelper.getDTInstance().create(ServiceMethods.class);
        // These keys are lower-case ("confirmationnumberid", "clientkey"), unlike the "clientKey"
        // the other waitlist calls read.
        loadDataAsync(changeDineWaitListCall.getWaitlist(
                body.get("confirmationnumberid").getAsInt(),
                body.get("clientkey").getAsInt())
                , "getCurrentWaitlist");
    }

    private void getStoreOpeningHours() {

        ServiceMethods changeStoreOpeningHoursCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        SharedPref sharedPref = SharedPref.getInstance(context);
        int vendorId = sharedPref.getIntValue("savedVendorId", 0);
        // Requests hours for the saved vendor over the date range from DateReformatter's today
        // string to its future date string.
        loadDataAsync(changeStoreOpeningHoursCall.getHours(vendorId, DateReformatter.getTodayString(), DateReformatter.getFutureDateString())
                , "getStoreOpeningHours");
    }

    private void removeFromWaitList(JsonObject body) {
        ServiceMethods changeDineWaitListCall = RetrofitHelper.getDTInstance().create(ServiceMethods.class);
        // Needs an int "clientKey" and a string "waitlistID".
        loadDataAsync(changeDineWaitListCall.removeWaitlist(
                body.get("clientKey").getAsInt(),
                body.get("waitlistID").getAsString()
        ), "removeFromWaitlist");
    }

    private void getSavedDeliveryAddresses() {
        ServiceMethods deliveryCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        // The saved addresses depend on the auth token; deleteData's "getUserData" case clears
        // this cache along with the user response.
        loadDataAsync(deliveryCall.getSavedDeliveryAddresses(getAuthToken()), "getSavedDeliveryAddresses");
    }

    /**
     * Sends the listener a json object saying that a request is being made
     */
    private void dispatchQueuingEvent() {
        // Public methods other than getData call this without their own listener check, so the
        // guard here only covers the queuing event.
        if (listener != null) {
            JsonObject o = new JsonObject();
            // Produces {"currentQueue":"FULL"} under keyword "currentRequestQueing", the
            // counterpart of the emptying event in setData.
            o.addProperty("currentQueue", "FULL");
            listener.onDataLoaded(o.toString(), "currentRequestQueing");
        }
    }


    /***************************************************************************
     ************************ Below are the public request methods *************
     ***************************************************************************/

    public void getData(String requestType, boolean forceRefresh) {
        // Without a listener nothing is sent and no request is made.
        if (listener == null)
            return;

        dispatchQueuingEvent();

        switch (requestType) {
            case "getDayparts":
                String dayPartResponse = masterModel.getDayPartResponse();
                // The cache pattern used throughout: a cached string is returned at once unless
                // forceRefresh is true; otherwise the network helper runs and the result comes
                // back later through setData.
                if (dayPartResponse != null && !forceRefresh) {
                    listener.onDataLoaded(dayPartResponse, requestType);
                } else {
                    getDayParts();
                }
                break;
            case "getUserData":
                String userResponse = masterModel.getUserResponse();
                if (userResponse != null && !forceRefresh) {
                    listener.onDataLoaded(userResponse, requestType);
                } else {
                    getUserData();
                }
                break;
            case "getCurrentLocation":
                String currentLocation = masterModel.getCurrentLocationResponse();
                // Only the cache is consulted; if no location has been set through setData, the
                // listener receives just the queuing event.
                if (currentLocation != null) {
                    listener.onDataLoaded(currentLocation, requestType);
                }
                break;
            case "getBasket":
                String basketResponse = masterModel.getBasketResponse();
                if (basketResponse != null && !forceRefresh) {
                    listener.onDataLoaded(basketResponse, requestType);
                } else {
                    getBasketData();
                }
                break;
            case "getUsersCards":
                String cardResponse = masterModel.getBillingOptionsResponse();
                if (cardResponse != null && !forceRefresh) {
                    listener.onDataLoaded(cardResponse, requestType);
                } else {
                    getBillingOptions();
                }
                break;
            case "getStorePaymentOptions":
                // Always fetched fresh, using the saved cart id (null if none).
                String cartId = SharedPref.getInstance(context).getStringValue("user_cart_id", null);
                getStorePaymentOptions(cartId);
                break;
            case "getUserPhone":
                String phoneResponse = masterModel.getPhoneResponse();
                if (phoneResponse != null && !forceRefresh) {
                    listener.onDataLoaded(phoneResponse, requestType);
                } else {
                    getPhoneNum();
                }
                break;
            case "getMenuProducts":
                String productResponse = masterModel.getMenuProducts();
                if (productResponse != null && !forceRefresh) {
                    listener.onDataLoaded(productResponse, requestType);
                } else {
                    getMenuProducts();
                }
                break;
            case "getCachedWaitlist":
                // Passes the cached waitlist straight through, which may be null.
                listener.onDataLoaded(masterModel.getCurrentWaitListResponse(), requestType);
                break;
            case "getUpSell":
                getUpSellProducts();
                break;
            case "getDisclaimers":
                String disclaimersResponse = masterModel.getDisclaimer();
                if (disclaimersResponse != null && !forceRefresh) {
                    listener.onDataLoaded(disclaimersResponse, requestType);
                } else {
                    getDisclaimers();
                }
                break;
            case "getSingleOloStoreInfo":
                String basketLocationResponse = masterModel.getBasketLocation();
                if (basketLocationResponse != null && !forceRefresh) {
                    listener.onDataLoaded(basketLocationResponse, requestType);
                } else {
                    getBasketLocation();
                }
                break;
            case "makeTimeAsap":
                // Without forceRefresh this returns the cached basket; when forced with an empty
                // or missing cart id, no request is sent at all.
                String basketResponseTime = masterModel.getBasketResponse();
                String cartId2 = SharedPref.getInstance(context).getStringValue("user_cart_id", "");
                if (basketResponseTime != null && !forceRefresh) {
                    listener.onDataLoaded(basketResponseTime, requestType);
                } else {
                    if (cartId2 != null && !cartId2.isEmpty()) {
                        deleteTimeWanted(cartId2);
                    }
                }
                break;
            case "getStoreOpeningHours":
                // Always fetched fresh; there is no cached branch for opening hours.
                getStoreOpeningHours();
                break;
            case "getSavedDeliveryAddresses":
                String savedDeliveryAddressResponse = masterModel.getSavedDeliveryAddress();
                if (savedDeliveryAddressResponse != null && !forceRefresh) {
                    listener.onDataLoaded(savedDeliveryAddressResponse, requestType);
                } else {
                    getSavedDeliveryAddresses();
                }
                break;
            case "getBrandifyLocations":
                // The search itself needs a request body (postData); here the last result is handed
                // back.
                String cachedLocations = masterModel.getLocationListResponse();
                if (cachedLocations != null) {
                    listener.onDataLoaded(cachedLocations, requestType);
                }
                break;
            // An unknown request type produces only the queuing event.
            default:
                break;
        }
    }

    /**
     * Only "getProductOptions" is handled. There is no queuing event or listener check, and a
     * non-numeric requestId makes Integer.parseInt throw NumberFormatException.
     */
    public void getData(String requestType, String requestId) {
        switch (requestType) {
            case "getProductOptions":
                ServiceMethods productOptionsCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
                loadDataAsync(productOptionsCall.getProductsOptions(Integer.parseInt(requestId)), "getProductOptions");
                break;
            default:
                break;
        }
    }

    public void getRealmData(String requestType, String userEntry) {
        // Results here are sent synchronously on the calling thread, not through loadDataAsync.
        dispatchQueuingEvent();
        // A Realm instance is opened per call and closed at the end, so results must be copied out
        // before then.
        Realm realm = Realm.getDefaultInstance();

        switch (requestType) {
            case "getMenuCategories":
                // Categories are matched by exact topCategoryName equal to userEntry; no match
                // gives an empty JSON array.
                RealmResults<CategoryInfo> categories = realm.where(CategoryInfo.class).equalTo("topCategoryName", userEntry).findAll();
                // copyFromRealm makes unmanaged copies, so Gson serializes plain objects rather
                // than live Realm proxies.
                String categoryString = new Gson().toJson(realm.copyFromRealm(categories));
                listener.onDataLoaded(categoryString, requestType);
                break;
            case "getRealmProduct":
                RealmResults<Product> theProduct = realm.where(Product.class).equalTo("categoryName", userEntry).findAll();
                String productString = new Gson().toJson(realm.copyFromRealm(theProduct));
                listener.onDataLoaded(productString, requestType);
                break;
            case "getRealmProductId":

                // userEntry must be a numeric product id.
                int productID = Integer.parseInt(userEntry);

                Product product = realm.where(Product.class).equalTo("id", productID).findFirst();
                // A missing product is reported as an empty string rather than JSON.
                String response = "";
                if (product != null) {
                    response = new Gson().toJson(realm.copyFromRealm(product));
                }
                listener.onDataLoaded(response, requestType);
                break;
            default:
                break;
        }

        realm.close();
    }

    /**
     * Handles POST-style requests that carry a JSON body; most cases use the same
     * cache-unless-forced pattern as getData.
     */
    public void postData(String requestType, JsonObject body, boolean forceRefresh) {
        dispatchQueuingEvent();
        switch (requestType) {
            case "getBrandifyLocations":
                String locationListResponse = masterModel.getLocationListResponse();
                if (locationListResponse != null && !forceRefresh) {
                    listener.onDataLoaded(locationListResponse, requestType);
                } else {
                    getBrandifyLocationList(body);
                }
                break;
            case "getEProtect":
                // Always sent to the network; the body is checked in getWorldPayEProtect.
                getWorldPayEProtect(body);
                break;
            case "postSignIn":
                String signInBody = masterModel.getSignInResponse();
                if (signInBody != null && !forceRefresh) {
                    listener.onDataLoaded(signInBody, requestType);
                } else {
                    postSignIn(body);
                }
                break;
            case "getOloStoreData":
                String traditional =  masterModel.getCurrentStoreResponse();
                if (traditional != null && !forceRefresh) {
                    listener.onDataLoaded(traditional, requestType);
                } else {
                    getStoreBySlug(body);
                }
                break;
            case "userChangePassword":
                String pwResponse =  masterModel.getChangePwResponse();
                if (pwResponse != null && !forceRefresh) {
                    listener.onDataLoaded(pwResponse, requestType);
                } else {
                    postChangePw(body);
                }
                break;
            case "createAccount":
                String createAccountResponse =  masterModel.getCreateAccountResponse();
                if (createAccountResponse != null && !forceRefresh) {
                    listener.onDataLoaded(createAccountResponse, requestType);
                } else {
                    createAccount(body);
                }
                break;
            case "setJoinWaitlist":
                String waitListResponse =  masterModel.getCurrentWaitListResponse();
                if (waitListResponse != null && !forceRefresh) {
                    listener.onDataLoaded(waitListResponse, requestType);
                } else {
                    setWaitList(body);
                }
                break;
            case "removeFromWaitlist":
                removeFromWaitList(body);
                break;
            case "getCurrentWaitlist":
                String getWaitListResponse =  masterModel.getCurrentWaitListResponse();
                // The condition is reversed compared with the other cases: without forceRefresh
                // the cached waitlist is returned even when it is null, and the body is used only
                // when forced.
                if (forceRefresh) {
                    getWaitList(body);
                } else {
                    listener.onDataLoaded(getWaitListResponse, requestType);
                }
                break;
            case "updateWaitlist":
                updateWaitList(body);
                break;
            case "userChangeContact":
                String contactResponse = masterModel.getPhoneResponse();
                // Only a forced call sends the change; a non-forced call hands back the cached
                // phone response.
                if (forceRefresh) {
                    postChangeUserContact(body);
                } else {
                    listener.onDataLoaded(contactResponse, requestType);
                }
                break;
            case "userChangeDetails":
                String userDetailsResponse = masterModel.getUserResponse();
                // Only a forced call sends the change; a non-forced call hands back the cached
                // user response.
                if (forceRefresh) {
                    postChangeUserDetails(body);
                } else {
                    listener.onDataLoaded(userDetailsResponse, requestType);
                }
                break;
            case "createNewBasket":
                // A cached basket from any earlier basket request satisfies this case unless
                // forceRefresh is set.
                String createBasketResponse =  masterModel.getBasketResponse();
                if (createBasketResponse != null && !forceRefresh) {
                    listener.onDataLoaded(createBasketResponse, requestType);
                } else {
                    createNewBasket(body);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes a prebuilt RequestBody, so the caller supplies the exact payload for these endpoints.
     */
    public void postXMLData(String requestType, RequestBody body) {
        dispatchQueuingEvent();

        switch (requestType) {
            case "getGiftCardBalance":
                getGiftCardBalance(body);
                break;
            case "getRegistrationToken":
                getRegistrationToken(body);
                break;
            default:
                break;
        }
    }

    /**
     * Cart-scoped requests; the cartID comes from the caller, except changeTimeWanted, which reads
     * it from SharedPref itself.
     */
    public void postBasketData(String requestType, JsonObject body, String cartID, boolean forceRefresh) {
        dispatchQueuingEvent();

        switch (requestType) {
            case "setCustomField":
                setCustomField(cartID, body);
                break;
            case "postOrderSubmission":
                // Both submission types check the same cached order submission, so a stored
                // submission answers either one unless forced.
                String orderSubmission = masterModel.getOrderSubmit();
                if (orderSubmission != null && !forceRefresh) {
                    listener.onDataLoaded(orderSubmission, requestType);
                } else {
                    postOrder(cartID, body);
                }
                break;
            case "postOrderMultiplePaymentsSubmission":
                String orderSubmissionMultiplePayments = masterModel.getOrderSubmit();
                if (orderSubmissionMultiplePayments != null && !forceRefresh) {
                    listener.onDataLoaded(orderSubmissionMultiplePayments, requestType);
                } else {
                    postOrderMultiplePayments(cartID, body);
                }
                break;
            case "applyCoupon":
                // Coupon apply and remove always hit the network.
                applyCoupon(cartID, body);
                break;
            case "removeCoupon":
                removeCoupon(cartID);
                break;
            case "putTip":
                String putTip = masterModel.getPutTip();
                if (putTip != null && !forceRefresh) {
                    listener.onDataLoaded(putTip, requestType);
                } else {
                    putTip(cartID, body);
                }
                break;
            case "addToBasket":
                // addToBasket, changeVendor and changeTimeWanted all check the shared basket
                // cache, so any cached basket answers them unless forceRefresh is true.
                String addToCart = masterModel.getBasketResponse();
                if (addToCart != null && !forceRefresh) {
                    listener.onDataLoaded(addToCart, requestType);
                } else {
                    addProductsToBasket(cartID, body);
                }
                break;
            case "postUpSellAddition":
                addUpSellItemToBasket(cartID, body);
                break;
            case "basketValidation":
                String basketValidation =  masterModel.getBasketValidation();
                if (basketValidation != null && !forceRefresh) {
                    listener.onDataLoaded(basketValidation, requestType);
                } else {
                    basketValidation(cartID);
                }
                break;
            case "changeVendor":
                String vendorBasketResponse = masterModel.getBasketResponse();
                if (vendorBasketResponse != null && !forceRefresh) {
                    listener.onDataLoaded(vendorBasketResponse, requestType);
                } else {
                    changeVendor(cartID, body);
                }
                break;
            case "changeTimeWanted":
                String timeWantedResposne = masterModel.getBasketResponse();
                if (timeWantedResposne != null && !forceRefresh) {
                    listener.onDataLoaded(timeWantedResposne, requestType);
                } else {
                    changeTimeWanted(body);
                }
                break;
            case "setDeliveryMode":
                setDeliveryMode(cartID, body);
                break;
            case "setDispatchAddress":
                setDispatchAddress(cartID, body);
                break;
            default:
                break;
        }
    }

    /**
     * Apart from userSignOut, these cases only clear local state; the listener receives only the
     * queuing event.
     */
    public void deleteData(String requestType, Boolean forceRefresh) {
        dispatchQueuingEvent();
        switch (requestType) {
            case "getBasket":
                // The basket handler is cleared first, then the cached basket response is set to
                // null.
                BasketDataHandler.INSTANCE.clearBasket();

                if (masterModel.getBasketResponse() != null) {
                    masterModel.setBasketResponse(null);
                }
                break;
            case "getUserData":
                if (masterModel.getUserResponse() != null) {
                    masterModel.setUserResponse(null);
                    // Clearing the user also drops the saved delivery addresses, since both depend
                    // on the signed-in account.
                    masterModel.setSavedDeliveryAddress(null);
                }
                break;
            case "setJoinWaitlist":
                if (masterModel.getCurrentWaitListResponse() != null) {
                    masterModel.setCurrentWaitListResponse(null);
                }
                break;
            case "getCachedWaitlist":
                if (masterModel.getCurrentWaitListResponse() != null) {
                    masterModel.setCurrentWaitListResponse(null);
                }
                break;
            case "userSignOut":
                String signOutCall = masterModel.getDeleteAuthToken();
                // A cached sign-out response is returned unless forced; otherwise the token is
                // sent to the sign-out endpoint.
                if (signOutCall != null && !forceRefresh) {
                    listener.onDataLoaded(signOutCall, requestType);
                } else {
                    deleteAuthToken();
                }
                break;
            default:
                break;
        }
    }

    /**
     * editJson is used only by "editProductInBasket"; productID is the basket item id for both
     * cases.
     */
    public void deleteOrEditBasketData(String requestType, long productID, String cartID, boolean forceRefresh, JsonObject editJson) {
        dispatchQueuingEvent();
        switch (requestType) {
            case "removeFromBasket":
                String removeBask = masterModel.getBasketResponse();
                if (removeBask != null && !forceRefresh) {
                    listener.onDataLoaded(removeBask, requestType);
                } else {
                    removeProductFromBasket(cartID, productID);
                }
                break;
            case "editProductInBasket":
                String editBask = masterModel.getBasketResponse();
                if (editBask != null && !forceRefresh) {
                    listener.onDataLoaded(editBask, requestType);
                } else {
                    editProductInBasket(cartID, productID, editJson);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public overload, separate from the private setData that handles network responses.
     */
    public void setData(String requestType, String data) {
        dispatchQueuingEvent();
        switch (requestType) {
            case "setCurrentLocation":
                masterModel.setData(data, requestType);
                // The value is stored under "setCurrentLocation" but reported under
                // "currentLocationUpdated"; getData's "getCurrentLocation" reads it back.
                listener.onDataLoaded(data, "currentLocationUpdated");
                break;
            default:
                break;
        }
    }

    /**
     * Calls to subscribe or unsubscribe to the emails
     */
    public void subOrUnsubEmails(String requestType, String email, String zip) {
        // Raises MasterModel's own request counter in addition to the MasterRequestChannel count
        // kept by loadDataAsync.
        masterModel.incrementRequestQueue();

        dispatchQueuingEvent();

        switch (requestType) {
            case "subscribeToEmail":
                String subEmail = masterModel.getSubUnSubResponse();
                // Both cases read the same sub/unsub response, so once it holds a value neither
                // subscribing nor unsubscribing goes to the network.
                if (subEmail == null) {
                    subEmail(email, zip);
                } else {
                    listener.onDataLoaded(subEmail, requestType);
                }
                break;
            case "unsubscribeToEmail":
                String unsubEmail = masterModel.getSubUnSubResponse();
                if (unsubEmail == null) {
                    unsubEmail(email, zip);
                } else {
                    listener.onDataLoaded(unsubEmail, requestType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public and called directly: there is no queuing event, and the result is reported as
     * "checkGiftCardBalance", separate from the RequestBody-based "getGiftCardBalance".
     */
    public void giftCardBalance(JsonObject body, String currentCardNumber, String securirtyCode) {
        ServiceMethods applyCouponCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        loadDataAsync(applyCouponCall.getGiftCardBalance(currentCardNumber, securirtyCode, body), "checkGiftCardBalance");
    }

    private void applyCoupon(String cartID, JsonObject body) {
        ServiceMethods applyCouponCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        loadDataAsync(applyCouponCall.addCoupon(cartID, body), "applyCoupon");
    }

    private void removeCoupon(String cartID) {
        ServiceMethods removeCouponCall = RetrofitHelper.getInstance().create(ServiceMethods.class);
        loadDataAsync(removeCouponCall.removeCoupon(cartID), "removeCoupon");
    }

    private void getWorldPayEProtect(JsonObject body) {
        ServiceMethods eProtectCall = RetrofitHelper.getWorldPayEProtect().create(ServiceMethods.class);
        Call apiCall;
        // The flag is read only if present, so a body without "pciNonSensitive" takes the else
        // branch.
        if (body.has("pciNonSensitive") && body.get("pciNonSensitive").getAsBoolean()) {
            // Both branches read the same six string members; only the extra trailing true
            // argument differs.
            apiCall = eProtectCall.eProtectpayPage(
                    body.get("paypageId").getAsString(),
                    body.get("reportGroup").getAsString(),
                    body.get("orderId").getAsString(),
                    body.get("id").getAsString(),
                    body.get("accountNumber").getAsString(),
                    body.get("cvv").getAsString(),
                    true
            );
        } else {
            apiCall = eProtectCall.eProtectpayPage(
                    body.get("paypageId").getAsString(),
                    body.get("reportGroup").getAsString(),
                    body.get("orderId").getAsString(),
                    body.get("id").getAsString(),
                    body.get("accountNumber").getAsString(),
                    body.get("cvv").getAsString());
        }
        // Both branches share one request type, so the listener cannot tell which variant was
        // sent.
        loadDataAsync(apiCall, "getEProtect");
    }

    /**
     * Implemented by callers to receive results: keyword is the request type, or one of
     * "currentRequestQueing", "currentRequestEmptying", "error" or "currentLocationUpdated".
     */
    public interface MasterMiddlewareListener {
        void onDataLoaded(String data, String keyword);
        /**
         * Receives transport failures from enqueued calls and IOExceptions raised while reading
         * response bodies.
         */
        void onFailure(Throwable throwable);
    }
}
