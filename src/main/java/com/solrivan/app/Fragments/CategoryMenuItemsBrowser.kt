/*
 * Shows the products of one menu category as a scrolling list, either grouped under tabbed
 * subcategory headers or as a flat list of drinks and desserts with a shared add-to-cart button.
 * Loading runs as a chain through one middleware listener: onStart requests the categories, each
 * category appends a header string and requests its products, then disclaimers are fetched and
 * initData builds the adapter. The shared products list mixes header strings, Product rows and a
 * final disclaimers object, and headerIndexes maps each tab to its header's place in that list.
 * Quantities picked in the flat list collect in itemsToAdd until the button posts them to the
 * basket.
 */
package com.solrivan.app.Fragments

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Adapters.DrinkItemsAdapter
import com.solrivan.app.Adapters.MenuItemsAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.Basket.BasketWrapper
import com.solrivan.app.Models.Basket.NewBasketProduct
import com.solrivan.app.Models.CategoryInfo
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.Product
import com.solrivan.app.Models.RestaurantDisclaimers
import com.solrivan.app.R
import com.solrivan.app.Utils.CreateJSONArrayBasket
import com.solrivan.app.Utils.FBCategory
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CategoryMenuItemsBrowser : BaseFragment() {

    private var menuItemsRV: RecyclerView? = null
    private var categoryTabs: TabLayout? = null
    private var addToCartLayout: RelativeLayout? = null
    private var addDrinkDessertBtn: Button? = null
    private var unavailableBanner: TextView? = null

    private var masterMiddleware: MasterMiddleware? = null
    /**
     * Mixed rows in display order: subcategory name strings as headers, Product objects, and the
     * RestaurantDisclaimers appended last; adapters receive this same instance.
     */
    private val products = ArrayList<Any>()
    /**
     * Per tab, the position in products of the first product after that tab's header, so the
     * header row itself sits one position earlier.
     */
    private val headerIndexes = ArrayList<Int>()
    private var headerCategory: String? = null
    /**
     * Set just before a tab is selected from scrolling, so onTabSelected skips its own smooth
     * scroll and the two listeners do not chase each other.
     */
    private var selectedFromScroll: Boolean = false
    private var areTabsAvailable: Boolean = false
    private var categoryName = ""
    private var subCategoryName = ""
    private var cInfo: Array<CategoryInfo>? = null
    private var userBasket: Basket? = null

    /**
     * Product id to chosen quantity for the flat drink and dessert list; totalMenuItems is the
     * running count that enables the add button.
     */
    private val itemsToAdd = HashMap<Long, Int>()
    private var totalMenuItems = 0

    fun getHeaderCategory(): String? {
        return headerCategory
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu_browser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every response arrives here keyed by service type, so the order of requests in onStart
        // and the handlers below drives the whole loading sequence.
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware?.setMasterMiddlewareListener(object :
            MasterMiddleware.MasterMiddlewareListener {

            override fun onDataLoaded(response: String, serviceType: String) {
                when (serviceType) {
                    "error" -> {
                        val errorResponse = Gson().fromJson(
                            response,
                            ErrorResponse::class.java
                        )
                        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.message)) {
                            showGlobalAlert(errorResponse.message, "")
                        }
                    }

                    "getMenuCategories" -> {
                        cInfo = Gson().fromJson(
                            response,
                            Array<CategoryInfo>::class.java
                        )
                        // Disclaimers are requested only after the category loop has queued every
                        // product request; their handler calls initData, so the list is built once
                        // all rows have been appended.
                        cInfo?.let { getProducts(it) }
                        masterMiddleware?.getData("getDisclaimers", false)
                    }

                    "getRealmProduct" -> {
                        // A String last in the list means a header was just added, so the next
                        // product's index is recorded; headers and indexes line up only if each
                        // category's products are appended before the next header.
                        if (products.lastOrNull() is String) {
                            headerIndexes.add(products.size)
                        }
                        val prod = Gson().fromJson(
                            response,
                            Array<Product>::class.java
                        )
                        products.addAll(prod.toList())
                    }

                    "getDisclaimers" -> {
                        val restaurantDisclaimers = Gson().fromJson(
                            response,
                            RestaurantDisclaimers::class.java
                        )
                        // Kept as the last row so the adapters can render disclaimers after all
                        // products.
                        products.add(restaurantDisclaimers)
                        initData()
                    }

                    "getBasket" -> {
                        userBasket = Gson().fromJson(response, Basket::class.java)
                    }

                    "addToBasket" -> {
                        val basketWrapper = Gson().fromJson(response, BasketWrapper::class.java)
                        if (activity != null && basketWrapper != null && basketWrapper.baskets != null) {
                            updateBasketCount(basketWrapper.baskets)
                        }
                        // Leaves this screen after any add-to-basket response, even when the
                        // basket count was not updated.
                        goBackToMenu()
                    }
                }
            }

            override fun onFailure(t: Throwable) {

            }
        })
        arguments?.let {
            // The argument must be present as a String; the unchecked cast throws otherwise.
            this.categoryName = it["menu_category_name"] as String;
        }
    }

    private fun initViews(view: View) {
        menuItemsRV = view.findViewById(R.id.menu_items_rv)
        categoryTabs = view.findViewById(R.id.menu_category_tabs)
        addToCartLayout = view.findViewById(R.id.add_to_cart_layout)
        addDrinkDessertBtn = view.findViewById(R.id.add_menu_item_btn)
        addDrinkDessertBtn?.setOnClickListener(addDrinkDessertsToCart)
        unavailableBanner = view.findViewById(R.id.unavailable_banner)
    }

    override fun onStart() {
        super.onStart()
        // Starts the load chain on each start; onStop empties the lists and tabs first, so a
        // return to this screen rebuilds them without duplicates.
        masterMiddleware?.getRealmData("getMenuCategories", categoryName)
        masterMiddleware?.getData("getBasket", false)
    }

    override fun onStop() {
        super.onStop()
        // Clearing here pairs with the reload in onStart; without it headers, products and tab
        // indexes would be appended twice.
        categoryTabs?.removeAllTabs()
        products.clear()
        headerIndexes.clear()
    }

    /**
     * Builds headers and tabs only for customizable categories, which switches the screen into
     * tabbed mode, and asks for the products of each category in order.
     */
    private fun getProducts(cInfo: Array<CategoryInfo>) {
        var first = false

        for (info in cInfo) {
            val subCategory = info.subCategoryName

            if (info.isCustomizable) {
                products.add(subCategory)
                val tab = categoryTabs?.newTab()?.setText(subCategory)
                if (tab != null) {
                    categoryTabs?.addTab(tab)
                }

                areTabsAvailable = true
            }

            masterMiddleware?.getRealmData("getRealmProduct", subCategory)

            // The first category's name becomes the screen title and the subCategoryName passed to
            // the menu adapter.
            if (!first) {
                if (activity != null) {
                    (activity as BaseActivity).setScreenTitle(subCategory)
                    subCategoryName = subCategory
                }
                first = true
            }
        }

        // With a single category the lone header row is dropped from the list, leaving the tab for
        // the title only.
        if (areTabsAvailable && cInfo.size < 2 && products.contains(subCategoryName)) {
            products.remove(subCategoryName)
        }
    }

    /**
     * Restricts when any category is time restricted; the time used is the last non-empty
     * restrictionTime, defaulting to "10:30 AM", and the basket's pickup time must fall before it.
     */
    private fun shouldAddTimeRestrictions(): Boolean {
        var restrict = false
        var time = "10:30 AM"
        cInfo?.forEach {
            restrict = restrict || it.isTimeRestricted
            if (it.restrictionTime.isNotEmpty()) {
                time = it.restrictionTime
            }
        }
        if (restrict) {
            return isBeforeTime(time)
        }
        return restrict
    }

    private fun initData() {
        // Responses that arrive while the fragment is not resumed do not build the list.
        if (!isResumed) return

        menuItemsRV?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        if (areTabsAvailable) {
            // In tabbed mode a pickup time before the restriction shows the banner and tells
            // MenuItemsAdapter the items cannot be ordered.
            var unavailableItem = shouldAddTimeRestrictions()
            if (unavailableItem) {
                var time = "10:30 AM"
                // Uses the same last non-empty restriction time as shouldAddTimeRestrictions so
                // the banner matches the check.
                cInfo?.lastOrNull { it.restrictionTime.isNotEmpty() }?.let {
                    time = it.restrictionTime
                }
                unavailableBanner?.text = getString(R.string.unavailable_banner, time)
            }
            unavailableBanner?.visibility = if (unavailableItem) View.VISIBLE else View.GONE
            menuItemsRV?.adapter =
                MenuItemsAdapter(products, this, categoryName, subCategoryName, !unavailableItem)
            menuItemsRV?.addOnScrollListener(scrollListener)
            categoryTabs?.tabMode = TabLayout.MODE_SCROLLABLE
            categoryTabs?.addOnTabSelectedListener(tabSelected)
            val tab = categoryTabs?.getTabAt(0)
            // Starts on the first tab's text so analytics and later scroll tracking have a header
            // name before any scroll.
            headerCategory = tab?.text?.toString() ?: ""
        } else {
            // Flat mode hides tabs and shows the add-to-cart layout, whose button sends
            // itemsToAdd.
            menuItemsRV?.adapter = DrinkItemsAdapter(products, this)
        }

        categoryTabs?.visibility = if (areTabsAvailable) View.VISIBLE else View.GONE
        addToCartLayout?.visibility = if (areTabsAvailable) View.GONE else View.VISIBLE

        if (areTabsAvailable) {
            val numTabs = categoryTabs?.tabCount ?: throw NullPointerException()
            // A single tab is hidden, since there is nothing to switch between.
            categoryTabs?.visibility = if (numTabs > 1) View.VISIBLE else View.GONE
        }

        // The second part is the category name again in flat mode, otherwise the current header,
        // for example "Sides : Fries" in tabbed mode.
        AnalyticHelper.getInstance(context).logScreenView(
            "CB - Product List",
            categoryName + " : " + if (addToCartLayout?.visibility == View.VISIBLE) categoryName else headerCategory
        )
    }

    private val tabSelected = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            val ctx = context

            if (ctx != null && !selectedFromScroll) {
                // Snaps the target header to the top of the list; 50 divided by densityDpi gives
                // milliseconds per pixel, so at 480 dpi each pixel takes about 0.10 ms.
                val scroller = object : LinearSmoothScroller(ctx) {

                    override fun getVerticalSnapPreference(): Int {
                        return LinearSmoothScroller.SNAP_TO_START
                    }

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        val speed = 50F
                        return (speed / displayMetrics.densityDpi)
                    }
                }

                // Aims at the header row, one before the first product recorded for this tab.
                scroller.targetPosition = headerIndexes[tab.position] - 1

                // A scroll already in progress is not interrupted by a second one.
                if (menuItemsRV?.layoutManager?.isSmoothScrolling != true) {
                    menuItemsRV?.layoutManager?.startSmoothScroll(scroller)
                }
            }

            // Reset on every selection so only the one selection made by findHeaderCategory is
            // exempt from scrolling.
            selectedFromScroll = false

            val activity = activity
            val titleText = tab.text
            if (activity != null && titleText != null) {
                (activity as BaseActivity).setScreenTitle(titleText.toString())
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    // True when the basket's pickup time falls before the given restriction time on that day.
    private fun isBeforeTime(restrictionTime: String): Boolean {
        // Returns false when no basket is loaded, true when any time string fails to parse,
        // otherwise the comparison below.
        var isBefore = false
        try {
            val sdf = SimpleDateFormat("HH:mm")
            // Converts a 12-hour value such as "10:30 AM" to "10:30", split into hour and minute
            // parts.
            val time = sdf.format(SimpleDateFormat("hh:mm a", Locale.US).parse(restrictionTime))
            val timeArr: Array<String> =
                time.split(Regex(":")).dropLastWhile { it == " " }.toTypedArray()

            val dateFormat = SimpleDateFormat("yyyyMMdd HH:mm")

            val earliestReadyTime = Calendar.getInstance()
            val now = Calendar.getInstance()

            if (userBasket == null) {
                return isBefore
            }

            if (userBasket?.timeWanted != null) {
                // Both calendars start at the basket's requested time, or its earliest ready time
                // when none was requested; only the copy is moved to the restriction hour and
                // minute on that same day.
                earliestReadyTime.setTime(dateFormat.parse(userBasket!!.timeWanted))
                now.setTime(dateFormat.parse(userBasket!!.timeWanted))
            } else {
                earliestReadyTime.setTime(dateFormat.parse(userBasket!!.earliestReadyTime))
                now.setTime(dateFormat.parse(userBasket!!.earliestReadyTime))
            }
            earliestReadyTime.set(Calendar.HOUR_OF_DAY, timeArr[0].toInt())
            earliestReadyTime.set(Calendar.MINUTE, timeArr[1].toInt())

            // For a pickup at 09:15 against "10:30 AM" the copy is 10:30 the same day, so the
            // result is true and items are shown as unavailable.
            isBefore = now.before(earliestReadyTime)

        } catch (e: ParseException) {
            isBefore = true
        }
        return isBefore
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Tabs are updated only once scrolling stops, using the last fully visible row.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lm = menuItemsRV?.layoutManager

                if (lm != null && lm is LinearLayoutManager) {
                    val lastPos = lm.findLastCompletelyVisibleItemPosition()
                    findHeaderCategory(lastPos)
                }
            }
        }
    }

    /**
     * Walks headers in order and selects each tab whose header is at or above topIndex, so the
     * last such tab ends up selected; for headers at 1, 5 and 9 and topIndex 7 the second tab
     * wins. A topIndex of -1, when no row is fully visible, selects nothing.
     */
    private fun findHeaderCategory(topIndex: Int) {
        for (i in headerIndexes.indices) {
            val tab = categoryTabs?.getTabAt(i)

            if (tab != null) {
                val headerIndex = headerIndexes[i]
                if (topIndex >= headerIndex && !tab.isSelected) {
                    selectedFromScroll = true
                    tab.select()
                    headerCategory = tab.text?.toString() ?: ""
                }
            }
        }
    }

    /**
     * A new id always starts at quantity 1 whatever the amount; an existing id changes by amount,
     * and reaching zero removes it and lowers the total by one. For example, id 7 at 2 with amount
     * -1 becomes 1 and the total drops by one.
     */
    fun changeQuantity(productId: Long, amount: Int) {
        if (itemsToAdd.containsKey(productId)) {
            val quantity = (itemsToAdd[productId] ?: 0) + amount
            if (quantity != 0) {
                itemsToAdd.remove(productId)
                itemsToAdd[productId] = quantity
                totalMenuItems += amount
            } else {
                itemsToAdd.remove(productId)
                totalMenuItems--
            }
        } else {
            itemsToAdd[productId] = 1
            totalMenuItems++
        }

        // The add button is enabled only while at least one item is counted.
        addDrinkDessertBtn?.isEnabled = totalMenuItems != 0
    }

    private val addDrinkDessertsToCart = object : View.OnClickListener {

        override fun onClick(v: View?) {
            FBCategory.orderCategory = categoryName
            val list = ArrayList<NewBasketProduct>()
            // One basket line per chosen product id with its collected quantity.
            itemsToAdd.keys.forEach {
                val product = NewBasketProduct()
                product.productId = it

                itemsToAdd[it]?.let { quantity ->
                    product.quantity = quantity
                }

                list.add(product)
            }
            fireAddToCartAnalytics()
            val jsonObject = CreateJSONArrayBasket.createDrinkDessertBasket(list)
            // The stored cart id goes with the post so the items join the user's existing basket;
            // the response is handled under "addToBasket".
            val userToken = SharedPref.getInstance(context).getStringValue("user_cart_id", null)
            masterMiddleware?.postBasketData("addToBasket", jsonObject, userToken, true)
        }
    }

    private fun fireAddToCartAnalytics() {
        // Looks up each chosen id among the Product rows to log its name, cost and calories with
        // the chosen count; ids with no matching row are not logged.
        itemsToAdd.keys.forEach {
            for (i in products.indices) {
                if (products[i] is Product) {
                    val product = products[i] as Product
                    if (it == product.id) {
                        val count = itemsToAdd[it] ?: 0
                        AnalyticHelper.getInstance(context)
                            .logAddProductEvent(
                                "add_to_cart_fb",
                                it.toString(),
                                product.name,
                                categoryName,
                                product.cost,
                                count,
                                product.baseCalories,
                                null
                            )
                    }
                }
            }
        }
    }

    private fun goBackToMenu() {
        // Both the activity and a fragment manager are needed before the back button is reset and
        // this fragment leaves the back stack.
        if (activity != null && fragmentManager != null) {
            (activity as BaseActivity).setCloseBackBtnToHomeActivity()
            fragmentManager?.popBackStackImmediate()
        }
    }

    private fun updateBasketCount(basket: Basket) {
        var count = 0
        // The cart badge shows the sum of quantities, not the number of lines; an empty basket
        // leaves the badge unchanged.
        if (basket.products != null && !basket.products.isEmpty()) {
            for (product in basket.products) {
                count += product.quantity
            }
        }

        if (count > 0) {
            if (activity != null) {
                (activity as BaseActivity).updateCartTotal(count)
            }
        }
    }
}
