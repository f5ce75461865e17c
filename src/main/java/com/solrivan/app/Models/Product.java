/*
 * Represents one menu product read from JSON by Gson and stored by Realm, keyed by its @PrimaryKey
 * id. Besides scalar details such as name, cost, calorie strings, hours and quantity limits, it
 * links to metadata entries, labels, images, an availability object and a ProductOptionGroups
 * holder that in turn lists the product's OptionGroup records. As in the other Realm models here,
 * public getters and setters delegate to realmGet$ and realmSet$ accessors so that a managed proxy
 * can redirect them to the database. The only logic, isCustomBooleanFlagSet, scans the metadata
 * list for a key, ignoring letter case, and reads its value as a yes or true flag.
 */
package com.solrivan.app.Models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_solrivan_app_Models_ProductRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Product extends RealmObject implements Serializable,
        com_solrivan_app_Models_ProductRealmProxyInterface {

    /**
     * Realm allows one stored Product per id value; copyToRealm rejects a second object with the
     * same id, while copyToRealmOrUpdate overwrites the existing row.
     */
    @PrimaryKey
    @SerializedName("id")
    long id;

    long globalId;
    @SerializedName("chainproductid")
    long chainproductid;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    /**
     * Stored as a float and returned unchanged; this class does no rounding or currency handling.
     */
    @SerializedName("cost")
    float cost;
    /**
     * The calorie values and separator are raw strings; this class neither parses nor joins them.
     */
    @SerializedName("basecalories")
    String baseCalories;
    @SerializedName("maxcolories")
    String maxColories;
    @SerializedName("caloriesseparator")
    String caloriesSeparator;
    @SerializedName("displayid")
    String displayId;
    /**
     * Both hours are floats with no check here that startHour comes before endHour.
     */
    @SerializedName("starthour")
    float startHour;
    @SerializedName("endhour")
    float endHour;
    @SerializedName("imagefilename")
    String imageFileName;
    /**
     * Quantity limits and increment are kept as strings, like the option group limits, so callers
     * parse them and must allow for null.
     */
    @SerializedName("maximumquantity")
    String maxQuantity;
    @SerializedName("minimumquantity")
    String minQuantity;
    @SerializedName("quantityincrement")
    String quantityIncrement;


    String categoryName;

    /**
     * Null when the JSON has no metadata key; isCustomBooleanFlagSet checks for that before
     * iterating.
     */
    @SerializedName("metadata")
    RealmList<MetaDataItem> metaData;

    @SerializedName("menuitemlabels")
    RealmList<MenuItemLabel> menuItemLabels;

    @SerializedName("images")
    RealmList<Image> images;

    @SerializedName("availability")
    MenuItemAvailability availability;

    /**
     * Path to a product's choices: Product.info holds a ProductOptionGroups, whose optiongroups
     * list holds OptionGroup records, each holding its Option list.
     */
    @SerializedName("info")
    ProductOptionGroups info;


    /**
     * Same proxy check as the other models: only a Realm proxy instance gets its object context
     * injected.
     */
    public Product() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public long getGlobalId() {
        return realmGet$globalId();
    }

    public void setGlobalId(long globalId) {
        realmSet$globalId(globalId);
    }

    public String getCategoryName() {
        return realmGet$categoryName();
    }

    public void setCategoryName(String categoryName) {
        realmSet$categoryName(categoryName);
    }

    public long getId() {
        return realmGet$id();
    }

    /**
     * On a managed Product this writes the primary key, which Realm does not allow once the object
     * is stored; set it before the object is added.
     */
    public void setId(long id) {
        realmSet$id(id);
    }

    public long getChainproductid() {
        return realmGet$chainproductid();
    }

    public void setChainproductid(long chainproductid) {
        realmSet$chainproductid(chainproductid);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public float getCost() {
        return realmGet$cost();
    }

    public void setCost(float cost) {
        realmSet$cost(cost);
    }

    public String getBaseCalories() {
        return realmGet$baseCalories();
    }

    public void setBaseCalories(String baseCalories) {
        realmSet$baseCalories(baseCalories);
    }

    public String getMaxColories() {
        return realmGet$maxColories();
    }

    public void setMaxColories(String maxColories) {
        realmSet$maxColories(maxColories);
    }

    public String getCaloriesSeparator() {
        return realmGet$caloriesSeparator();
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        realmSet$caloriesSeparator(caloriesSeparator);
    }

    public String getDisplayId() {
        return realmGet$displayId();
    }

    public void setDisplayId(String displayId) {
        realmSet$displayId(displayId);
    }

    public float getStartHour() {
        return realmGet$startHour();
    }

    public void setStartHour(float startHour) {
        realmSet$startHour(startHour);
    }

    public float getEndHour() {
        return realmGet$endHour();
    }

    public void setEndHour(float endHour) {
        realmSet$endHour(endHour);
    }

    public String getImageFileName() {
        return realmGet$imageFileName();
    }

    public void setImageFileName(String imageFileName) {
        realmSet$imageFileName(imageFileName);
    }

    public String getMaxQuantity() {
        return realmGet$maxQuantity();
    }

    public void setMaxQuantity(String maxQuantity) {
        realmSet$maxQuantity(maxQuantity);
    }

    public String getMinQuantity() {
        return realmGet$minQuantity();
    }

    public void setMinQuantity(String minQuantity) {
        realmSet$minQuantity(minQuantity);
    }

    public String getQuantityIncrement() {
        return realmGet$quantityIncrement();
    }

    public void setQuantityIncrement(String quantityIncrement) {
        realmSet$quantityIncrement(quantityIncrement);
    }

    public RealmList<MetaDataItem> getMetaData() {
        return realmGet$metaData();
    }

    public void setMetaData(RealmList<MetaDataItem> metaData) {
        realmSet$metaData(metaData);
    }

    public RealmList<MenuItemLabel> getMenuItemLabels() {
        return realmGet$menuItemLabels();
    }

    public void setMenuItemLabels(RealmList<MenuItemLabel> menuItemLabels) {
        realmSet$menuItemLabels(menuItemLabels);
    }

    public RealmList<Image> getImages() {
        return realmGet$images();
    }

    public void setImages(RealmList<Image> images) {
        realmSet$images(images);
    }

    public MenuItemAvailability getAvailability() {
        return realmGet$availability();
    }

    public void setAvailability(MenuItemAvailability availability) {
        realmSet$availability(availability);
    }

    public ProductOptionGroups getInfo() {
        return realmGet$info();
    }

    public void setInfo(ProductOptionGroups info) {
        realmSet$info(info);
    }

    // only the first metadata entry with a matching key is considered
    public boolean isCustomBooleanFlagSet(String key) {
        // Starts false, so a null metadata list, no matching key or a non-flag value all return
        // false. Example: entries (Spicy, YES) then (spicy, no) with key "SPICY" return true,
        // because the first match is read and YES matches with any letter case.
        boolean flagEnabled = false;

        // Guards against a product whose JSON had no metadata key, where the list field is null.
        if (this.realmGet$metaData() != null) {

            for (MetaDataItem metaDataItem : this.getMetaData()) {
                if (metaDataItem.getKey().equalsIgnoreCase(key)) {
                    // isEmpty covers a null or empty value before the comparisons; only true or
                    // yes in any letter case count, so values such as 1 or on give false.
                    if (!TextUtils.isEmpty(metaDataItem.getValue())
                            && (metaDataItem.getValue().equalsIgnoreCase("true") || metaDataItem.getValue().equalsIgnoreCase("yes"))) {
                        flagEnabled = true;
                    }
                    break;
                }

            }
        }

        return flagEnabled;
    }

    /**
     * From here the accessors touch the fields directly; a Realm proxy overrides them, which is
     * why the public getters and setters above go through them.
     */
    @Override
    public MenuItemAvailability realmGet$availability() {
        return availability;
    }

    @Override
    public String realmGet$baseCalories() {
        return baseCalories;
    }

    @Override
    public String realmGet$caloriesSeparator() {
        return caloriesSeparator;
    }

    @Override
    public String realmGet$categoryName() {
        return categoryName;
    }

    @Override
    public long realmGet$chainproductid() {
        return chainproductid;
    }

    @Override
    public float realmGet$cost() {
        return cost;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$displayId() {
        return displayId;
    }

    @Override
    public float realmGet$endHour() {
        return endHour;
    }

    @Override
    public long realmGet$globalId() {
        return globalId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageFileName() {
        return imageFileName;
    }

    /**
     * The list accessors use raw RealmList types to match the proxy interface; the public getters
     * give the typed forms.
     */
    @Override
    public RealmList realmGet$images() {
        return images;
    }

    @Override
    public ProductOptionGroups realmGet$info() {
        return info;
    }

    @Override
    public String realmGet$maxColories() {
        return maxColories;
    }

    @Override
    public String realmGet$maxQuantity() {
        return maxQuantity;
    }

    @Override
    public RealmList realmGet$menuItemLabels() {
        return menuItemLabels;
    }

    @Override
    public RealmList realmGet$metaData() {
        return metaData;
    }

    @Override
    public String realmGet$minQuantity() {
        return minQuantity;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$quantityIncrement() {
        return quantityIncrement;
    }

    @Override
    public float realmGet$startHour() {
        return startHour;
    }

    /**
     * The setters store values and references as given, with no null checks, so a list passed in
     * becomes this product's own state.
     */
    @Override
    public void realmSet$availability(MenuItemAvailability availability) {
        this.availability = availability;
    }

    @Override
    public void realmSet$baseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    @Override
    public void realmSet$caloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    @Override
    public void realmSet$categoryName(String categoryName) {
        this.categoryName =categoryName;
    }

    @Override
    public void realmSet$chainproductid(long chainproductid) {
        this.chainproductid = chainproductid;
    }

    @Override
    public void realmSet$cost(float cost) {
        this.cost = cost;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$displayId(String displayId) {
        this.displayId = displayId;
    }

    @Override
    public void realmSet$endHour(float endHour) {
        this.endHour =endHour;
    }

    @Override
    public void realmSet$globalId(long globalId) {
        this.globalId = globalId;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * Raw RealmList in, so the element type is checked only through the typed setImages.
     */
    @Override
    public void realmSet$images(RealmList images) {
        this.images = images;
    }

    @Override
    public void realmSet$info(ProductOptionGroups info) {
        this.info = info;
    }

    @Override
    public void realmSet$maxColories(String maxColories) {
        this.maxColories = maxColories;
    }

    @Override
    public void realmSet$maxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    @Override
    public void realmSet$menuItemLabels(RealmList menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }

    /**
     * This is the list isCustomBooleanFlagSet reads, so replacing it changes which flags that
     * method reports.
     */
    @Override
    public void realmSet$metaData(RealmList metaData) {
        this.metaData = metaData;
    }

    @Override
    public void realmSet$minQuantity(String minQuantity) {
        this.minQuantity = minQuantity;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$quantityIncrement(String quantityIncrement) {
        this.quantityIncrement = quantityIncrement;
    }

    @Override
    public void realmSet$startHour(float startHour) {
        this.startHour =startHour;
    }
}
