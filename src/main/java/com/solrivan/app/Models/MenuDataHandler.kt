package com.solrivan.app.Models

import android.content.Context

import com.solrivan.app.Adapters.TopCategoryModel
import com.solrivan.app.Utils.SharedPref

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles saving and extracting logic for menu data and product info
 */
object MenuDataHandler {
    
    // 1 hour in milliseconds
    private const val CACHE_EXPIRY_SECONDS: Int = 60 * 60 * 1000
    
    // Helper function to check if data is expired
    
    fun isDataExpired(context: Context): Boolean {
        val sharedPref = SharedPref.getInstance(context)
        val currentVendorId = sharedPref.getIntValue("savedVendorId", 0)
        // The constant is in milliseconds (3,600,000), matching currentTimeMillis. A cache written
        // at 10:00:00.000 counts as expired from exactly 11:00:00.000 on, because the check uses
        // <=.
        val expiryTime = System.currentTimeMillis() - CACHE_EXPIRY_SECONDS
        
        val realm = Realm.getDefaultInstance()
        
        // Only the first ProductCache row is read. saveCategoriesToDB deletes every row before
        // writing a single new one.
        val cache = realm.where(ProductCache::class.java).findFirst()
        
        // Cache is invalid if no cache exists, storeId doesn't match, or cache is expired
        val expired = cache == null || cache.storeId != currentVendorId || cache.cachedAtMilliSeconds <= expiryTime
        // The result is taken into a local before close, because managed Realm objects cannot be
        // read after their Realm is closed.
        realm.close()
        return expired
    }
    
    /**
     * Helper method to save products
     */
    
    internal fun saveProductsToDB(realm: Realm, products: RealmList<Product>, subCategoryName: String) {
        for (product in products) {
            product.globalId = product.chainproductid // Using chainproductid as the global ID
            product.categoryName=subCategoryName
            // Each product is written in its own transaction, so a failure partway leaves the
            // earlier products saved.
            realm.executeTransaction { r ->
                r.copyToRealmOrUpdate(
                    product
                )
            }

        }
    }
    
    // Helper to find metadata field
    private fun findMetaDataField(field: String, metaData: RealmList<MetaDataItem>): String {
        for (item in metaData) {
            // Keys match case-insensitively and the first match wins. An empty string means the
            // key is absent.
            if (item.key.equals(field, ignoreCase = true)) {
                return item.value
            }
        }
        return ""
    }
    
    // Helper to extract category info data
    private fun extractCategory(category: MenuCategory): CategoryInfo? {
        if (category.metaData == null) {
            return null
        }
        
        val metaData = category.metaData
        val topCategoryName = findMetaDataField("TopCategory", metaData)
        
        val categoryInfo = CategoryInfo(topCategoryName, category.name)
        
        // Extract category-level metadata fields
        categoryInfo.id = category.id
        categoryInfo.title=  findMetaDataField("Title", metaData)
        categoryInfo.subTitle=  findMetaDataField("SubTitle", metaData)
        
        // Extract boolean values
        val isUpsellEnabled =  findMetaDataField("isUpsellEnabled", metaData)
        // An empty value keeps the CategoryInfo default. toBoolean gives true only for "true" in
        // any letter case.
        if (isUpsellEnabled.isNotEmpty()) {
            categoryInfo.upSellEnabled = isUpsellEnabled.toBoolean()
        }
        
        val isCustomizable =  findMetaDataField("isCustomizable", metaData)
        if (isCustomizable.isNotEmpty()) {
            categoryInfo.isCustomizable = isCustomizable.toBoolean()
        }
        
        val isTimeRestricted =  findMetaDataField("IsTimeRestricted", metaData)
        if (isTimeRestricted.isNotEmpty()) {
            categoryInfo.isTimeRestricted = isTimeRestricted.toBoolean()
        }
        
        // Extract integer values
        val displayOrder =  findMetaDataField("DisplayOrder", metaData)
        if (displayOrder.isNotEmpty()) {
            // A non-integer value such as "1.5" keeps the CategoryInfo default.
            displayOrder.toIntOrNull()?.let { categoryInfo.displayOrder = it }
        }
        
        // Extract string values
        val restrictionsEndAt =  findMetaDataField("RestrictionsEndAt", metaData)
        if (restrictionsEndAt.isNotEmpty()) {
            categoryInfo.restrictionTime = restrictionsEndAt
        }

        return categoryInfo
    }

