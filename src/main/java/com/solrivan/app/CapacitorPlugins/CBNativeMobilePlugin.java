/*
 * Capacitor plugin with two calls from the web layer. `launchPayAtTable` takes a store as JSON and
 * checks the store's pay-in-app flag, its live date and its POS system. If all pass, it opens
 * `AddReceiptActivity` with the store passed along; otherwise it shows a toast and rejects the
 * call. `setUserEmailAddrForPushNotifications` hands a non-empty email to the Marketing Cloud SDK
 * as the contact key and always resolves.
 */
package com.solrivan.app.CapacitorPlugins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrivan.app.Activities.AddReceiptActivity;
import com.solrivan.app.Models.payattable.BrandifyStoreInfo;
import com.solrivan.app.Utils.CalendarUtils;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.google.gson.Gson;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import java.util.Date;

@NativePlugin
public class CBNativeMobilePlugin extends Plugin {
    /**
     * Used as both the toast text and the rejection message whenever a store cannot be used,
     * including when the option is missing.
     */
    private static final String PAY_AT_STORE_NOT_SUPPORTED = "Sorry! your nearest store does not support Pay at Table functionality";

    @PluginMethod
    public void launchPayAtTable(PluginCall call) {
        // The empty default lets a missing option and an empty string take the same rejection
        // path.
        String payAtTableStore = call.getString("payAtTableStore", "");

        if (TextUtils.isEmpty(payAtTableStore)) {
            displayErrorAndReturnFailure(call, PAY_AT_STORE_NOT_SUPPORTED);
            return;
        }

        // Actual data to launch Pay At Store
        BrandifyStoreInfo brandifyStoreInfo = new Gson().fromJson(payAtTableStore, BrandifyStoreInfo.class);

        // Gson returns null for the literal JSON text "null", so this check sends that case to the
        // same rejection as an unsupported store.
        if (brandifyStoreInfo != null && isPayInAppSupportedForThisStore(brandifyStoreInfo)) {
            launchPayInApp(call, brandifyStoreInfo);
        } else {
            // No Pay in App functionality for this store.
            displayErrorAndReturnFailure(call, PAY_AT_STORE_NOT_SUPPORTED);
        }
    }

    @PluginMethod
    public void setUserEmailAddrForPushNotifications(PluginCall call) {
        String userEmailAddress = call.getString("emailAddress", "");

        // An empty or missing email leaves the registration unchanged, but the call still
        // resolves.
        if (!TextUtils.isEmpty(userEmailAddress)) {
            // The contact key is set inside the SDK callback, and the plugin call is resolved
            // right after the request is made, not from inside that callback.
            MarketingCloudSdk.requestSdk(
                    sdk -> sdk.getRegistrationManager().edit().setContactKey(userEmailAddress).commit()
            );
        }

        call.success();
    }

    /**
     * The store object goes into the intent as a Serializable under "brandify_store_info", so
     * `AddReceiptActivity` has to read it back under that same key.
     */
    private void launchPayInApp(PluginCall call, BrandifyStoreInfo brandifyStoreInfo) {
        final Bundle storeInfoBundle = new Bundle();
        storeInfoBundle.putSerializable("brandify_store_info", brandifyStoreInfo);

        final Context context = bridge.getContext();
        Intent addReceiptIntent = new Intent(getContext(), AddReceiptActivity.class);
        addReceiptIntent.putExtras(storeInfoBundle);

        // If startActivity throws, for example because no activity matches the intent, the
        // exception message is shown as a toast and returned as the rejection.
        try {
            context.startActivity(addReceiptIntent);
            call.success();
        } catch (Exception ex) {
            displayErrorAndReturnFailure(call, ex.getLocalizedMessage());
        }
    }

    /**
     * Display toast message and return rejected promise.
     *
     * @param call Capacitor Plugin Caller.
     * @param err Message describing error.
     */
    private void displayErrorAndReturnFailure(PluginCall call, String err) {
        // Display Error
        Toast.makeText(bridge.getContext(), err, Toast.LENGTH_LONG).show();

        // Return Failed Capacitor Promise
        call.error(err);
    }

    /**
     * Determine if Pay At Store is supported by nearest store info.
     *
     * @param brandifyStoreInfo Nearest Store Info.
     *
     * @return true if Pay-At-Store is supported, false otherwise.
     */
    private boolean isPayInAppSupportedForThisStore(BrandifyStoreInfo brandifyStoreInfo) {
        String payInApp = brandifyStoreInfo.getPay_in_app();
        String liveDateTime = brandifyStoreInfo.getMax_live_date();
        String pos_system = brandifyStoreInfo.getPossystem();

        // All three must hold. For example, pay_in_app "1", a max live date on or before now, and
        // possystem "MAX" give true, while pay_in_app "0" gives false at once. Because && stops
        // early, the date is only parsed once the flag is "1".
        boolean isPayInStoreSupported = "1".equals(payInApp) && isThisDateEarlierOrEqualToToday(liveDateTime) && !TextUtils.isEmpty(pos_system);

        return isPayInStoreSupported;
    }

    /**
     * Determine if "Earlier Date" is Earlier or equal to "Today".
     *
     * @param earlierDate Earlier Date
     *
     * @return true if 'Earlier Date' is earlier than or equal to "Today", false otherwise.
     */
    private boolean isThisDateEarlierOrEqualToToday(String earlierDate) {
        boolean isValidDate = false;

        // An empty or missing live date counts as not yet live, so the store is refused.
        if (!TextUtils.isEmpty(earlierDate)) {
            Date expDate = CalendarUtils.INSTANCE.getMaxLiveDate(earlierDate);
            Date currDate = CalendarUtils.INSTANCE.getCurrentDate();

            // If either date comes back null from CalendarUtils, the result is false. compareTo <=
            // 0 accepts a live date equal to or before the current date.
            isValidDate = (expDate != null && currDate != null && expDate.compareTo(currDate) <= 0);
        }

        return  isValidDate;
    }

