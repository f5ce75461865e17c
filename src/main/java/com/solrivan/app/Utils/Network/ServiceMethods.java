/*
 * Retrofit turns each method into an HTTP request. The annotation fixes the verb and a path
 * relative to the base URL of the Retrofit instance that builds the interface. @Path arguments
 * fill the braces, @Query arguments are appended, @Body objects go through the registered
 * converter, and @Field arguments form a URL-encoded body. Query strings written into an
 * annotation, as on the waitlist routes, are sent verbatim, with @Query values appended after
 * them. The routes span baskets, restaurants, users, and form and XML endpoints, so each call
 * reaches its server only through a Retrofit instance built with the matching base URL.
 */
package com.solrivan.app.Utils.Network;

import com.solrivan.app.Models.Basket.Basket;
import com.solrivan.app.Models.Basket.NewBasketProduct;
import com.solrivan.app.Utils.Network.Responses.GenericMessageResponse;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Most methods return Call<ResponseBody>, which leaves the raw bytes for the caller to parse and
 * then close. addProductToBasket, forgotPassword and deleteCreditCard return typed Calls instead,
 * and these depend on a registered converter that can build Basket or GenericMessageResponse. A
 * Call sends nothing until execute() or enqueue() is called, and each instance can run only once,
 * so a retry needs clone().
 */
public interface ServiceMethods {


    final String CONTENT_JSON_HEADER = "Content-Type: application/json";
    /**
     * Accept is added alongside Content-Type only on the hours, day-part, waitlist and location
     * GETs. The other routes send Content-Type alone or, like deleteItem and validateBasket, no
     * annotated header at all.
     */
    final String ACCEPT_JSON_HEADER = "Accept: application/json";

    //GET Store info
    @GET("restaurants/{vendorId}")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> getBasketsStoreInfo(@Path("vendorId") int vendorId);

    //GET Store Menu
    @GET("restaurants/{restaurant_id}/menu")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> getStoreMenu(@Path("restaurant_id") int vendorId);

    //GET Store Menu By Slug
    @GET("restaurants/byslug/{slug}/")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> getStoreMenuBySlug(@Path("slug") String slug);

    //GET Store UP sell
    @GET("baskets/{basketId}/upsell/")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> getUpSell(@Path("basketId") String basketId);

    //POST Store UP sell
    @POST("baskets/{basketId}/upsell")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> postUpSell(@Path("basketId") String basketId, @Body JsonObject jsonBody);


    //CREATE Basket
    @POST("baskets/create")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> createBasket(@Body JsonObject Body);

    //FETCH Basket
    @GET("baskets/{basketId}")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> fetchBasket(@Path("basketId") String basketId);

    //ADD PRODUCT TO BASKET
    @POST("baskets/{basketId}/products")
    @Headers(CONTENT_JSON_HEADER)
    Call<Basket> addProductToBasket(@Path("basketId") String basketId, @Body NewBasketProduct product);

    //ADD MULTIPLE PRODUCT TO BASKET
    @POST("baskets/{basketId}/products/batch")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> addProductsToBasket(@Path("basketId") String basketId, @Body JsonObject jsonBody);

    //CHANGE BASKET STORE
    @POST("baskets/{basketId}/transfer")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> changeBasketStore(@Path("basketId") String basketId, @Body JsonObject jsonBody);

    //SET TIME TO ASAP
    @DELETE("baskets/{basketId}/timewanted")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> setTimeToAsap(@Path("basketId") String basketId);

    //SET TIME WANTED
    @PUT("baskets/{basketId}/timewanted")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> setTimeWanted(@Path("basketId") String basketId, @Body JsonObject jsonBody);

    //GET HOURS
    @GET("restaurants/{restaurant_id}/calendars")
    @Headers({CONTENT_JSON_HEADER, ACCEPT_JSON_HEADER})
    Call<ResponseBody> getHours(@Path("restaurant_id") int id,
                                @Query("from") String from,
                                @Query("to") String to);

    //DELETE ITEM
    @DELETE("baskets/{basketid}/products/{productid}")
    Call<ResponseBody> deleteItem(@Path("basketid") String basketId,
                                  @Path("productid") long basketProductId
    );

