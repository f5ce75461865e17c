// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.solrivan.app.Models.ProductOptionGroups (no Realm processor runs here).
package io.realm;

import com.solrivan.app.Models.*;

public interface com_solrivan_app_Models_ProductOptionGroupsRealmProxyInterface {
    RealmList realmGet$optionGroup();
    void realmSet$optionGroup(RealmList value);
}
