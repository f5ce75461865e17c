/*
 * Shared base for the app's screens. It sets up the toolbar, the navigation drawer, the cart
 * badge, the global message banners, the loading overlay and a legal bottom sheet that shows web
 * pages. Overriding setContentView wires these views as soon as a subclass sets its layout.
 * onCreate creates a MasterMiddleware and registers listeners, so pending requests drive the
 * loader and loaded data drives the UI. On each resume the activity fetches user data when an auth
 * token is stored and the basket when a cart id is stored; the answers rebuild the drawer and
 * update the cart icon, its count and the order button.
 */
package com.solrivan.app.Activities

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.solrivan.app.Fragments.BaseFragment
import com.solrivan.app.Fragments.SelectPickUpLocFragment
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Listeners.MasterRequestChannel
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subclasses get their toolbar and shared views through the overridden setContentView, so their
 * layout must contain R.id.toolbar; without it, setUpToolBar fails when it calls inflateMenu on
 * the missing view.
 */
abstract class BaseActivity : AppCompatActivity() {
    private val privacyPolicy = "https://www.app-host.example/api/PrivacyPolicy";
    private val termsConditions ="https://www.app-host.example/api/TermsAndConditions";
    /**
     * Redirect tracking for the legal WebView. isRedirect marks a navigation that began before the
     * previous load finished. loadingFinished is true only from a completed non-redirect page
     * until the next start. loadWebPage reads both to decide when to hide the loader.
     */
    private var isRedirect = false
    private var loadingFinished = true
    private var mDrawerLayout: DrawerLayout? = null
    private var mBackBtn: ImageView? = null
    private var mCloseBtn: ImageView? = null
    private var mCloseAllBtn: ImageView? = null
    private var mCloseAllBackBtn: ImageView? = null
    private var mScreenTitle: TextView? = null
    private var rootView: FrameLayout? = null
    private var middleware: MasterMiddleware? = null
    /**
     * Null means no signed-in user. onResume clears it when no auth token is stored, and
     * setUpNavMenuDrawer then shows the sign-in options and hides rows that need an account.
     */
    internal var udr: UserDetailsResponse? = null
    /**
     * Last basket parsed from a "getBasket" answer. gotoStartOrder and initData treat null or an
     * empty product list as no open order.
     */
    internal var currentBasket: Basket? = null

    private var globalCartIcon: RelativeLayout? = null
    // Set only where an empty cart hid the icon; a screen's own showCartIcon call clears it.
    private var cartHiddenForEmptyBasket = false
    private var cartQuantity: TextView? = null
    /**
     * Order button in the drawer. Its label switches between start and resume depending on whether
     * the basket has products.
     */
    internal var startResumeOrder: Button? = null

    private var bottomSheetBehavior: BottomSheetBehavior<*>? =null
    private var bottomSheet: LinearLayout? =null
    private var tabLayout: TabLayout?=null