    //EDIT ITEM
    @PUT("baskets/{basketid}/products/{basketproductid}")
    Call<ResponseBody> editProduct(@Path("basketid") String basketId,
                                   @Path("basketproductid") long basketProductId,
                                   @Body JsonObject jsonBody
    );

    //GET DAY PART
    @GET("api/DayParts")
    @Headers({CONTENT_JSON_HEADER, ACCEPT_JSON_HEADER})
    Call<ResponseBody> getDayPartInformation();


    //CHANGE DELIVERY ADDRESS
    @PUT("baskets/{basketid}/dispatchAddress")
    Call<ResponseBody> setDipatchAddress(@Path("basketid") String basketId,
                                         @Body JsonObject jsonBody
    );

    //SET DELIVERY MODE
    @PUT("baskets/{basketid}/deliverymode")
    Call<ResponseBody> setDeliveryMode(@Path("basketid") String basketId,
                                       @Body JsonObject jsonBody
    );

    //SUBMIT BASKET
    @POST("baskets/{basketid}/submit")
    Call<ResponseBody> submitBasket(@Path("basketid") String basketId,
                                    @Body JsonObject jsonBody
    );

    //SUBMIT BASKET WITH MULTIPLE PAYMENTS
    @POST("baskets/{basketid}/submit/multiplepayments")
    Call<ResponseBody> submitBasketMuliplePayments(@Path("basketid") String basketId,
                                                   @Body JsonObject jsonBody
    );

    //Store valid PAYMENT OPTION
    @GET("baskets/{basketid}/billingschemes")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> getStorePaymentOptions(@Path("basketid") String basketId);

    //VALIDATE BASKET
    @POST("baskets/{basketid}/validate")
    Call<ResponseBody> validateBasket(@Path("basketid") String basketId);

    //SIGN_IN
    @POST("users/authenticate")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> signinAccount(@Body JsonObject jsonBody);

    /**
     * Every users/{authtoken} route puts the token into the URL path. Retrofit URL-encodes the
     * value, so characters such as '/' or spaces are escaped instead of changing the path. A null
     * token makes Retrofit throw IllegalArgumentException instead of sending the request.
     */
    @PUT("users/{authtoken}/contactdetails")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> updateContactDetails(@Path("authtoken") String authtoken, @Body JsonObject jsonBody);

    //forgot Password
    @POST("users/forgotpassword")
    @Headers(CONTENT_JSON_HEADER)
    Call<GenericMessageResponse> forgotPassword(@Body JsonObject jsonBody);

    /**
     * JsonObject bodies, used here and on most basket and user routes, are written by the
     * converter exactly as the caller built them. The caller must therefore supply the key names
     * and value types the server expects, because, unlike model-typed bodies such as
     * NewBasketProduct, no class here fixes that shape.
     */
    @POST("users/{authtoken}/password")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> changeUserPassword(@Path("authtoken") String authtoken, @Body JsonObject jsonBody);

    /**
     * The path users/{authtoken} is shared with userDetail (GET) and userSignOut (DELETE); only
     * the verb selects the action. Changing this PUT would turn an update into a read or a
     * sign-out for the same token.
     */
    @PUT("users/{authtoken}")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> updateUserInfo(@Path("authtoken") String authtoken,
                                      @Body JsonObject jsonBody);


    //CREATE ACCOUNT
    @POST("users/create")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> createAccount(@Body JsonObject jsonBody);

    //GET USER DETAIL
    @GET("users/{authtoken}")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> userDetail(@Path("authtoken") String authtoken);

    //GET USER CONTACT DETAILS
    @GET("users/{authtoken}/contactdetails")
    Call<ResponseBody> userContactDetails(@Path("authtoken") String authtoken);

    //USER SIGN OUT
    @DELETE("users/{authtoken}")
    Call<ResponseBody> userSignOut(@Path("authtoken") String authtoken);

    //SET CUSTOM FIELD
    @PUT("baskets/{basketid}/customfields")
    Call<ResponseBody> setCustomField(@Path("basketid") String basketId, @Body JsonObject jsonBody);

