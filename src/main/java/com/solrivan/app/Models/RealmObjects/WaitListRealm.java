/*
 * Records one wait-list entry in Realm, keyed by a string id, and implements Serializable so the
 * object can go through Java serialization. The copy constructor builds a separate instance from
 * another entry by calling the setters.
 */
package com.solrivan.app.Models.RealmObjects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class WaitListRealm extends RealmObject implements Serializable
{
    /**
     * Realm keeps one row per id; the other fields carry no Gson names, so any JSON mapping uses
     * the field names as written.
     */
    @PrimaryKey
    String id;
    int waitListConfirmNum;
    String clientKey;
    int numInParty;
    String estWaitTime;
    String storeAddress;
    String name;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads rows.
     */
    public WaitListRealm(){}

    /**
     * Copies all seven fields one by one, so a field added to the class must also be added here or
     * copies will lose it.
     */
    public WaitListRealm(WaitListRealm wlr)
    {
        setId(wlr.getId());
        setWaitListConfirmNum(wlr.getWaitListConfirmNum());
        setClientKey(wlr.getClientKey());
        setNumInParty(wlr.getNumInParty());
        setEstWaitTime(wlr.getEstWaitTime());
        setStoreAddress(wlr.getStoreAddress());
        setName(wlr.getName());
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWaitListConfirmNum() {
        return waitListConfirmNum;
    }

    public void setWaitListConfirmNum(int waitListConfirmNum) {
        this.waitListConfirmNum = waitListConfirmNum;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public int getNumInParty() {
        return numInParty;
    }

    public void setNumInParty(int numInParty) {
        this.numInParty = numInParty;
    }

    public String getEstWaitTime() {
        return estWaitTime;
    }

    public void setEstWaitTime(String estWaitTime) {
        this.estWaitTime = estWaitTime;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
