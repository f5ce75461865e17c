/*
 * Shows one menu product for customization and sends it to the basket, either as a new item or as
 * an edit of an existing basket product. After onActivityCreated reads the arguments, the fragment
 * asks MasterMiddleware for the product, and each reply arrives in one listener keyed by action
 * type. The product reply fills the header and requests the option groups, and that reply builds
 * the option list adapter. The adapter reports picks back through addOption and addTopSelection
 * into the selections list, which enableReviewItemBtn checks against mandatory groups to enable
 * the review button. Pressing that button either opens an up-sell bottom sheet, filled by category
 * and product lookups that start when the sub-category allows up-sell, or calls addToCart, which
 * encodes the selections as a comma-separated option id string and posts it.
 */
package com.solrivan.app.Fragments

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solrivan.app.R
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.StartOrderActivity
import com.solrivan.app.Adapters.CustomizeMenuItemAdapter
import com.solrivan.app.Fragments.BottomSheetFragments.UpSellBottomSheet
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.Basket.BasketChoice
import com.solrivan.app.Models.Basket.BasketErrorObject
import com.solrivan.app.Models.Basket.BasketWrapper
import com.solrivan.app.Models.Basket.NewBasketProduct
import com.solrivan.app.Models.CategoryInfo
import com.solrivan.app.Models.CustomizedOptions
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.MasterModel
import com.solrivan.app.Models.Product
import com.solrivan.app.Models.ProductOptionGroups
import com.solrivan.app.Utils.CreateJSONArrayBasket
import com.solrivan.app.Utils.FBCategory
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

import io.realm.Realm

import java.util.Collections

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The fragment passes itself to CustomizeMenuItemAdapter and UpSellBottomSheet, so those classes
 * can call the public methods here, such as addOption, enableReviewItemBtn, addToCart and
 * hideBottomSheet.
 */
class CustomizeProductFragment : BaseFragment() {
    /**
     * Null until the "getRealmProductId" reply is parsed; most header and cart code dereferences
     * it with !!, so it must only run after that reply.
     */
    var productInfo: Product? = null
    private var categoryName: String? = null
    private var subCategoryName: String? = null
    /**
     * Set only by checkIsUpSellEnabled and never reset to false; it gates both the category lookup
     * in onActivityCreated and the bottom sheet in initUpSellPopUp.
     */
    private var isUpSellEnabled = false
    /**
     * True when the fragment is opened to edit a basket product; it switches the adapter to the
     * preselected form, relabels the button, hides quantity and sends an edit instead of an add.
     */
    private var customizeFromCart = false
    private var upSellBottomSheet: BottomSheetDialogFragment? = null
    var masterMiddleware: MasterMiddleware? = null
    var selectedProductId: Long = 0
    /**
     * Holds one slot per option group, indexed like productOptions.optionGroup; a null slot means
     * nothing is chosen for that group yet.
     */
    private var selections: ArrayList<CustomizedOptions?>? = null
    var productOptions: ProductOptionGroups? = null
    /**
     * Earlier choices of the basket product being edited, read from the arguments only in edit
     * mode; the plate/platter branch of initContentData reads its first entry.
     */
    private var previousChoices: Array<BasketChoice>? = null
    /**
     * Id of the basket product that the edit call replaces; it stays 0 when not editing.
     */
    private var productToEdit:Long = 0
    private var upSellPopup: PopupWindow? = null
    /**
     * Starts at 1, and changeQuantity never lets it drop below 1.
     */
    private var currQuantity = 1
    /**
     * Filled asynchronously, one batch per category reply, so its size depends on how many replies
     * have arrived when the review button is pressed.
     */
    val upsellItems: ArrayList<Product?> = ArrayList()

    val isPlatePlatterCase: Boolean
        get() = isPlatePlatter()
    /**
     * Reading this before the "getProductOptions" reply throws, because productOptions is still
     * null and is dereferenced with !!.
     */
    val isRootPVPChoice: Boolean
        get() = productOptions!!.optionGroup != null

