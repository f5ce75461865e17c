package com.solrivan.app.Utils.Network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per backend the older screens talk to. Every base URL hangs off the app's host
 * setting: the system property solrivan.backend.url, else base_url in the classpath resource
 * solrivan-hosts.properties; each backend has its own path under it.
 */
public class RetrofitHelper {
    private static final String HOSTS_RESOURCE = "solrivan-hosts.properties";
    private static final String HOSTS_KEY = "base_url";
    private static final String OVERRIDE_PROPERTY = "solrivan.backend.url";
    private static final String DEFAULT_BASE_URL = "http://localhost";

    private static final Map<String, Retrofit> INSTANCES = new HashMap<>();

    private RetrofitHelper() {
    }

    /** Ordering API: restaurants, baskets, users, products. */
    public static Retrofit getInstance() {
        return forPath("legacy/ordering/");
    }

    /** Day parts. */
    public static Retrofit getSiteCoreInstance() {
        return forPath("legacy/sitecore/");
    }

    /** Newsletter subscription. */
    public static Retrofit getEmailSubscription() {
        return forPath("legacy/subscription/");
    }

    /** Store locator. */
    public static Retrofit getBrandifyLocations() {
        return forPath("legacy/locator/");
    }

    /** Card processor: gift-card balance and registration tokens (XML). */
    public static Retrofit getWorldPay() {
        return forPath("legacy/worldpay/");
    }

    /** Card processor's pay page (form posts). */
    public static Retrofit getWorldPayEProtect() {
        return forPath("legacy/eprotect/");
    }

    /** Pay at table: order query and pay order. */
    public static Retrofit getLSRetailInstance() {
        return forPath("legacy/payattable/");
    }

    /** Waitlist. */
    public static Retrofit getDTInstance() {
        return forPath("legacy/dinetime/");
    }

    private static synchronized Retrofit forPath(String path) {
        String baseUrl = baseUrl() + path;
        Retrofit retrofit = INSTANCES.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callers touch their views in the callbacks: they run on the main thread.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            INSTANCES.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    static String baseUrl() {
        String url = System.getProperty(OVERRIDE_PROPERTY);
        if (url == null || url.isEmpty()) {
            Properties hosts = new Properties();
            try (InputStream in = RetrofitHelper.class.getClassLoader().getResourceAsStream(HOSTS_RESOURCE)) {
                if (in != null) {
                    hosts.load(in);
                }
            } catch (IOException ignored) {
                // no host setting: the default below
            }
            url = hosts.getProperty(HOSTS_KEY, DEFAULT_BASE_URL);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
