// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.solrivan.app.Models.Product (no Realm processor runs here).
package io.realm;

import com.solrivan.app.Models.*;

public interface com_solrivan_app_Models_ProductRealmProxyInterface {
    MenuItemAvailability realmGet$availability();
    String realmGet$baseCalories();
    String realmGet$caloriesSeparator();
    String realmGet$categoryName();
    long realmGet$chainproductid();
    float realmGet$cost();
    String realmGet$description();
    String realmGet$displayId();
    float realmGet$endHour();
    long realmGet$globalId();
    long realmGet$id();
    String realmGet$imageFileName();
    RealmList realmGet$images();
    ProductOptionGroups realmGet$info();
    String realmGet$maxColories();
    String realmGet$maxQuantity();
    RealmList realmGet$menuItemLabels();
    RealmList realmGet$metaData();
    String realmGet$minQuantity();
    String realmGet$name();
    String realmGet$quantityIncrement();
    float realmGet$startHour();
    void realmSet$availability(MenuItemAvailability availability);
    void realmSet$baseCalories(String baseCalories);
    void realmSet$caloriesSeparator(String caloriesSeparator);
    void realmSet$categoryName(String categoryName);
    void realmSet$chainproductid(long chainproductid);
    void realmSet$cost(float cost);
    void realmSet$description(String description);
    void realmSet$displayId(String displayId);
    void realmSet$endHour(float endHour);
    void realmSet$globalId(long globalId);
    void realmSet$id(long id);
    void realmSet$imageFileName(String imageFileName);
    void realmSet$images(RealmList images);
    void realmSet$info(ProductOptionGroups info);
    void realmSet$maxColories(String maxColories);
    void realmSet$maxQuantity(String maxQuantity);
    void realmSet$menuItemLabels(RealmList menuItemLabels);
    void realmSet$metaData(RealmList metaData);
    void realmSet$minQuantity(String minQuantity);
    void realmSet$name(String name);
    void realmSet$quantityIncrement(String quantityIncrement);
    void realmSet$startHour(float startHour);
}