    /**
     * Runs synchronously before initializeMiddleWare and getData, so isUpSellEnabled is already
     * known when onActivityCreated checks it. It uses the first CategoryInfo whose subCategoryName
     * matches, and the Realm instance is opened and closed inside this call.
     */
    private fun checkIsUpSellEnabled() {
        val realm = Realm.getDefaultInstance()
        val categoryInfo = realm.where(CategoryInfo::class.java).equalTo("subCategoryName", subCategoryName).findFirst()
        if (categoryInfo != null) {
            if (categoryInfo.isUpSellEnabled) {
                isUpSellEnabled = true
            }
        }
        realm.close()
    }
    /**
     * Reads the product's "isPlateOrPlatter" custom flag; it returns false while productInfo is
     * not loaded yet.
     */
    private fun isPlatePlatter(): Boolean {
        return if (productInfo != null) {
            productInfo!!.isCustomBooleanFlagSet("isPlateOrPlatter")
        }
        else{
            false
        }
    }
    /**
     * Creates the middleware and its listener only when a context exists; otherwise
     * masterMiddleware stays null and the null checks in getData and getProducts skip every
     * request.
     */
    private fun initializeMiddleWare() {
        if(context != null) {
            masterMiddleware = MasterMiddleware(context!!)
            masterMiddleware!!.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
                override fun onDataLoaded(response: String, actionType: String) {
                    val gson = Gson()
                    when (actionType) {
                        "getRealmProductId" -> {
                            productInfo = gson.fromJson(response, Product::class.java)
                            if (view == null) return
                            if (productInfo != null) {
                                initHeaderData()
                                masterMiddleware!!.getData("getProductOptions", selectedProductId.toString())
                                fireAnalyticEvents()
                            }
                            else{
                                // A reply that parses to null leaves nothing to show, so the user
                                // is sent back to the menu.
                                goBackToMenu()
                            }
                        }
                        "getProductOptions" -> {
                            // Second step of the chain; initContentData does its own lifecycle
                            // checks before touching the view.
                            productOptions = gson.fromJson(response, ProductOptionGroups::class.java)
                            initContentData()
                        }
                        "editProductInBasket" -> {
                            // In edit mode the activity finishes only when the returned basket has
                            // no error; otherwise the screen stays open as it is.
                            val newCart = gson.fromJson(response, Basket::class.java)
                            if (newCart.error == null) {
                                activity?.finish()
                            }
                        }
                        "error" -> {
                            val errorResponse = gson.fromJson(response, ErrorResponse::class.java)
                            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.message)) {
                                showGlobalAlert(errorResponse.message, "")
                            }
                        }
                        "getRealmProduct" -> {
                            // Parsing runs in a background coroutine, but the list is appended on
                            // the UI thread; if the activity is gone by then, the batch is
                            // dropped.
                            GlobalScope.launch {
                                val receivedUpSellItems = gson.fromJson(response, Array<Product?>::class.java)
                                activity?.runOnUiThread { upsellItems.addAll(receivedUpSellItems.asList()) }
                            }
                        }
                        "addToBasket" -> {
                            // The first error's message is shown; goBackToMenu runs only when the
                            // error list is empty.
                            val result = Gson().fromJson(response, BasketWrapper::class.java)
                            val errors: ArrayList<BasketErrorObject> = result.geterror() as ArrayList<BasketErrorObject>
                            if (errors.size == 0) {
                                goBackToMenu()
                            } else {
                                showGlobalAlert(errors[0].message, "")
                            }
                        }
                        "getMenuCategories" -> {
                            // Runs in a coroutine, so the per-category product lookups in
                            // getProducts are issued off the main thread.
                            GlobalScope.launch {
                                val categories: List<CategoryInfo?> = ArrayList()
                                val receivedCategories = Gson().fromJson(response, Array<CategoryInfo?>::class.java)
                                (categories as ArrayList<CategoryInfo?>).addAll(listOf(*receivedCategories))
                                getProducts(categories.toTypedArray())
                            }
                        }
                    }
                }

