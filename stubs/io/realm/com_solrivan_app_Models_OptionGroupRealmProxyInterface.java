// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.solrivan.app.Models.OptionGroup (no Realm processor runs here).
package io.realm;

import com.solrivan.app.Models.*;

public interface com_solrivan_app_Models_OptionGroupRealmProxyInterface {
    MenuItemAvailability realmGet$availability();
    long realmGet$chainModifierId();
    String realmGet$choiceQuantityIncrement();
    String realmGet$description();
    long realmGet$id();
    boolean realmGet$mandatory();
    String realmGet$maxAggregateQuantity();
    String realmGet$maxChoiceQuantity();
    String realmGet$maxSelects();
    RealmList realmGet$metaDataItem();
    String realmGet$minAggregateQuantity();
    String realmGet$minChoiceQuantity();
    String realmGet$minSelects();
    RealmList realmGet$options();
    String realmGet$parentChoiceId();
    boolean realmGet$supportsChoiceQuantities();
    void realmSet$availability(MenuItemAvailability availability);
    void realmSet$chainModifierId(long chainModifierId);
    void realmSet$choiceQuantityIncrement(String choiceQuantityIncrement);
    void realmSet$description(String description);
    void realmSet$id(long id);
    void realmSet$mandatory(boolean mandatory);
    void realmSet$maxAggregateQuantity(String maxAggregateQuantity);
    void realmSet$maxChoiceQuantity(String maxChoiceQuantity);
    void realmSet$maxSelects(String maxSelects);
    void realmSet$metaDataItem(RealmList metaDataItem);
    void realmSet$minAggregateQuantity(String minAggregateQuantity);
    void realmSet$minChoiceQuantity(String minChoiceQuantity);
    void realmSet$minSelects(String minSelects);
    void realmSet$options(RealmList options);
    void realmSet$parentChoiceId(String parentChoiceId);
    void realmSet$supportsChoiceQuantities(boolean supportsChoiceQuantities);
}
