package com.solrivan.app.Utils.Network

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.realm.Realm
import io.realm.RealmObject

//MARK: REALM Helpers

object RealmHelper {

    //ADD TO REALM
    /**
     * ADD/ UPDATE JSON OBJECT TO REALM
     * @param response JSONOBJECT TO ADD
     * @param ofType THE TYPE OF REALM OBJECT TO ADD
     */
    fun <T: RealmObject>cacheResponse(response: JsonObject, ofType: Class<T>) {
        // Each call opens its own instance and runs one transaction for the single object.
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                val realmObject = Gson().fromJson(response, ofType)
                // copyToRealmOrUpdate requires T to have a primary key. A row with the same key is
                // overwritten.
                realm.copyToRealmOrUpdate(realmObject)
            }
        })
        realm.close()
    }

    /**
     * ADD/ UPDATE JSON ARRAY TO REALM
     * @param array JSONARRAY TO ADD
     * @param ofType THE TYPE OF REALM OBJECT TO ADD
     */
    fun <T: RealmObject>cacheJSONArray(array: JsonArray, ofType: Class<T>) {
        // One transaction per element. An empty array gives the empty range 0..-1, so nothing
        // runs. Elements must be JsonObject.
        for (i: Int in 0..(array.size() - 1)) {
            cacheResponse(array.get(i) as JsonObject, ofType)
        }
    }

    //QUERY REALM

    /**
     * QUERY FOR ALL IN REALM TABLE
     * @return UNMANAGED COPIES OF ALL OBJECTS
     */
    fun <T: RealmObject>queryRealmForAll(ofType: Class<T>): List<T>? {
        var realmObject: List<T>? = null
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                realmObject = realm.copyFromRealm(realm.where(ofType).findAll())
            }
        })
        // The instance is closed here, so only unmanaged copies can be handed back.
        realm.close()
        return realmObject
    }

    /**
     * QUERY FIELD IN REALM TABLE
     * @param field FIELD TO QUERY
     * @param uid VALUE TO QUERY FOR
     * @return UNMANAGED COPY OF THE FIRST MATCH
     */
    fun <T: RealmObject>queryRealm(ofType: Class<T>, field: String, uid: String): T? {
        var realmObject: T? = null
        val realm = Realm.getDefaultInstance()
        try {
            realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    // With no matching row, realmObject stays null.
                    realmObject = realm.where(ofType).equalTo(field, uid).findFirst()?.let { realm.copyFromRealm(it) }
                }
            })
        } finally {
            realm.close()
        }
        return realmObject
    }

    /**
     * QUERY FOR FIRST IN REALM
     * @return UNMANAGED COPY OF THE FIRST OBJECT, OR NULL IF THE TABLE IS EMPTY
     */
    fun <T: RealmObject>queryRealmForFirst(ofType: Class<T>): T? {
        var realmObject: T? = null
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                // The count check keeps findFirst()!! from throwing on an empty table.
                if (realm.where(ofType).count() > 0) {
                    realmObject = realm.copyFromRealm(realm.where(ofType).findFirst()!!)
                }
            }
        })
        realm.close()
        return realmObject
    }

    /**
     * ADD/UPDATE A  REALM OBJECT
     * @param userVehicle REALM OBJECT TO ADD/UPDATE
     */
    fun cacheRealmObject(userVehicle: RealmObject) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                // The object must have a primary key. An existing row with that key is replaced.
                realm.copyToRealmOrUpdate(userVehicle)
            }
        })
        realm.close()
    }
}
