/*
 * Realm-stored wrapper around the list of OptionGroup records that Gson reads from the JSON key
 * optiongroups; Product keeps one of these as its info object.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solrivan_app_Models_ProductOptionGroupsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ProductOptionGroups extends RealmObject implements Serializable,
        com_solrivan_app_Models_ProductOptionGroupsRealmProxyInterface {

    /**
     * Null when the JSON lacks the key, since the field has no initializer.
     */
    @SerializedName("optiongroups")
    RealmList<OptionGroup> optionGroup;


    /**
     * Only a Realm proxy instance passes this check and gets its object context injected.
     */
    public ProductOptionGroups()
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<OptionGroup> getOptionGroup() {
        return realmGet$optionGroup();
    }

    public void setOptionGroup(RealmList<OptionGroup> optionGroup) {
        realmSet$optionGroup(optionGroup);
    }

    @Override
    public RealmList realmGet$optionGroup() {
        return optionGroup;
    }

    /**
     * Stores the given raw list as is, so the caller's list becomes this object's state.
     */
    @Override
    public void realmSet$optionGroup(RealmList value) {
        optionGroup=value;
    }
}