                override fun onFailure(t: Throwable) {
                    Log.d("ERROR", t.toString())
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.customize_item_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called only after productInfo is confirmed non-null in the "getRealmProductId" branch; it
     * logs the screen view and a product view with the category name from the arguments.
     */
    fun fireAnalyticEvents() {
        AnalyticHelper.getInstance(context).logScreenView("CB - Product Detail Screen", productInfo!!.name)
        AnalyticHelper.getInstance(context).logProductView(productInfo!!.name, productInfo!!.id.toString(),
                productInfo!!.baseCalories, productInfo!!.cost, categoryName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
    }

    /**
     * The order matters: the arguments must be read first, then the up-sell flag, then the
     * middleware listener must exist before getData and the category lookup send requests through
     * it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity != null) {
            (activity as BaseActivity).showCartIcon(false)
            (activity as BaseActivity).setScreenNavButton(true)
        }
        val args = arguments
        if (args != null) {
            // Both names are cast straight to String, so these argument keys must be present
            // whenever arguments exist.
            categoryName = arguments!!["menu_category_name"] as String
            subCategoryName = arguments!!["menuSubCategoryName"] as String
            if (args.getBoolean("edit_product_in_cart")) {
                customizeFromCart = args.getBoolean("edit_product_in_cart")
                productToEdit = args.getLong("editableProduct")
                // Edit mode needs all three values together: the flag, the basket product id and
                // the earlier choices.
                previousChoices = args.getSerializable("editableChoices") as Array<BasketChoice>

            }
        }
        checkIsUpSellEnabled()
        initializeMiddleWare()
        getData()
        // The category lookup starts only for up-sell sub-categories; its replies feed
        // getProducts, which then fills upsellItems.
        if (isUpSellEnabled) {
            GlobalScope.launch {
                if (masterMiddleware != null) {
                    masterMiddleware!!.getRealmData("getMenuCategories", getString(R.string.menu_beverages))
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (upSellPopup != null && upSellPopup!!.isShowing) {
            upSellPopup!!.dismiss()
        }
    }

    /**
     * The review button goes through offerUpSell, and the quantity buttons step currQuantity by
     * one in either direction.
     */
    private fun initViews(view: View) {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.customize_menu_item_options_rv)
        if (mRecyclerView != null) {
            mRecyclerView.layoutManager = LinearLayoutManager(context)
        }
        requireView().findViewById<Button>(R.id.review_customized_item_btn).setOnClickListener(offerUpSell)
        requireView().findViewById<ImageView>(R.id.increase_quantity).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                changeQuantity(1)
            }
        })
        requireView().findViewById<ImageView>(R.id.decrease_quantity).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                changeQuantity(-1)
            }
        })
    }

    /**
     * The selected product id must be stored as a Long under "selected_product_info"; it is kept
     * in selectedProductId because the "getProductOptions" request reuses it.
     */
    private fun getData() {
        if (arguments != null) {
            selectedProductId = arguments!!["selected_product_info"] as Long
            if (masterMiddleware != null) {
                masterMiddleware!!.getRealmData("getRealmProductId", selectedProductId.toString())
            }
        }
    }


    /**
     * Example: cost 5.5 and calories "300" give "$5.5 | 300 calories", and only the "|" at index 5
     * gets the light blue span. With cost 0 the text is just "300 calories", so there is no "|"
     * and the plain string is set.
     */
    private fun setNameDescAndCalories() {
        if (productInfo != null) {
            val productName = requireView().findViewById<TextView>(R.id.customize_item_name)
            if (productName != null) {
                productName.text = productInfo!!.name
            }
            val costing: String
            val calories = productInfo!!.baseCalories
            costing = if (productInfo!!.cost != 0f) {
                var productCosting = "$" + productInfo!!.cost
                if (calories != null) {
                    productCosting = "$productCosting | $calories calories"
                } else {
                    productCosting = "$productCosting | calories"
                }
                productCosting
            } else {
                if (calories != null) calories + " calories" else ""
            }
            val itemCost = SpannableStringBuilder(costing)
            val costingWithLineSeparator = itemCost.toString()
            val index = costingWithLineSeparator.indexOf("|")
            if (index > 0) {
                itemCost.setSpan(ForegroundColorSpan(resources.getColor(R.color.cb_light_blue)), index, index + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val productCostView = requireView().findViewById<TextView>(R.id.customize_item_cost)
                productCostView?.text = itemCost
            } else {
                val productCostView = requireView().findViewById<TextView>(R.id.customize_item_cost)
                productCostView?.text = costing
            }
            // The "shortDescription" metadata entry is preferred, and the full description is used
            // only when that entry is empty.
            var shortDescription = MasterModel.findMetaDataField("shortDescription", productInfo!!.metaData)
            if (TextUtils.isEmpty(shortDescription)) shortDescription = productInfo!!.description
            val productDescriptionView = requireView().findViewById<TextView>(R.id.customize_item_options)
            productDescriptionView?.text = shortDescription
            // The spoken summary combines name, price text and description;
            // displayAvailabilityInfo then adds the availability wording.
            displayAvailabilityInfo("You are on " + productInfo!!.name + " , price , " + costing + shortDescription)
        }
    }

    fun initHeaderData() {
        setNameDescAndCalories()
        var imageFilename: String
        if (productInfo != null) {
            // Only "mobile-app-large" images with a filename load remotely, and the loop stops at
            // the first such entry. Entries before it load the placeholder into the same banner view.
            if (productInfo!!.images.isEmpty()) {
                loadPlaceHolderHeroImage()
            } else {
                val list = productInfo!!.images
                var i = 0
                val len = list.size
                while (i < len) {
                    val img = list[i]
                    if (img != null && img.groupName != null) {
                        if (img.groupName == "mobile-app-large") {
                            imageFilename = img.filename
                            if (TextUtils.isEmpty(imageFilename)) {
                                loadPlaceHolderHeroImage()
                            } else {
                                // If the remote image fails to load, Glide shows the same
                                // placeholder drawable used elsewhere in this method.
                                Glide.with(this)
                                        .load("https://olo-images-live.imgix.net/$imageFilename")
                                        .error(R.drawable.placeholder_img)
                                        .into(requireView().findViewById(R.id.menu_item_banner_image))
                            }
                            break
                        } else {
                            loadPlaceHolderHeroImage()
                        }
                    } else {
                        loadPlaceHolderHeroImage()
                    }
                    i++
                }
            }
        }
    }

    /**
     * The availability label is shown only when a description exists; the content description
     * always ends with "Available", plus the description when there is one. The daily-special
     * label follows the "shouldShowDailySpecialFlagonImage" custom flag.
     */
    private fun displayAvailabilityInfo(contentDescription: String) {
        if (productInfo != null) {
            var availability = "Available "
            if (productInfo!!.availability != null && !TextUtils.isEmpty(productInfo!!.availability.description)) {
                availability = "Available " + productInfo!!.availability.description
                requireView().findViewById<TextView>(R.id.customize_menu_item_availability).setText(availability)
                requireView().findViewById<TextView>(R.id.customize_menu_item_availability).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.customize_menu_item_availability).visibility = View.GONE
            }
            val productInfoLayout = requireView().findViewById<RelativeLayout>(R.id.product_info)
            val productInfoContentDesc = "$contentDescription $availability"
            productInfoLayout.contentDescription = productInfoContentDesc
            if (productInfo!!.isCustomBooleanFlagSet("shouldShowDailySpecialFlagonImage")) {
                requireView().findViewById<TextView>(R.id.customize_menu_daily_special).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.customize_menu_daily_special).visibility = View.GONE
            }
        }
    }

    /**
     * Sends one "getRealmProduct" lookup per category, keyed by its sub-category name, and each
     * reply appends its products to upsellItems separately. A null entry in the array throws at
     * the !!.
     */
    fun getProducts(cInfo: Array<CategoryInfo?>) {
        for (categoryInfo in cInfo) {
            val subCategoryName = categoryInfo!!.subCategoryName
            if (masterMiddleware != null) {
                masterMiddleware!!.getRealmData("getRealmProduct", subCategoryName)
            }
        }
    }


    private fun loadPlaceHolderHeroImage() {
        Glide.with(this)
                .load(R.drawable.placeholder_img)
                .into(requireView().findViewById(R.id.menu_item_banner_image))
    }

    /**
     * Returns early when the fragment can no longer safely touch its view, since this runs from an
     * asynchronous reply.
     */
    fun initContentData() {
        if (isStateSaved || isDetached || isRemoving || activity == null) return
        // With no option groups, one empty slot is kept so that selections is non-null;
        // enableReviewItemBtn then has nothing to check and enables the button.
        if (productOptions!!.optionGroup.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.customize_menu_item_options_rv).visibility = View.GONE
            selections = ArrayList(Collections.nCopies(1, null as CustomizedOptions?))
        } else {
            if (isPlatePlatter()) {

                if(customizeFromCart){

                    // In edit mode, the first earlier choice picks which top-level option's
                    // modifiers to show: the first option if its id matches, otherwise the second.
                    // Either way, selections stays unset here until the adapter calls
                    // addTopSelection or addOption.
                    if(previousChoices!![0].optionId == productOptions!!.optionGroup[0].options[0].id) {
                        val adapter = CustomizeMenuItemAdapter(productOptions, previousChoices, this)
                        adapter.updateOptions(productOptions!!.optionGroup[0].options[0].modifiers)
                        requireView().findViewById<RecyclerView>(R.id.customize_menu_item_options_rv).adapter = adapter
                    }
                    else{
                        val adapter = CustomizeMenuItemAdapter(productOptions, previousChoices, this)
                        adapter.updateOptions(productOptions!!.optionGroup[0].options[1].modifiers)
                        requireView().findViewById<RecyclerView>(R.id.customize_menu_item_options_rv).adapter = adapter
                    }
                }
                else {
                    requireView().findViewById<RecyclerView>(R.id.customize_menu_item_options_rv).adapter = CustomizeMenuItemAdapter(productOptions, this)
                }
            } else {
                if(customizeFromCart){
                    requireView().findViewById<RecyclerView>(R.id.customize_menu_item_options_rv).adapter = CustomizeMenuItemAdapter(productOptions,previousChoices, this)
                }
                else{
                    requireView().findViewById<RecyclerView>(R.id.customize_menu_item_options_rv).adapter = CustomizeMenuItemAdapter(productOptions, this)
                }
                // Non-plate products get one empty slot per group, so a group's index in
                // optionGroup is also its index in selections.
                selections = ArrayList(Collections.nCopies(productOptions!!.optionGroup.size, null as CustomizedOptions?))
            }
        }
        // Edit mode relabels the review button and hides the quantity controls, because the edit
        // request does not carry the quantity picked on this screen.
        if(customizeFromCart){
            requireView().findViewById<Button>(R.id.review_customized_item_btn).setText(R.string.edit_item)
            requireView().findViewById<Button>(R.id.review_customized_item_btn).contentDescription = resources.getString(R.string.edit_item_ada)
            requireView().findViewById<LinearLayout>(R.id.quantity_layout).visibility = View.GONE
        }
        enableReviewItemBtn()
    }


    /**
     * Acts as a replace at the given position. Example: selections [null, null, null] with
     * position 1 becomes [null, S, null, null] after the insert and [null, S, null] after the
     * remove. A position at or past the current size changes nothing.
     */
    fun addOption(newSelection: CustomizedOptions, position: Int) {
        if (selections == null) {
            selections = ArrayList(Collections.nCopies(1, null as CustomizedOptions?))
        }
        // Insert at the position, then drop the entry that was shifted behind it
        if (selections!!.size > position) {
            selections?.add(position, newSelection)
        }
        if (selections!!.size > position + 1) {
            selections?.removeAt(position + 1)
        }
        enableReviewItemBtn()
    }

    /**
     * Resets every slot first, so picking a top-level option clears earlier picks. Example:
     * numOptions 2 gives three empty slots, and then the new choice goes in at the given position.
     */
    fun addTopSelection(newSelection: CustomizedOptions, position: Int, numOptions: Int) {
        selections = ArrayList(Collections.nCopies(numOptions + 1, null as CustomizedOptions?))
        addOption(newSelection, position)
    }

    /**
     * Example: a mandatory group with a choice is skipped, and the next mandatory group with a
     * null slot sets the button to disabled. With no groups at all, the button stays enabled.
     */
    fun enableReviewItemBtn() {
        var isEnableCTA = true
        // Stops at the first group that is not a selected mandatory one
        for (i in 0 until productOptions!!.optionGroup.size) {
            if (selections != null && selections!!.size > i && selections!![i] != null
                    && productOptions!!.optionGroup[i].isMandatory) {
                continue
            }
            isEnableCTA = !productOptions!!.optionGroup[i].isMandatory
            break
        }
        requireView().findViewById<Button>(R.id.review_customized_item_btn).isEnabled = isEnableCTA
    }

    /**
     * Lets the adapter force the button state directly, without checking selections.
     */
    fun enableReviewItemBtn(enableCTA: Boolean) {
        requireView().findViewById<Button>(R.id.review_customized_item_btn).isEnabled = enableCTA
    }

    private val offerUpSell: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            initUpSellPopUp(upsellItems)
        }
    }

    /**
     * The bottom sheet opens only when some up-sell products have already arrived and the
     * sub-category allows up-sell; otherwise the item goes straight to addToCart.
     */
    private fun initUpSellPopUp(items: ArrayList<Product?>) {
        if (items.size > 0 && isUpSellEnabled) {
            upSellBottomSheet = UpSellBottomSheet(items, this)
            upSellBottomSheet?.show(activity!!.supportFragmentManager, "UpSell Bottom Sheet")
        } else {
            addToCart()
        }
    }

    /**
     * Called from the bottom sheet side through the fragment reference it was given.
     */
    fun hideBottomSheet(){
        if(upSellBottomSheet != null){
            upSellBottomSheet!!.dismiss()
        }
    }

    /**
     * Builds the basket product from productInfo, currQuantity and an option id string, then sends
     * either an edit of productToEdit or a new add. Both requests use the cart id saved under
     * "user_cart_id", or null if none is stored.
     */
    fun addToCart() {
        if (categoryName != null) {
            FBCategory.setOrderCategory(categoryName!!)
        }
        val product: NewBasketProduct = NewBasketProduct()
        product.productId = productInfo!!.id
        product.quantity = currQuantity
        val descBuffer: StringBuilder = StringBuilder()
        if (selections != null) {
            val len = selections!!.size
            for (x in 0 until len) {
                if (selections!![x] != null) {
                    val upsellOptions = selections!![x]
                    // descTest refers to the same builder, so its length and contains checks
                    // always see the text appended so far, including text appended earlier in this
                    // loop.
                    val descTest: CharSequence = descBuffer
                    if (descTest.length > 0 && ',' != descBuffer[descBuffer.length - 1]) {
                        descBuffer.append(',')
                    }
                    if (upsellOptions!!.parentId != null) {
                        val tmpParent = upsellOptions.parentId
                        // This is a substring test on the text built so far, so an id already
                        // present anywhere in it is not appended again. Example: one selection
                        // with parent "10" and a child option "11" with empty modifiers gives
                        // "10,11".
                        if (!descTest.contains(tmpParent)) {
                            descBuffer.append(upsellOptions.parentId)
                        }
                    }
                    var yLen = upsellOptions.optionIds.size
                    for (y in 0 until yLen) {
                        if (descTest.length > 0 && ',' != descBuffer[descBuffer.length - 1]) {
                            descBuffer.append(',')
                        }
                        val childItem = upsellOptions.optionIds[y]
                        val childDesc = childItem.optionId
                        if (!descTest.contains(childDesc)) {
                            descBuffer.append(childItem.optionId)
                        }
                        // Modifier ids are appended right after the option id, without a comma and
                        // without the duplicate check.
                        if (childItem.modifierIds != null && childItem.modifierIds != "") {
                            descBuffer.append(childItem.modifierIds)
                        }
                    }
                }
            }
        }
        product.options = descBuffer.toString()
        if(customizeFromCart){
            val jsonArr = CreateJSONArrayBasket.createEditCustomizedArray(product)
            val basketCartId = SharedPref.getInstance(context).getStringValue("user_cart_id", null)
            masterMiddleware!!.deleteOrEditBasketData("editProductInBasket", productToEdit, basketCartId, true, jsonArr)
        }
        else {
            val jsonArr = CreateJSONArrayBasket.createBasketArray(product, product.quantity)
            val basketCartId = SharedPref.getInstance(context).getStringValue("user_cart_id", null)
            masterMiddleware!!.postBasketData("addToBasket", jsonArr, basketCartId, true)
            // Only new adds are logged as an add-to-cart event; edits are not logged here.
            AnalyticHelper.getInstance(context).logAddProductEvent("add_to_cart_pdp", product.id.toString(), product.name, categoryName, productInfo!!.cost, product.quantity, productInfo!!.baseCalories, descBuffer.toString())
        }

    }

    /**
     * Skips navigation when the activity is gone or finishing, or the state is already saved,
     * since starting an activity then is not possible. Otherwise it opens StartOrderActivity at
     * the top-level menu with CLEAR_TOP and finishes this activity.
     */
    fun goBackToMenu() {
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed || isStateSaved) return
        val intent = Intent(context, StartOrderActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("nav_destination", "top_level_menu")
        intent.putExtra("navBackToHome", true)
        startActivity(intent)
        activity!!.finish()
    }

    /**
     * A step that would reach 0 or below is ignored. Example: at 1, pressing decrease gives 0,
     * which is not greater than 0, so the count stays 1.
     */
    private fun changeQuantity(quantity: Int) {
        if (currQuantity + quantity > 0) {
            currQuantity += quantity
            requireView().findViewById<TextView>(R.id.current_quantity).setText(currQuantity.toString())
            requireView().findViewById<TextView>(R.id.current_quantity).contentDescription = "You have selected $currQuantity quantity"
        }
    }

}