    /**
     * Handles taps on drawer rows built by setUpNavMenuDrawer by reading the row's JsonObject tag.
     * "internal" rows are matched against string resources, and "web_link" rows open their link in
     * another app. The event name stays empty when the link matches none of the known values.
     */
    private val DrawerMenuListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val selected = (view.tag as JsonObject)
            val link = (selected.get("other")).asString
            var firebaseEventName = ""
            if ((selected.get("type")).asString == "internal") {
                if (link == getString(R.string.toggle_privacy_policy)) {
                    firebaseEventName = "Legal"
                    // The Legal row opens the sheet on the terms tab, index 0, and the proxy
                    // closes the drawer first.
                    toggleLegalBottomSheetProxy(termsConditions, 0)

                }
                if (link == getString(R.string.go_to_my_account)) {
                    firebaseEventName = "my_account"
                    val intent = Intent(this@BaseActivity, ViewAccountActivity::class.java)
                    startActivity(intent)
                }
            }
            else if ((selected.get("type")).asString == "web_link") {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                val packageManager = packageManager
                // The view intent is only started when at least one activity resolves it, since
                // starting an intent with no handler throws ActivityNotFoundException. Otherwise
                // an error banner is shown, because the empty notification type selects the error
                // style.
                val resInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resInfo.isNotEmpty()) {
                    startActivity(intent)
                } else {
                    showGlobalAlert(getString(R.string.default_browser_not_found), "")
                }
                if(link=="https://shop.app-host.example/"){
                    firebaseEventName="Shop Our Store"
                }else if(link=="https://catering.app-host.example"){
                    firebaseEventName="Order Catering"
                }
            }
            // The drawer-open check runs before closeNavigation below, so a tap from the open
            // drawer is reported with the hamburger-menu screen name.
            if(mDrawerLayout!=null) {
                if (mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
                    AnalyticHelper.getInstance(applicationContext).logGenericEvent(firebaseEventName, "CB - Hamburger Menu")
                } else {
                    AnalyticHelper.getInstance(applicationContext).logGenericEvent(firebaseEventName)
                }
            }else{
                AnalyticHelper.getInstance(applicationContext).logGenericEvent(firebaseEventName)

            }
            closeNavigation(view)
        }
    }

    internal var navToCart: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if(cartQuantity!=null && cartQuantity!!.text!=null) {
                // The displayed badge text is reported as the cart quantity before CartActivity
                // opens. The report is skipped only when the badge view was not found.
                AnalyticHelper.getInstance(applicationContext).logCartViewEvent(cartQuantity!!.text.toString())
            }
            val intent = Intent(this@BaseActivity, CartActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Registers two listeners. Request-count callbacks from MasterRequestChannel drive the loader
     * overlay, and MasterMiddleware data callbacks update basket and user state.
     */
    private fun initMiddleWare() {
        MasterRequestChannel.getInstance().setMasterMiddlewareListener(object : MasterRequestChannel.MasterRequestTracker {
            override fun onNewPendingRequest(numberOfCurrentRequests: Int) {
                showLoadingScreen()
            }
            override fun onRetiredPendingRequest(numberOfCurrentRequests: Int) {
                val loaderLayout = findViewById<RelativeLayout>(R.id.loader_container_layout)
                // When a request retires and more than one is still pending, the loader is shown
                // again if something had hidden it. For example, 3 pending dropping to 2 with the
                // loader gone brings it back. With one or none left nothing happens here, and
                // onPendingRequestsFinished hides the loader.
                if (numberOfCurrentRequests > 1) {
                    if (loaderLayout.visibility == View.VISIBLE) {

                    } else {
                        showLoadingScreen()
                    }
                }
            }

            override fun onPendingRequestsFinished() {
                hideLoadingScreen()
            } }) // Show the loader while requests are pending and hide it once they have all finished.

        if(middleware!=null){
            middleware!!.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
                // Every view change below is launched on Dispatchers.Main, so these callbacks do
                // not need to arrive on the main thread.
                override fun onDataLoaded(originResponse: String?, endPoint: String) {
                    val gson = Gson()
                    when (endPoint) {
                        "getBasket" -> {
                            currentBasket = gson.fromJson<Basket>(originResponse, Basket::class.java)
                            // The badge total is the sum of each product's quantity: products with
                            // quantities 2 and 3 give 5. A null or empty product list takes the
                            // empty-cart branch.
                            if (currentBasket?.products != null && currentBasket!!.products.size != 0) {
                                var productQuantity = 0
                                for (product in currentBasket!!.products) {
                                    productQuantity += product.quantity
                                }
                                CoroutineScope(Dispatchers.Main).launch {
                                    startResumeOrder!!.setText(R.string.resume_order)
                                    startResumeOrder!!.contentDescription="Tap to continue with your existing order"
                                    // The icon is restored only when it was hidden for an empty
                                    // basket. Because showCartIcon also clears the flag, an icon
                                    // that a screen hid on its own stays hidden.
                                    if (cartHiddenForEmptyBasket) showCartIcon(true)
                                    updateCartTotal(productQuantity)
                                    initData()
                                }
                            } else {
                                CoroutineScope(Dispatchers.Main).launch {
                                    showCartIcon(false)
                                    // The flag is set after showCartIcon because showCartIcon
                                    // resets it; in the reverse order it would end up false.
                                    cartHiddenForEmptyBasket = true
                                }
                            }
                        }
                        "getUserData" -> {
                            // The first name is persisted before the drawer is rebuilt, so the
                            // greeting uses the loaded user.
                            // An unknown token's 404 arrives as an empty answer: no user to show.
                            udr = gson.fromJson(originResponse, UserDetailsResponse::class.java) ?: return
                            SharedPref.getInstance(applicationContext).setCryptoString("firstName",udr!!.firstname)
                            CoroutineScope(Dispatchers.Main).launch {
                                // With udr now set, the rebuild switches the drawer to the
                                // signed-in rows and the greeting with the first name.
                                setUpNavMenuDrawer()
                            }
                        }
                        "error" -> "error"
                    }
                }

                // Failures are only logged; the loader overlay is left to the MasterRequestChannel
                // callbacks.
                override fun onFailure(error: Throwable) {
                    Log.d("BaseActivity", "Error getting data: " + error.message)
                }
            })
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the overridden setContentView below, so the toolbar, drawer buttons and legal
        // sheet are wired before the middleware listeners are registered.
        setContentView(R.layout.activity_main)
        // middleware must be assigned before initMiddleWare, which registers its data listener
        // only when middleware is non-null.
        middleware = MasterMiddleware(this)
        initMiddleWare()


        val window = window
        // Let the window draw the system bar backgrounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // work ONLY on API 21+
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        }
        // On API 23 and later the status bar draws dark icons, suited to a light bar background.
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }



    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return to the screen. With a stored auth token the user is fetched,
        // and the drawer is rebuilt when the answer arrives. Otherwise the user is cleared and the
        // guest drawer is built at once.
        if(!TextUtils.isEmpty(SharedPref.getInstance(applicationContext).getCryptoString("authToken", ""))){
            middleware?.getData("getUserData",false)
        }
        else {
            udr=null
            setUpNavMenuDrawer()
        }
        // With no stored cart id there is no basket to fetch, so the button offers a new order and
        // the cart icon is hidden. The flag follows showCartIcon because that call clears it.
        if(TextUtils.isEmpty(SharedPref.getInstance(applicationContext).getStringValue("user_cart_id", null))) {
            startResumeOrder?.setText(R.string.start_your_order)
            startResumeOrder?.contentDescription="Tap to start your order"
            showCartIcon(false)
            cartHiddenForEmptyBasket = true
        }else{
            middleware?.getData("getBasket",false)
        }
    }

    override fun setContentView(layoutResID: Int) {
        // Every subclass layout passes through here, so the toolbar, legal sheet and account
        // buttons are wired each time a layout is set. The account and legal buttons may be
        // absent, hence the safe calls.
        super.setContentView(layoutResID)
        setUpToolBar()
        setUpBottomSheetHandlers()
        findViewById<View>(R.id.main_create_account)?.setOnClickListener {
            this.gotoCreateAccount(it)
        }
        findViewById<View>(R.id.main_sign_in_account)?.setOnClickListener {
            this.gotoSignIn(it)
        }
        findViewById<View>(R.id.legal_close)?.setOnClickListener {
            this.closeLegal(it)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.tool_bar_options, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean { // The home button opens the navigation drawer.
        val id = item.itemId
        if (id == android.R.id.home) {
            mDrawerLayout?.openDrawer(Gravity.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Launched on the main thread so request callbacks can call it. The background is reset to the
     * animation resource on each call before starting, because hideLoadingScreen swaps it for a
     * static frame.
     */
    fun showLoadingScreen() = CoroutineScope(Dispatchers.Main).launch{
        val loaderLayout = findViewById<RelativeLayout>(R.id.loader_container_layout)
        val loader = findViewById<ImageView>(R.id.loader_image_view)
        loader.setBackgroundResource(R.drawable.rocking_chair)
        val animationDrawable = loader.background as AnimationDrawable
        animationDrawable.start()
        loaderLayout.visibility = VISIBLE
    }

    fun hideLoadingScreen() = CoroutineScope(Dispatchers.Main).launch{
        val loaderLayout = findViewById<RelativeLayout>(R.id.loader_container_layout)
        val loader = findViewById<ImageView>(R.id.loader_image_view)
        // The static frame replaces the animation only while it is running; the overlay is hidden
        // either way.
        if (loader.background is AnimationDrawable && (loader.background as AnimationDrawable).isRunning) {
            (loader.background as AnimationDrawable).stop()
            loader.setBackgroundResource(R.drawable.rockingchair_00000)
        }
        loaderLayout.visibility = GONE
    }

    /**
     * Replaces whatever is in content_frame, naming the back-stack entry after the fragment class.
     * commitAllowingStateLoss lets the commit go through after the state is saved, but the
     * transaction can then be lost if the activity is recreated.
     */
    fun navigateToFragment(fragment: BaseFragment, addToBackStack: Boolean) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.content_frame, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        transaction.commitAllowingStateLoss()
    }

    fun navigateToStoreFinder() {
        val params = Intent(this, LocationSearchActivity::class.java)
        params.putExtra(getString(R.string.location_selection_flow), getString(R.string.go_to_order))
        params.putExtra("initialRoute", "changeStore")
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing LocationSearchActivity
        // instead of stacking another one; navigateToNewScreen does not do this.
        params.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.startActivity(params)
    }

    fun navToSelectPickUpScreen(addToBackStack:Boolean) {
        // OrderState.setChangeOrderTime runs before the fragment is created and shown.
        OrderState.setChangeOrderTime()
        navigateToFragment(SelectPickUpLocFragment(), addToBackStack)
    }

    /**
     * Recomputes the badge from currentBasket the same way as the "getBasket" handler. It requires
     * setUpToolBar to have found the badge and cart icon views, since both are dereferenced with
     * !!. A null basket or empty product list leaves the badge unchanged.
     */
    internal fun initData()
    {
        if(currentBasket!=null) {
            if (currentBasket!!.products!=null && currentBasket!!.products.size > 0) {
                val cartItems = currentBasket!!.products
                var quantity = 0
                for (item in cartItems) {
                    quantity += item.quantity
                }
                cartQuantity!!.text = quantity.toString()
                globalCartIcon!!.contentDescription="Tap to access your cart"+quantity.toString()
            }
        }
    }

    fun guestOpenTermsOfUse(v: View)
    {
        AnalyticHelper.getInstance(this).logGenericEvent("terms_of_use")
        // Index 0 selects the Terms of Use tab and index 1 the Privacy Policy tab, matching the
        // mapping in the tab listener.
        toggleLegalBottomSheet(termsConditions, 0)
    }

    fun guestOpenPrivacyPolicy(v: View)
    {
        AnalyticHelper.getInstance(this).logGenericEvent("privacy_policy")
        toggleLegalBottomSheet(privacyPolicy, 1)
    }


    private fun setUpToolBar() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        // The menu is inflated into the toolbar. The toolbar then becomes the action bar and shows
        // only the custom view, whose title, back and close buttons are looked up next.
        toolBar.inflateMenu(R.menu.tool_bar_options)
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setCustomView(R.layout.custom_tool_bar)
        rootView = findViewById<FrameLayout>(R.id.rootView);
        mScreenTitle = findViewById(R.id.toolbar_title_text)
        mBackBtn = findViewById(R.id.toolbar_back_btn)
        // Back and close both go through onBackPressed, so they also return home when a close-all
        // button is visible.
        mBackBtn?.setOnClickListener { onBackPressed() }
        mCloseBtn = findViewById(R.id.toolbar_close_btn)
        mCloseBtn?.setOnClickListener{ onBackPressed() }

        mCloseAllBtn = findViewById(R.id.toolbar_close_all_btn)
        // Close-all buttons restart MainActivity with CLEAR_TOP instead of popping a single
        // screen.
        mCloseAllBtn?.setOnClickListener { goToHome() }

        mCloseAllBackBtn = findViewById(R.id.toolbar_close_all_back_btn)
        mCloseAllBackBtn?.setOnClickListener { goToHome() }

        globalCartIcon=findViewById(R.id.cart_icon_dark)
        globalCartIcon?.setOnClickListener(navToCart)
        cartQuantity=findViewById(R.id.cart_quantity_text)
        startResumeOrder=findViewById(R.id.nav_start_your_order)
    }

    /**
     * Called on every resume and after every user load. mDrawerLayout is re-read each time, and
     * the rows are cleared before they are rebuilt, so they never pile up.
     */
    internal fun setUpNavMenuDrawer() {
        mDrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val inflater = LayoutInflater.from(this)
        val listViewLayout = findViewById<LinearLayout>(R.id.nav_view_ll)
        val cbAccountOptions = findViewById<LinearLayout>(R.id.main_nav_account_options)
        val navHello = findViewById<TextView>(R.id.main_nav_account_greetings)
        val list = ArrayList<JsonObject>()
        // Four entries, and only My Account needs a signed-in user, so a guest sees three rows and
        // a signed-in user four. The "other" value holds a string resource for internal rows and
        // the link for web rows.
        list.add(getMenuObjectProperties("My Account", "internal", true, this.getString(R.string.go_to_my_account), true,
                "My Account"))
        list.add(getMenuObjectProperties("Order Catering", "web_link", false,
            "https://catering.app-host.example", false, "Tap to place a catering order"))
        list.add(getMenuObjectProperties("Shop Our Store", "web_link", false, "https://shop.app-host.example/",
            false, "Tap to shop Maple Hearth shop merchandise"))
        list.add(getMenuObjectProperties("Legal", "internal", false, this.getString(R.string.toggle_privacy_policy), true,
            "Tap to access Maple Hearth Legal Content"))
        // A guest sees the create-account and sign-in options with a plain greeting. A loaded user
        // gets a greeting with the first letter of the first name capitalized, e.g. "alex" becomes
        // "Alex" followed by a comma.
        if(udr==null){
            cbAccountOptions.visibility=VISIBLE
            navHello.text= getString(R.string.hello)
        }else{
            cbAccountOptions.visibility= GONE
            var greet= getString(R.string.hi)+" "+udr!!.firstname.capitalize()+","
            navHello.text=greet
        }
        listViewLayout.removeAllViews()
        for (i in 0 until list.size) {

            // A row is shown when it needs no sign-in or when a user is loaded.
            val showMenuOption = (list[i].get("needsAuth")).asBoolean == false || udr != null
            if (showMenuOption) {
                val menuRow: LinearLayout = inflater.inflate(R.layout.menu_main_list_row, listViewLayout, false) as LinearLayout
                val rowText = menuRow.findViewById<TextView>(R.id.menu_main_list_row_text)!!
                rowText.text = (list[i].get("title")).asString
                rowText.contentDescription=(list[i].get("contentDesc")).asString
                menuRow.setOnClickListener(DrawerMenuListener)
                // The tag carries the whole entry, so DrawerMenuListener can read its type and
                // link.
                menuRow.tag = list[i]
                listViewLayout.addView(menuRow)
            }
        }
    }

    override fun onBackPressed() {
        // The normal back action runs first. When either close-all button is showing, the app also
        // returns to MainActivity.
        super.onBackPressed()
        if (mCloseAllBtn != null && mCloseAllBtn?.visibility == VISIBLE
                || mCloseAllBackBtn != null && mCloseAllBackBtn?.visibility == VISIBLE) {
            goToHome()
        }
    }

    /**
     * Builds the entry that setUpNavMenuDrawer and DrawerMenuListener read, so these keys must
     * match the ones they look up.
     */
    fun getMenuObjectProperties(title: String, type: String, needsAuth: Boolean, other: String, overrideVisibility: Boolean, desc:String): JsonObject {
        val menuObject = JsonObject()
        menuObject.addProperty("title", title)
        menuObject.addProperty("type", type)
        menuObject.addProperty("needsAuth", needsAuth)
        menuObject.addProperty("other", other)
        menuObject.addProperty("overrideVisibility", overrideVisibility)
        menuObject.addProperty("contentDesc",desc)
        return menuObject
    }

    /**
     * Opens LocationSearchActivity on top of the current stack, passing the flow message and route
     * as extras.
     */
    fun navigateToNewScreen(message: String, initRoute: String) {
        val params = Intent(this, LocationSearchActivity::class.java)
        params.putExtra(this.getString(R.string.location_selection_flow), message)
        params.putExtra("initialRoute", initRoute)
        this.startActivity(params)
    }

    fun closeNavigation(view: View) {
        // The view argument is not read; the drawer closes with animation when it exists.
        if (mDrawerLayout != null) {
            mDrawerLayout!!.closeDrawer(Gravity.START, true)
        }
    }

    /**
     * Closes the drawer, reports the first account-creation step, then opens
     * CreateAccountActivity. The hamburger screen name is added only while the drawer is reported
     * open. gotoSignIn, gotoWaitList and gotoFindASolriVan follow the same reporting pattern.
     */
    fun gotoCreateAccount(view: View) {
        closeNavigation(view)
        if(mDrawerLayout!=null) {
            if (mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
                AnalyticHelper.getInstance(applicationContext)
                    .logBasicEvent("create_account_step1", "CB - Hamburger Menu")
            } else {
                AnalyticHelper.getInstance(applicationContext).logBasicEvent("create_account_step1")
            }
        }else {
            AnalyticHelper.getInstance(applicationContext).logBasicEvent("create_account_step1")
        }
        startActivity(Intent(this, CreateAccountActivity::class.java))
    }

    fun gotoSignIn(view: View) {
        closeNavigation(view)
        if (mDrawerLayout != null) {
            if (mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
                AnalyticHelper.getInstance(applicationContext)
                    .logBasicEvent("sign_in_step1", "CB - Hamburger Menu")
            } else {
                AnalyticHelper.getInstance(applicationContext).logBasicEvent("sign_in_step1")
            }
        } else {
            AnalyticHelper.getInstance(applicationContext).logBasicEvent("sign_in_step1")
        }
        startActivity(Intent(this, SignInActivity::class.java))
    }

    fun gotoWaitList(v: View) {
        closeNavigation(v)
        // The message and route select the waitlist flow in LocationSearchActivity.
        navigateToNewScreen(this.getString(R.string.go_to_waitlist), "/locations/customflow/waitlist")
        if(mDrawerLayout!=null) {
            if (mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
                AnalyticHelper.getInstance(applicationContext)
                    .logBasicEvent("join_waitlist", "CB - Hamburger Menu")
            } else {
                AnalyticHelper.getInstance(applicationContext).logBasicEvent("join_waitlist")
            }
        }else {
            AnalyticHelper.getInstance(applicationContext).logBasicEvent("join_waitlist")
        }
    }

    fun gotoStartOrder(v: View) {
        closeNavigation(v)
        var isCartNotEmpty=false
        // A basket with products means an order is under way, so the order-type screen opens at
        // its top-level menu; otherwise the location flow for starting an order opens. The
        // reported event follows the same choice.
        if(currentBasket!=null && currentBasket?.products != null && currentBasket!!.products.size != 0) {

            isCartNotEmpty=true
            val startOrderMenu = Intent(this@BaseActivity, OrderTypeActivity::class.java)
            startOrderMenu.putExtra("nav_destination","top_level_menu")
            startActivity(startOrderMenu)
        }else{
            navigateToNewScreen(this.getString(R.string.go_to_order), "/locations/customflow/startorder")
        }
        if(mDrawerLayout!=null && mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
            if(isCartNotEmpty) {
                AnalyticHelper.getInstance(applicationContext)
                    .logGenericEvent("Resume Your Order", "CB - Hamburger Menu")
            }else {
                AnalyticHelper.getInstance(applicationContext)
                    .logBasicEvent("start_your_order", "CB - Hamburger Menu")
            }
        }else{
            if(isCartNotEmpty) {
                AnalyticHelper.getInstance(applicationContext)
                    .logGenericEvent("Resume Your Order" )
            }else {
                AnalyticHelper.getInstance(applicationContext)
                    .logBasicEvent("start_your_order")
            }
        }
    }

    fun gotoFindASolriVan(view: View) {
        closeNavigation(view)
        if(mDrawerLayout!=null) {
            if (mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
                AnalyticHelper.getInstance(applicationContext)
                    .logBasicEvent("store_location_initiate", "CB - Hamburger Menu")
            } else {
                AnalyticHelper.getInstance(applicationContext).logBasicEvent("store_location_initiate")
            }
        }else{
            AnalyticHelper.getInstance(applicationContext).logBasicEvent("store_location_initiate")

        }
        // The location flow opens only after the event has been reported.
        navigateToNewScreen(this.getString(R.string.go_to_list), "/locations/customflow/productDetail")
    }

    /**
     * CLEAR_TOP finishes every activity above an existing MainActivity, so the close-all buttons
     * return straight home.
     */
    fun goToHome() {
        val homeActivity = Intent(this,MainActivity::class.java)
        homeActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(homeActivity)
    }

    fun toggleToolBar(hide:Boolean)
    {
        if(hide)
        {
            supportActionBar?.hide()
        }
        else
        {
            supportActionBar?.show()
        }
    }
    /**
     * The resource overload only sets the text; the String overload also sets the description and
     * announces it.
     */
    fun setScreenTitle(title: Int) {
        mScreenTitle?.setText(title)
    }
    fun setScreenTitle(title: String) {
        mScreenTitle?.text = title
        mScreenTitle?.contentDescription = title
        mScreenTitle?.announceForAccessibility(title)
    }
    /**
     * Changes what accessibility services read and announce without changing the visible title.
     */
    fun setScreenAccessibility(titleString: String) {
        mScreenTitle?.contentDescription = titleString
        mScreenTitle?.announceForAccessibility(titleString)
    }
    /**
     * Acts only when lastScreen is true and the back button exists. Passing false leaves both
     * buttons as they are.
     */
    fun setScreenNavButton(lastScreen: Boolean) {
        if(mBackBtn!=null && lastScreen) {
                mBackBtn?.visibility = View.GONE
                mCloseBtn?.visibility = View.VISIBLE
        }
    }
    /**
     * Once close-all is visible, onBackPressed also sends the user home.
     */
    fun setCloseBtnToHomeActivity(){
        mBackBtn?.visibility = View.GONE
        mCloseBtn?.visibility = View.GONE
        mCloseAllBtn?.visibility = View.VISIBLE
    }
    fun setCloseBackBtnToHomeActivity(){
        mBackBtn?.visibility = View.GONE
        mCloseBtn?.visibility = View.GONE
        mCloseAllBtn?.visibility = View.GONE
        mCloseAllBackBtn?.visibility = View.VISIBLE
    }

    fun showToolbarBackBtn(shouldShow: Boolean) {
       if(shouldShow==true){
           mBackBtn?.visibility=VISIBLE
           // The description is set only when the button is shown.
           mBackBtn?.contentDescription="Tap to go back to previous screen"
       }else {
           mBackBtn?.visibility = GONE
       }
    }

    /**
     * Every call clears cartHiddenForEmptyBasket. A screen's explicit choice therefore overrides a
     * hide done for an empty basket, and the "getBasket" handler will not undo it.
     */
    fun showCartIcon(shouldShow: Boolean) {
        cartHiddenForEmptyBasket = false
        if(shouldShow==true){
            globalCartIcon?.visibility=VISIBLE
        }else {
            globalCartIcon?.visibility=GONE
        }
    }

    /**
     * The count is written to both the badge text and the icon's accessibility description.
     */
    fun updateCartTotal(newQuantity: Int) {
        cartQuantity?.text= newQuantity.toString()
        globalCartIcon?.contentDescription="Tap to access your cart"+newQuantity.toString()
    }


    fun toggleNavDrawer() {
        // Skipped once the activity is finishing or destroyed.
        if(!isFinishing && !isDestroyed)
        {
            if (mDrawerLayout!=null){
                if (mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout!!.closeDrawer(Gravity.START)
                } else {
                    mDrawerLayout!!.openDrawer(Gravity.START)
                }
            }
        }

    }

    /**
     * Shows either the error or the success banner; the text is announced and later cleared by
     * delayed posts. Handler() binds to the calling thread's looper, so this must be called on a
     * thread that has one.
     */
    private fun showGlobalMessage(text: String, isError: Boolean) {
        val alertMessageLayout = if (isError) findViewById<LinearLayout>(R.id.global_message_alert_error_layout) else findViewById<LinearLayout>(R.id.global_message_alert_success_layout)
        alertMessageLayout?.visibility = View.VISIBLE
        val alertMessage = if (isError) findViewById<TextView>(R.id.global_message_alert_error_text) else findViewById<TextView>(R.id.global_message_alert_success_text)
        alertMessage?.text = text
        Handler().postDelayed({ alertMessageLayout?.announceForAccessibility(text) }, 100) // Announce the message shortly after showing it.
        Handler().postDelayed({
            alertMessageLayout?.visibility = View.GONE
            alertMessage?.text=""
        }, 10000) // After 10 seconds hide the message.
    }

    fun showGlobalAlert(text: String, notificationType: String?) {
        // Only the type "globalMessageTypeSuccess", in any letter case, gives the success banner.
        // Null, empty or any other value gives the error banner.
        if (notificationType != null && notificationType.equals("globalMessageTypeSuccess", ignoreCase = true)) {
            showGlobalMessage(text, false)
        }
        else {
            showGlobalMessage(text, true)
        }
    }

    private fun setUpBottomSheetHandlers(){
        // The sheet starts hidden. The tab listener reloads the sheet for the chosen tab and
        // reports the screen view and event.
        bottomSheet = findViewById<LinearLayout>(R.id.legal_bottom_sheet)
        if(bottomSheet!=null){
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!) as BottomSheetBehavior<*>
        }
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        tabLayout = bottomSheet?.findViewById(R.id.legal_tab_layout)
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                var tabSelected:String?=null
                var link=""
                var firebaseEvent =""
                // Position 1 is the privacy policy and 0 the terms of use.
                if(tab.position==1){
                    link=privacyPolicy
                    tabSelected = "Privacy Policy"
                    firebaseEvent= "privacy_policy"
                }
                if(tab.position==0){
                    link=termsConditions
                    tabSelected = "Terms of Use"
                    firebaseEvent= "terms_of_use"
                }
                // toggleLegalBottomSheet selects this tab again. Because it is already selected,
                // TabLayout reports a reselection, which is ignored, so this does not recurse.
                toggleLegalBottomSheet(link, tab.position)
                AnalyticHelper.getInstance(applicationContext).logScreenView("CB - Legal", tabSelected);
                AnalyticHelper.getInstance(applicationContext).logGenericEvent(firebaseEvent)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

    }
     /**
      * Because toggleLegalBottomSheet sets peekHeight to 0, collapsing the sheet takes it off
      * screen.
      */
     fun closeLegal(view: View) {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
     }

    /**
     * Used from the drawer, so the drawer closes before the sheet is shown.
     */
    fun toggleLegalBottomSheetProxy(url: String, index: Int) {
        if(mDrawerLayout!=null){
            //If the user is coming from the navigation drawer we need to close it first
            mDrawerLayout?.closeDrawer(GravityCompat.START);
        }
        toggleLegalBottomSheet(url,index)
    }

    /**
     * Selects the tab, loads the page, then expands the sheet with no peek height and makes it
     * non-hideable. Each call installs a new callback that snaps any drag back to expanded, so
     * closeLegal is the way to close the sheet.
     */
    fun toggleLegalBottomSheet(url:String, index:Int) {
        val tab =  tabLayout?.getTabAt(index)
        tab?.select()
        loadWebPage(url)

        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetBehavior?.isHideable = false
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        bottomSheetBehavior?.state=BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    /**
     * Shows the loader and loads the url, hiding the loader only after the last page of a redirect
     * chain finishes. Example: page A starts and loadingFinished goes false. It redirects to B
     * before finishing, so isRedirect goes true. A's finish only resets isRedirect, and B's finish
     * sets loadingFinished and hides the loader.
     */
    private fun loadWebPage(url: String?) {
        showLoadingScreen()
        val webView = bottomSheet?.findViewById<WebView>(R.id.legal_web_view)
        webView?.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from following the navigation itself, so the url is
            // loaded here. The call only marks a redirect when the previous load had not finished.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (!loadingFinished) {
                    isRedirect = true
                }
                loadingFinished = false
                view.loadUrl(request.url.toString())
                return true
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showLoadingScreen()
                loadingFinished = false
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!isRedirect) {
                    loadingFinished = true
                }
                if (loadingFinished && !isRedirect) {
                    //HIDE LOADING IT`S NOT A REDIRECT
                    hideLoadingScreen()
                } else {
                    //IT`S A REDIRECT, ONLY RESET THE FLAG
                    isRedirect = false
                }
            }
        }
        // A null url loads the terms of use.
        webView?.loadUrl(url ?: termsConditions)
    }
    /**
     * Sets or clears a dimming drawable as the root FrameLayout's foreground, which is drawn over
     * its content.
     */
    fun togglePopupBackground(shouldShow: Boolean)
    {
        if(shouldShow)
        {
            //Dim the background
            rootView?.foreground = resources.getDrawable(R.drawable.popup_background)
        }
        else
        {
            //Clear the background
            rootView?.foreground = null
        }
    }

}
