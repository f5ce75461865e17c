/*
 * Sends analytics events from the web layer to Firebase Analytics through a Capacitor plugin,
 * turning an optional JSON `bundle` option into an Android Bundle first. The analytics instance is
 * fetched once in `load()`, so `logEvent` rejects if called before that. `jsonToBundle` and
 * `jsonStringToBundle` recurse into each other to turn nested objects and arrays of objects into
 * nested Bundles. Any JSON error or Firebase exception is caught and sent back as the call's
 * rejection message.
 */
package com.solrivan.app.CapacitorPlugins;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@NativePlugin
public class CBNativeFirebasePlugin extends Plugin {
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void load() {
        this.bridge.getContext();
        // Uses the application context, not the activity, so the instance is not tied to one
        // activity's life.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity().getApplicationContext());
        super.load();
    }

    @PluginMethod
    public void logEvent(final PluginCall call) {
        try {
            if (mFirebaseAnalytics == null) {
                call.error("Firebase instance is null");
                return;
            }

            if (!call.hasOption("eventName")) {
                call.error("eventName property is missing");
                return;
            }

            String eventName = call.getString("eventName");
            // A missing `bundle` option gives null, and the event is then logged with no
            // parameters.
            JSONObject bundleJson = call.getData().getJSObject("bundle");
            Bundle bundleData = bundleJson == null ? null : jsonToBundle(bundleJson);

            mFirebaseAnalytics.logEvent(eventName, bundleData);

            call.success();
        } catch(Exception ex) {
            call.error(ex.getLocalizedMessage());
        }
    }

    @PluginMethod
    public void logMobileAppEcommerce(final PluginCall call) {
        String payload = call.getString("payload", "");
        call.success();
    }

    /**
     * Returns null for any text that does not parse as a JSON object, such as "5" or "abc".
     * `jsonToBundle` uses that null to move on to its other cases.
     */
    private static Bundle jsonStringToBundle(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return jsonToBundle(jsonObject);

        } catch (JSONException err) {
            return null;

        }
    }

    private static Bundle jsonToBundle(JSONObject jObject) throws JSONException {
        Bundle bundle = new Bundle();

        // Get the iterator (object) of the input json
        Iterator<String> iKeys = jObject.keys();

        // Get each key in the json
        while (iKeys.hasNext()) {
            String key = iKeys.next();

            // Get the value of the key as a string
            String value = jObject.getString(key);

            Bundle bundleValue = jsonStringToBundle(value);
            if (bundleValue != null) {
                bundle.putBundle(key, bundleValue);
                continue;
            }

            // Checked before tokenizing because an empty string cannot be tokenized into a value.
            if (TextUtils.isEmpty(value)) {
                bundle.putString(key, value);
                continue;
            }

            Object obj = new JSONTokener(value).nextValue();
            if (obj instanceof JSONObject) {
                bundle.putString(key, value);
            } else if (obj instanceof JSONArray) {
                ArrayList bundleList = new ArrayList<Bundle>();
                JSONArray dataArray = (JSONArray) obj;

                // Every array element must be a JSON object; a number or string element makes
                // getJSONObject throw, and that rejects the whole logEvent call.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObject = dataArray.getJSONObject(i);
                    Bundle itemObjectBundle = jsonToBundle(itemObject);
                    bundleList.add(itemObjectBundle);
                }

                bundle.putParcelableArray(key, (Parcelable[]) bundleList.toArray(new Parcelable[dataArray.length()]));
            } else {
                bundle.putString(key, value);
            }
        }

        return bundle;
    }
}
