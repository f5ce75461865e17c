// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.solrivan.app.Models.ProductCache (no Realm processor runs here).
package io.realm;

import com.solrivan.app.Models.*;

public interface com_solrivan_app_Models_ProductCacheRealmProxyInterface {
    long realmGet$cachedAtMilliSeconds();
    int realmGet$storeId();
    void realmSet$cachedAtMilliSeconds(long value);
    void realmSet$storeId(int value);
}
