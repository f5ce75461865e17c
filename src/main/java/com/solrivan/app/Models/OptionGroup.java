/*
 * Describes one group of choosable options for a menu item, read from JSON by Gson through the
 * @SerializedName keys and stored by Realm as a RealmObject. It holds the group's ids, selection
 * and quantity limits, an availability object, metadata entries and the list of Option objects it
 * offers. Every public getter and setter goes through a realmGet$ or realmSet$ accessor rather
 * than the field, so a Realm proxy subclass can override those accessors to read and write the
 * database. On an unmanaged instance they simply read and write the fields declared here. The
 * class is also Serializable, so it can travel through Java serialization.
 */
package com.solrivan.app.Models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solrivan_app_Models_OptionGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Because this class implements Realm's proxy interface for itself, it must supply each realmGet$
 * and realmSet$ method; a new persisted field needs its own accessor pair further down.
 */
public class OptionGroup extends RealmObject implements Serializable,
        com_solrivan_app_Models_OptionGroupRealmProxyInterface {

    @SerializedName("id")
    private long id;
    /**
     * A primitive long, so it stays 0 when the JSON omits the key and no setter is called.
     */
    @SerializedName("chainmodifierid")
    private long chainModifierId;
    @SerializedName("description")
    private String description;
    /**
     * A missing JSON key leaves this false, so the group reads as not mandatory unless the payload
     * says otherwise.
     */
    @SerializedName("mandatory")
    private boolean mandatory;
    /**
     * This limit and the ones below are kept as the raw strings from the JSON; nothing in this
     * class parses or checks them, so callers must convert them and handle null when a key is
     * absent.
     */
    @SerializedName("minselects")
    private String minSelects;
    @SerializedName("maxselects")
    private String maxSelects;
    @SerializedName("minaggregatequantity")
    private String minAggregateQuantity;
    @SerializedName("maxaggregatequantity")
    private String maxAggregateQuantity;
    @SerializedName("minchoicequantity")
    private String minChoiceQuantity;
    @SerializedName("maxchoicequantity")
    private String maxChoiceQuantity;
    /**
     * Defaults to false when absent; the choice-quantity strings around it are stored whether or
     * not this flag is set.
     */
    @SerializedName("supportschoicequantities")
    private boolean supportsChoiceQuantities;
    @SerializedName("choicequantityincrement")
    private String choiceQuantityIncrement;
    /**
     * Held as text while the ids above are longs, so comparing it with a numeric id needs a
     * conversion.
     */
    @SerializedName("parentchoiceid")
    private String parentChoiceId;

    /**
     * A single linked object rather than a list; it is null when the JSON has no availability
     * entry.
     */
    @SerializedName("availability")
    private MenuItemAvailability availability;

    /**
     * Kept in the order the JSON gives; null if the key is absent, since the field has no
     * initializer.
     */
    @SerializedName("metadata")
    private RealmList<MetaDataItem> metaDataItem;

    /**
     * The options offered by this group; like the metadata list, null until JSON or setOptions
     * supplies one.
     */
    @SerializedName("options")
    private RealmList<Option> options;

    /**
     * When Realm builds its proxy subclass this check is true and the object context is injected
     * before any field is used; for a plain new OptionGroup() it is false, leaving the object
     * unmanaged.
     */
    public OptionGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public long getChainModifierId() {
        return realmGet$chainModifierId();
    }

    public void setChainModifierId(long chainModifierId) {
        realmSet$chainModifierId(chainModifierId);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public boolean isMandatory() {
        return realmGet$mandatory();
    }

    public void setMandatory(boolean mandatory) {
        realmSet$mandatory(mandatory);
    }

    /**
     * On a managed object the returned RealmList is live and follows the database; on an unmanaged
     * one it is the very list held in the field, so changes to it change this group.
     */
    public RealmList<Option> getOptions() {
        return realmGet$options();
    }

    public void setOptions(RealmList<Option> options) {
        realmSet$options(options);
    }

    public String getParentChoiceId() {
        return realmGet$parentChoiceId();
    }

    public void setParentChoiceId(String parentChoiceId) {
        realmSet$parentChoiceId(parentChoiceId);
    }

    public String getMinSelects() {
        return realmGet$minSelects();
    }

    public void setMinSelects(String minSelects) {
        realmSet$minSelects(minSelects);
    }

    public String getMaxSelects() {
        return realmGet$maxSelects();
    }

    public void setMaxSelects(String maxSelects) {
        realmSet$maxSelects(maxSelects);
    }

    public String getMinAggregateQuantity() {
        return realmGet$minAggregateQuantity();
    }

    public void setMinAggregateQuantity(String minAggregateQuantity) {
        realmSet$minAggregateQuantity(minAggregateQuantity);
    }

    public String getMaxAggregateQuantity() {
        return realmGet$maxAggregateQuantity();
    }

    public void setMaxAggregateQuantity(String maxAggregateQuantity) {
        realmSet$maxAggregateQuantity(maxAggregateQuantity);
    }

    public String getMinChoiceQuantity() {
        return realmGet$minChoiceQuantity();
    }

    public void setMinChoiceQuantity(String minChoiceQuantity) {
        realmSet$minChoiceQuantity(minChoiceQuantity);
    }

    public String getMaxChoiceQuantity() {
        return realmGet$maxChoiceQuantity();
    }

    public void setMaxChoiceQuantity(String maxChoiceQuantity) {
        realmSet$maxChoiceQuantity(maxChoiceQuantity);
    }

    public boolean isSupportsChoiceQuantities() {
        return realmGet$supportsChoiceQuantities();
    }

    public void setSupportsChoiceQuantities(boolean supportsChoiceQuantities) {
        realmSet$supportsChoiceQuantities(supportsChoiceQuantities);
    }

    public String getChoiceQuantityIncrement() {
        return realmGet$choiceQuantityIncrement();
    }

    public void setChoiceQuantityIncrement(String choiceQuantityIncrement) {
        realmSet$choiceQuantityIncrement(choiceQuantityIncrement);
    }

    public MenuItemAvailability getAvailability() {
        return realmGet$availability();
    }

    public void setAvailability(MenuItemAvailability availability) {
        realmSet$availability(availability);
    }

    public RealmList<MetaDataItem> getMetaDataItem() {
        return realmGet$metaDataItem();
    }

    public void setMetaDataItem(RealmList<MetaDataItem> metaDataItem) {
        realmSet$metaDataItem(metaDataItem);
    }

    /**
     * The accessors from here on read and write the fields directly; they are what a Realm proxy
     * overrides, which is why the public getters and setters above call them instead of touching
     * the fields.
     */
    @Override
    public MenuItemAvailability realmGet$availability() {
        return availability;
    }

    @Override
    public long realmGet$chainModifierId() {
        return chainModifierId;
    }

    @Override
    public String realmGet$choiceQuantityIncrement() {
        return choiceQuantityIncrement;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$mandatory() {
        return mandatory;
    }

    @Override
    public String realmGet$maxAggregateQuantity() {
        return maxAggregateQuantity;
    }

    @Override
    public String realmGet$maxChoiceQuantity() {
        return maxChoiceQuantity;
    }

    @Override
    public String realmGet$maxSelects() {
        return maxSelects;
    }

    /**
     * Returns a raw RealmList to match the proxy interface signature; getMetaDataItem narrows it
     * to RealmList<MetaDataItem>.
     */
    @Override
    public RealmList realmGet$metaDataItem() {
        return metaDataItem;
    }

    @Override
    public String realmGet$minAggregateQuantity() {
        return minAggregateQuantity;
    }

    @Override
    public String realmGet$minChoiceQuantity() {
        return minChoiceQuantity;
    }

    @Override
    public String realmGet$minSelects() {
        return minSelects;
    }

    /**
     * Also raw; getOptions is the typed way to read it.
     */
    @Override
    public RealmList realmGet$options() {
        return options;
    }

    @Override
    public String realmGet$parentChoiceId() {
        return parentChoiceId;
    }

    @Override
    public boolean realmGet$supportsChoiceQuantities() {
        return supportsChoiceQuantities;
    }

    /**
     * The setters store the reference as given, with no null check, so the caller's object or list
     * becomes this group's state.
     */
    @Override
    public void realmSet$availability(MenuItemAvailability availability) {
        this.availability=availability;
    }

    @Override
    public void realmSet$chainModifierId(long chainModifierId) {
        this.chainModifierId=chainModifierId;
    }

    @Override
    public void realmSet$choiceQuantityIncrement(String choiceQuantityIncrement) {
        this.choiceQuantityIncrement=choiceQuantityIncrement;
    }

    @Override
    public void realmSet$description(String description) {
        this.description =description ;
    }

    @Override
    public void realmSet$id(long id) {
        this.id=id;
    }

    @Override
    public void realmSet$mandatory(boolean mandatory) {
        this.mandatory=mandatory;
    }

    @Override
    public void realmSet$maxAggregateQuantity(String maxAggregateQuantity) {
        this.maxAggregateQuantity=maxAggregateQuantity;
    }

    @Override
    public void realmSet$maxChoiceQuantity(String maxChoiceQuantity) {
        this.maxChoiceQuantity=maxChoiceQuantity;
    }

    @Override
    public void realmSet$maxSelects(String maxSelects) {
        this.maxSelects=maxSelects;
    }

    /**
     * Takes a raw RealmList, so the element type is not checked here; setMetaDataItem is the typed
     * entry point.
     */
    @Override
    public void realmSet$metaDataItem(RealmList metaDataItem) {
        this.metaDataItem=metaDataItem;
    }

    @Override
    public void realmSet$minAggregateQuantity(String minAggregateQuantity) {
        this.minAggregateQuantity=minAggregateQuantity;
    }

    @Override
    public void realmSet$minChoiceQuantity(String minChoiceQuantity) {
        this.minChoiceQuantity=minChoiceQuantity;
    }

    @Override
    public void realmSet$minSelects(String minSelects) {
        this.minSelects=minSelects;
    }

    /**
     * Same as the metadata setter: a raw list stored as is, with setOptions giving the typed form.
     */
    @Override
    public void realmSet$options(RealmList options) {
        this.options=options;
    }

    @Override
    public void realmSet$parentChoiceId(String parentChoiceId) {
        this.parentChoiceId=parentChoiceId;
    }

    @Override
    public void realmSet$supportsChoiceQuantities(boolean supportsChoiceQuantities) {
        this.supportsChoiceQuantities=supportsChoiceQuantities;
    }
}