    //GET saved delivery addresses
    @GET("users/{authtoken}/userdeliveryaddresses")
    Call<ResponseBody> getSavedDeliveryAddresses(@Path("authtoken") String authtoken);

    //GET gift card balance
    @Headers(CONTENT_JSON_HEADER)
    @POST("baskets/{basketId}/billingschemes/{billingSchemeId}/retrievebalance")
    Call<ResponseBody> getGiftCardBalance(@Path("basketId") String basketId,
                                          @Path("billingSchemeId") String billingSchemeId,
                                          @Body JsonObject jsonBody
    );


    //GET USER BILLING ACCOUNTS
    @GET("users/{authtoken}/billingaccounts")
    Call<ResponseBody> getCreditCards(@Path("authtoken") String authtoken);

    /**
     * addressId is a long written as decimal text, so 1234567890123 yields
     * users/{token}/userdeliveryaddresses/1234567890123. deleteItem and editProduct also take long
     * ids, but deleteCreditCard below takes an int billingId, so an id above 2147483647 cannot be
     * passed to it.
     */
    @DELETE("users/{authtoken}/userdeliveryaddresses/{addressId}")
    Call<ResponseBody> deleteSavedDeliveryAddress(@Path("authtoken") String authtoken,
                                                  @Path("addressId") long addressId);

    //SUBSCRIBE MAILL
    @FormUrlEncoded
    @POST("subscribe.aspx?lid=34364")
    Call<ResponseBody> subscribeMail(@Field("Full Name") String name,
                                     @Field("Email Address") String emailAdress,
                                     @Field("SubAction") String subAction,
                                     @Field("MID") String mid,
                                     @Field("thx") String thx,
                                     @Field("err") String err,
                                     @Field("usub") String usub);

    //UNSUBSCRIBE MAIL
    @FormUrlEncoded
    @POST("subscribe.aspx?lid=34364")
    Call<ResponseBody> unSubscribeMail(@Field("Full Name") String name,
                                       @Field("Email Address") String emailAdress,
                                       @Field("SubAction") String subAction,
                                       @Field("MID") String mid,
                                       @Field("thx") String thx,
                                       @Field("err") String err,
                                       @Field("usub") String usub);


    //DELETE CREDIT CARDS
    @DELETE("users/{authtoken}/billingaccounts/{billingId}")
    Call<GenericMessageResponse> deleteCreditCard(@Path("authtoken") String authtoken,
                                                  @Path("billingId") int billingId
    );

    //ADD TIP
    @PUT("baskets/{basketid}/tip")
    Call<ResponseBody> addTip(@Path("basketid") String basketId,
                              @Body JsonObject jsonBody);

    //GET PRODUCT OPTIONS MODIFIER
    @GET("products/{product_id}/modifiers")
    Call<ResponseBody> getProductsOptions(@Path("product_id") int productId);

    //GET WAITLIST
    @GET("lite?campaign=dinetime&campaigntype=c2bc&action=dtgetwebaheadstatus")
    @Headers({CONTENT_JSON_HEADER, ACCEPT_JSON_HEADER})
    Call<ResponseBody> getWaitlist(@Query("confirmationnumberid") int confirmationnumberid,
                                   @Query("clientkey") int clientkey
    );

    //REMOVE WAITLIST
    @GET("lite?campaign=dinetime&campaigntype=c2bc&sessionid=&action=dtcancelwaitlist")
    @Headers({CONTENT_JSON_HEADER, ACCEPT_JSON_HEADER})
    Call<ResponseBody> removeWaitlist(
            @Query("clientkey") int clientkey,
            @Query("visitid") String visitID
    );

    //GET LOCATIONS
    @GET("ajax")
    @Headers({CONTENT_JSON_HEADER, ACCEPT_JSON_HEADER})
    Call<ResponseBody> getLocations(@Query("xml_request") String xmlrequest
    );

    //ADD COUPON
    @PUT("baskets/{basketid}/coupon")
    Call<ResponseBody> addCoupon(@Path("basketid") String basketId,
                                 @Body JsonObject jsonBody);