    internal fun saveCategoryInfo(realm: Realm, category: MenuCategory) {
        val categoryInfo = extractCategory(category)
        if (categoryInfo != null) {
            realm.executeTransaction { r ->
                r.copyToRealmOrUpdate(categoryInfo)
            }
        }
    }

    fun extractCategoriesFromAPIResponse(
        menuCategories: RealmList<MenuCategory>
    ): List<CategoryInfo> {
        val categoryList: MutableList<CategoryInfo> = mutableListOf()

        for (category in menuCategories) {
            // Categories without metaData are skipped, so the result can be shorter than the
            // input.
            val categoryInfo = extractCategory(category)
            if (categoryInfo != null) {
                categoryList.add(categoryInfo)
            }
        }

        return categoryList.toList()
    }

    /**
     * Saves categories to the database
     */
    fun saveCategoriesToDB(
        context: Context,
        menuCategories: RealmList<MenuCategory>
    ) {
        // Launch DB save in background
        GlobalScope.launch {
            // The Realm is opened inside the coroutine because a Realm instance is bound to the
            // thread that opened it.
            val realm: Realm = Realm.getDefaultInstance()
            val sharedPref = SharedPref.getInstance(context)
            // The cache is stamped with the vendor id current at save time, so switching vendor
            // later makes isDataExpired return true.
            val currentVendorId = sharedPref.getIntValue("savedVendorId", 0)
            
            // first clear old category data
            realm.executeTransaction { r ->
                r.delete(CategoryInfo::class.java)
                r.delete(Product::class.java)
                // Removing ProductCache together with the data makes isDataExpired report expired
                // until the final timestamp is written. An unfinished save is therefore never
                // treated as fresh.
                r.delete(ProductCache::class.java)
            }
            
            for (category in menuCategories) {
                // first save the category info in DB
                saveCategoryInfo(realm, category)
                // then save all products in DB
                saveProductsToDB(realm, category.products, category.name)
            }
            
            // Update cache timestamp
            realm.executeTransaction { r ->
                val productCache = ProductCache(currentVendorId, System.currentTimeMillis())
                r.copyToRealmOrUpdate(productCache)
            }
            
            realm.close()
        }
    }

    /**
     * Retrieves categories from the database
     */
    fun getCategoriesFromDB(): List<CategoryInfo> {
        val realm: Realm = Realm.getDefaultInstance()
        
        val results: RealmResults<CategoryInfo> = realm.where(CategoryInfo::class.java).findAll()
        // copyFromRealm detaches the objects so the list stays usable after close.
        val list: MutableList<CategoryInfo> = realm.copyFromRealm(results.toList())
        realm.close()
        return list
    }

    /**
     * Converts category data from DB to display format
     */
    fun convertCategoriesToDisplayCategories(categoriesList: List<CategoryInfo>): ArrayList<TopCategoryModel> {
        val topCategoriesList = ArrayList<TopCategoryModel>()
        val dictCategories = HashMap<String, TopCategoryModel>()
        
        // Process all categories
        for (categoryInfo in categoriesList) {
            // Extract metadata values
            val title = categoryInfo.title
            val subTitle = categoryInfo.subTitle
            val subCategoryName = categoryInfo.subCategoryName
            val displayOrder = categoryInfo.displayOrder
            
            // Check if category already exists in dictionary
            val category = dictCategories[categoryInfo.topCategoryName]
            if (category != null) {
                if(title.isNullOrEmpty()==false)
                    category.title = title // Update title if not null or empty
                if(subTitle.isNullOrEmpty()==false)
                    category.subTitle = subTitle // Update subtitle if not null or empty
                if(displayOrder > 0)
                    category.displayOrder = displayOrder // Update display order if greater than 0
                
                dictCategories[categoryInfo.topCategoryName] = category // save back in dictionary
            }
            else
            {
                val topCategory = TopCategoryModel(title,subTitle,subCategoryName,categoryInfo.topCategoryName,displayOrder)
                dictCategories[categoryInfo.topCategoryName] = topCategory
            }

        }
     
        // HashMap order is unspecified, so the sort below sets the final order.
        topCategoriesList.addAll(dictCategories.values)

        // Sort based on displayOrder
        return ArrayList(topCategoriesList.sortedWith(DisplayOrderComparator()))
    }
}
