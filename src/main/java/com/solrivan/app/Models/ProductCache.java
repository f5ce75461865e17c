/*
 * Pairs a store id with a millisecond time value as a Realm object keyed by storeId, so each store
 * has at most one stored row. The two-argument constructor runs the proxy check first, then fills
 * both fields through the realmSet$ accessors. The getters and setters go through realmGet$ and
 * realmSet$ like the other Realm models.
 */
package com.solrivan.app.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_solrivan_app_Models_ProductCacheRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ProductCache extends RealmObject implements Serializable,
        com_solrivan_app_Models_ProductCacheRealmProxyInterface {
    /**
     * As primary key, storing a second ProductCache with the same storeId either fails or replaces
     * the row, depending on the Realm insert call used.
     */
    @PrimaryKey
    int storeId;
    long cachedAtMilliSeconds;

    public ProductCache()
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * productCacheTime becomes cachedAtMilliSeconds with no check, so zero or a negative value is
     * stored as given.
     */
    public ProductCache(int storeId, long productCacheTime)
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$storeId(storeId);
        realmSet$cachedAtMilliSeconds((productCacheTime));
    }

    public int getStoreId() {
        return realmGet$storeId();
    }

    public void setStoreId(int storeId) {
        realmSet$storeId(storeId);
    }

    public long getCachedAtMilliSeconds() {
        return realmGet$cachedAtMilliSeconds();
    }

    public void setCachedAtMilliSeconds(long cachedAtMilliSeconds) {
        realmSet$cachedAtMilliSeconds(cachedAtMilliSeconds);
    }

    @Override
    public long realmGet$cachedAtMilliSeconds() {
        return cachedAtMilliSeconds;
    }

    @Override
    public int realmGet$storeId() {
        return storeId;
    }

    @Override
    public void realmSet$cachedAtMilliSeconds(long value) {
        cachedAtMilliSeconds=value;
    }

    @Override
    public void realmSet$storeId(int value) {
        storeId=value;
    }
}
