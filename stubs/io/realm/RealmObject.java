// Stand-in for Realm Java's RealmObject (Realm's native library can't load on this host).
// A plain base class: objects live in the in-memory Realm stand-in (io.realm.Realm).
package io.realm;

public abstract class RealmObject {
}
