// Stand-in for Realm Java's generated-proxy interface. The in-memory Realm stand-in makes no
// proxies, so no object implements it; the models' instanceof checks stay false.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