    //REMOVE COUPON
    @DELETE("baskets/{basketid}/coupon")
    Call<ResponseBody> removeCoupon(@Path("basketid") String basketId);

    //GetOrderquery
    @Headers(CONTENT_JSON_HEADER)
    @POST("OrderQuery")
    Call<ResponseBody> getOrderQuery(@Body JsonObject jsonBody);

    //GET gift card balance
    @Headers({"Content-Type: application/xml; charset=utf-8", "Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY;product=mobile-fis-cnpapi"})
    @POST("communicator/online")
    Call<ResponseBody> getGCBalance(@Body RequestBody jsonBody);

    /**
     * This method has the same verb, path and headers as getGCBalance just above, so only the XML
     * body the caller builds tells the two requests apart. The argument is an OkHttp RequestBody
     * rather than a model, so it skips the converter and its bytes are sent exactly as given,
     * under the XML Content-Type from this annotation.
     */
    @Headers({"Content-Type: application/xml; charset=utf-8", "Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY;product=mobile-fis-cnpapi"})
    @POST("communicator/online")
    Call<ResponseBody> getRegistartionToken(@Body RequestBody jsonBody);

    @FormUrlEncoded
    @POST("eProtect/paypage")
    Call<ResponseBody> eProtectpayPage(@Field("paypageId") String paypageId,
                                       @Field("reportGroup") String reportGroup,
                                       @Field("orderId") String orderId,
                                       @Field("id") String expirationDate,
                                       @Field("accountNumber") String cardNumber,
                                       @Field("cvv") String cvv);


    /**
     * This overload adds pciNonSensitive, sent as the text "true" or "false". Java picks it only
     * when a seventh, boolean argument is supplied, and the six shared fields keep the same form
     * keys as the overload above.
     */
    @FormUrlEncoded
    @POST("eProtect/paypage")
    Call<ResponseBody> eProtectpayPage(@Field("paypageId") String paypageId,
                                       @Field("reportGroup") String reportGroup,
                                       @Field("orderId") String orderId,
                                       @Field("id") String expirationDate,
                                       @Field("accountNumber") String cardNumber,
                                       @Field("cvv") String cvv,
                                       @Field("pciNonSensitive") boolean pciNonSensitive);

    /**
     * Like OrderQuery, PayOrder is a relative path with no leading slash, so Retrofit appends it
     * to the base URL's own path. The JSON body goes through the converter, as with the other
     * JsonObject posts.
     */
    @Headers(CONTENT_JSON_HEADER)
    @POST("PayOrder")
    Call<ResponseBody> getPayOrder(@Body JsonObject jsonBody);

    //GET DISCLAIMERS
    @GET("restaurants/{restaurant_id}/disclaimers")
    @Headers(CONTENT_JSON_HEADER)
    Call<ResponseBody> getDisclaimers(@Path("restaurant_id") int vendorId);

    //JOIN WAITLIST
    @GET("lite?campaign=dinetime&campaigntype=c2bc&sessionid=&action=dtaddwaitlist")
    @Headers({CONTENT_JSON_HEADER, ACCEPT_JSON_HEADER})
    Call<ResponseBody> joinWaitlist(@Query("firstname") String firstName,
                                    @Query("lastname") String lastName,
                                    @Query("cellphone") String cellphone,
                                    @Query("emailaddress") String emailAddress,
                                    @Query("guestcount") int guestCount,
                                    @Query("emailsubscription") boolean emailSubscription,
                                    @Query("legalack") boolean legalack,
                                    @Query("clientkey") int clientkey
    );

    //MODIFY WAITLIST
    @GET("lite?campaign=dinetime&campaigntype=c2bc&sessionid=&action=dteditwaitlist&legalack=true")
    @Headers({CONTENT_JSON_HEADER, ACCEPT_JSON_HEADER})
    Call<ResponseBody> modifyWaitlist(@Query("guestcount") int guestCount,
                                      @Query("clientkey") int clientkey,
                                      @Query("visitid") String visitId
    );


}