    private String getTestMaxStore() {
        return "{\"monday_open\":null,\"carryout_pickup_friday_open\":null,\"latitude\":\"36.0\",\"province\":null,\"tuesday_open\":null,\"frontporchdining\":null,\"longitude\":\"-86.0\",\"uid\":-2101386025,\"carryout_pickup_sunday_open\":null,\"companyuid\":\"00000000-0000-0000-0000-000000000000\",\"name\":\"Max Lab 130\",\"carryout_curbside_thursday_close\":null,\"front_porch_dining\":null,\"pay_in_app\":\"1\",\"beer_wine\":null,\"carryout_curbside_tuesday_close\":null,\"_distanceuom\":\"mile\",\"saturday_close\":null,\"featuredmenu\":null,\"catering_delivery\":null,\"fax\":null,\"catering_deliveryavailable\":null,\"thursday_close\":null,\"catering_pickup_monday_open\":null,\"holidayhns\":null,\"carryout_pickup_saturday_open\":null,\"address2\":null,\"catering_pickup_thursday_close\":null,\"carryout_curbside_friday_close\":null,\"carryout_pickup_friday_close\":null,\"olo_unique_name\":\"max-pos-lab-130\",\"wteffective\":null,\"catering_pickup_saturday_open\":null,\"catering_pickup_wednesday_open\":null,\"exit\":null,\"catering_pickup_tuesday_close\":null,\"specialnotes\":null,\"catering_delivery_hours\":null,\"carryout_curbside_thursday_open\":null,\"carryout_curbside_sunday_open\":null,\"dispatchindividual\":null,\"cateringtestdma\":null,\"carryout_curbside_wednesday_open\":null,\"carryout_curbside_monday_open\":null,\"interstate\":null,\"monday_close\":null,\"onlineorderingtest\":null,\"localpage_image2\":null,\"nowopen\":null,\"dinein\":null,\"icon\":\"default\",\"bho\":\"[]\",\"openingdate\":null,\"integratedcateringdelivery\":null,\"catering_pickup_friday_close\":null,\"catering_pickup_sunday_open\":null,\"_distance_from_mylocation\":\"0.24\",\"city\":\"Exampleville\",\"webaheadstatus\":null,\"storeuid\":null,\"catering_pickup_thursday_open\":null,\"catering_pickup_saturday_close\":null,\"spanish_breakfast\":null,\"avgwaittime\":null,\"carryout_pickup_sunday_close\":null,\"tuesday_close\":null,\"phone\":\"(555) 010-0100\",\"_distance\":\"3.87\",\"familyvaluemeals\":null,\"alternate_name\":\"Max Lab 130\",\"catering_pickup_tuesday_open\":null,\"notations\":null,\"carryout_curbside_monday_close\":null,\"aboutus_description\":null,\"catering_pickup_wednesday_close\":null,\"spanish_lunchdinner\":\"http://www.restaurant.example/menupdfs/STORE_2_LD_MENU_ES.pdf\",\"olo_store\":\"1\",\"friday_open\":null,\"carryout_pickup_saturday_close\":null,\"specialhours\":\"12/24/2018 6:00am - 2:00pm, 12/25/2018 Closed\",\"park\":\"1\",\"carryout_curbside_sunday_close\":null,\"catering_pickup_sunday_close\":null,\"carryout_pickup_thursday_open\":null,\"postalcode\":\"00000-0000\",\"carryout_pickup_wednesday_open\":null,\"catering_menu\":null,\"localpage_image1\":null,\"catering_pickup_friday_open\":null,\"carryout_curbside_wednesday_close\":null,\"pilot_program\":null,\"temporarilyclosed\":null,\"sunday_open\":null,\"carryout_pickup_monday_close\":null,\"yelpreopendate\":null,\"carryoutdelivery\":null,\"country\":\"US\",\"carryout_curbside_saturday_close\":null,\"integrated_carryout_curbside\":null,\"english_breakfast\":null,\"individualmeals\":null,\"facebookpage\":null,\"careers\":null,\"openingsoon\":null,\"labslocation\":null,\"carryout_pickup_tuesday_close\":null,\"state\":\"TN\",\"pickup\":null,\"carryout_pickup_tuesday_open\":null,\"possystem\":\"MAX\",\"english_lunchdinner\":null,\"sunday_close\":null,\"max_live_date\":\"10/27/19\",\"thursday_open\":null,\"clientkey\":\"130\",\"carryout_curbside_friday_open\":null,\"curbside\":null,\"olo_catering_unique_name\":\"max-pos-lab-130\",\"wednesday_open\":null,\"address1\":\"100 Example Street\",\"carryout_pickup_thursday_close\":null,\"wednesday_close\":null,\"onlineordering\":\"https://ordering.example/menu/max-130-lab-sandbox\",\"carryout_pickup_monday_open\":null,\"friday_close\":null,\"catering\":null,\"catering_pickup_monday_close\":null,\"ordertalk_id\":null,\"catering_deliverylaunchdate\":null,\"waitlist_flag\":null,\"carryout_pickup_wednesday_close\":null,\"carryout_curbside_tuesday_open\":null,\"saturday_open\":null,\"localpage_image3\":null,\"carryout_curbside_saturday_open\":null}";
    }
}
