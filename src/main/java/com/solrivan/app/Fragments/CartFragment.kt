/*
 * Runs the cart screen: it loads the user's basket through MasterMiddleware, lists its products
 * and upsell items in a RecyclerView, and validates the basket before opening checkout. Every
 * server reply comes back through the one listener set in onViewCreated, which branches on the
 * action type string. A "getBasket" reply fills cartItems and then requests
 * "getSingleOloStoreInfo" and "getUpSell", while "basketValidation" either opens CheckoutActivity
 * or shows the returned message. cartItems and upSellItems are the same list objects handed to
 * CartAdapter, so a change to them shows on screen only once the adapter is notified.
 */
package com.solrivan.app.Fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.CheckoutActivity
import com.solrivan.app.Activities.StartOrderActivity
import com.solrivan.app.Adapters.CartAdapter
import com.solrivan.app.CustomView.OrderInfoHeaderView
import com.solrivan.app.Fragments.BottomSheetFragments.CouponErrorSheet
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.Basket.BasketProduct
import com.solrivan.app.Models.Cart
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.UpSellGroups
import com.solrivan.app.Models.UpSellItem
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.Network.Responses.ValidateBasketResponse
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.Utils.SwipeDelete
import com.solrivan.app.analytics.AnalyticHelper
import com.google.gson.Gson
import jp.wasabeef.recyclerview.animators.ScaleInAnimator

class CartFragment : BaseFragment(), SwipeDelete.SwipeDeleteListener {
    /**
     * Shared with CartAdapter by reference. It is cleared in onStop and refilled from each basket
     * reply, so it always mirrors the last basket received while the view exists.
     */
    private val cartItems: ArrayList<BasketProduct> = ArrayList<BasketProduct>()
    /**
     * Holds the items of every group from the last "getUpSell" reply, flattened into one list.
     */
    private val upSellItems: ArrayList<UpSellItem> = ArrayList<UpSellItem>()

    /**
     * Subtotal taken from the last basket reply. It is only used to fill the subtotal label.
     */
    private var subTotalPrice = 0F

    /**
     * Set to null in onStop and rebuilt in setupAdapter from onStart. While it is null, the
     * cartAdapter?. calls do nothing, though the lists still change.
     */
    private var cartAdapter: CartAdapter? = null
    /**
     * Created lazily by getCart, so use getCart rather than this field.
     */
    private var cart: Cart? = null
    private var masterMiddleware: MasterMiddleware? = null
    /**
     * The last parsed basket. Checkout needs its id, and while it is null the checkout button
     * requests the basket again instead.
     */
    private var userBasket: Basket? = null
    private var currentStoreItem: StoreItemResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_cart, container, false)
    }

    /**
     * Each start resets the change-order flow, asks the server for the basket again, and binds a
     * fresh adapter to the shared lists.
     */
    override fun onStart() {
        super.onStart()
        OrderState.resetChangeOrderFlow()
        masterMiddleware?.getData("getBasket", true)
        setupAdapter()
    }

    /**
     * Because the list is emptied and the adapter dropped here, onStart has to rebuild both before
     * the screen is usable again.
     */
    override fun onStop() {
        super.onStop()
        cartItems.clear()
        cartAdapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews calls requireView, so it must run here, after the view exists.
        initViews()

        masterMiddleware = MasterMiddleware(context)

        masterMiddleware.let { ml ->
            ml?.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
                override fun onDataLoaded(response: String, actionType: String) {
                    // Replies can arrive after the fragment or its activity has gone away. This
                    // guard stops the activity!! and requireView calls below from failing.
                    if (isDetached || isRemoving || activity == null || activity!!.isDestroyed || activity!!.isFinishing)
                        return

                    val gson = Gson()

                    when (actionType) {
                        "basketValidation" -> {
                            val validateBasketResponse =
                                gson.fromJson(response, ValidateBasketResponse::class.java)
                            if (validateBasketResponse != null) {
                                // A null message means the basket passed validation. Any message
                                // is shown instead, and checkout does not open.
                                if (validateBasketResponse.message == null) {
                                    val intent = Intent(context, CheckoutActivity::class.java)
                                    activity!!.startActivity(intent)
                                } else {
                                    showGlobalAlert(validateBasketResponse.message as String, null)
                                }
                            }
                        }

                        "getSingleOloStoreInfo" -> {
                            currentStoreItem =
                                gson.fromJson(response, StoreItemResponse::class.java)

                            // The order header needs both the basket and the store. If no basket
                            // has arrived yet, the store info is kept but the header is left
                            // unfilled.
                            if (userBasket != null) {
                                requireView()
                                    .findViewById<OrderInfoHeaderView>(R.id.cart_order_info_header)
                                    .initData(userBasket!!, currentStoreItem!!)
                            }
                        }

                        "error" -> {
                            val errorResponse = gson.fromJson(response, ErrorResponse::class.java)

                            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.message)) {
                                // Error number 201 shows the coupon bottom sheet and logs an
                                // analytics event. Any other error with a non-empty message gets a
                                // generic alert, and errors with an empty message are ignored.
                                if (errorResponse.num == 201) {
                                    showBottomSheetError()
                                    AnalyticHelper.getInstance(context)
                                        .logBasicEvent("cart_coupon_error")

                                } else {
                                    showGlobalAlert(errorResponse.message as String, "")
                                }

                            }
                        }

                        "getBasket" -> {
                            // The parsed basket replaces userBasket even when it is null.
                            // checkForBasketUpdate then does nothing for a null basket.
                            userBasket =
                                gson.fromJson(response, Basket::class.java)
                            checkForBasketUpdate(userBasket)
                        }

                        "getUpSell" -> {
                            val upSellResponse =
                                gson.fromJson(response, UpSellGroups::class.java)

                            upSellItems.clear()
                            // Groups with 2 and 3 items, for example, give 5 upsell items in one
                            // flat list.
                            for (group in upSellResponse.groups) {
                                upSellItems.addAll(ArrayList(group.items.asList()))
                            }

                            // The adapter receives upsell items only when there are some and an
                            // adapter is bound, which means between onStart and onStop.
                            if (upSellItems.size > 0 && cartAdapter != null) {
                                cartAdapter?.addUpSellItems(upSellItems)
                            }
                        }
                    }
                }

                // Failures are only logged, so the screen stays as it was.
                override fun onFailure(t: Throwable) {
                    Log.d("ERROR", t.toString())
                }
            })
        }
    }

    private fun showBottomSheetError() {
        val sheet = CouponErrorSheet()
        sheet.show(activity!!.supportFragmentManager, "Coupon Error Sheet")
    }

    private fun initViews() {
        (activity as BaseActivity).showCartIcon(false)
        val startNewOrderBtn = requireView().findViewById<Button>(R.id.startNewOrderBtn)
        startNewOrderBtn.setOnClickListener {
            AnalyticHelper.getInstance(context).logGenericEvent("add_more_food")
            val intent = Intent(context, StartOrderActivity::class.java)
            intent.putExtra("nav_destination", "top_level_menu")
            startActivity(intent)
        }

        val checkoutBtn = requireView().findViewById<Button>(R.id.checkOutBtn)
        checkoutBtn.setOnClickListener {
            AnalyticHelper.getInstance(context).logCartBeginCheckoutEvent(userBasket)
            // Checkout does not open directly. It goes through basket validation, and the
            // "basketValidation" reply decides.
            saveBasketAndGoToCheckout()
        }
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int,
        pos: Int
    ) {
        // The position is checked against cartItems so a stale position cannot index past the
        // list. If the list is empty after the adapter's removal call, the screen switches to the
        // empty state. The local Cart is then saved with whatever items remain.
        if (viewHolder is CartAdapter.ViewHolder && cartItems.size > pos) {
            AnalyticHelper.getInstance(context)
                .logRemoveProductEvent("cart_product_remove_swipe", cartItems[pos])
            cartAdapter!!.callPostRemoveItemFromBasket(pos)
            if (cartItems.isEmpty()) {
                clearCartItems(activity)
            }
            getCart(activity).setCart(cartItems)
        }
    }

    fun getCart(context: Context?): Cart {
        // The context is used only on the first call. Later calls return the same Cart.
        if (cart == null) {
            cart = Cart(context)
        }
        return cart as Cart
    }

    private fun setupAdapter() {
        // The adapter gets the fragment itself as its listener, along with both shared lists.
        cartAdapter = CartAdapter(cartItems, this, upSellItems)
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.cart_recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.cart_recyclerview).itemAnimator = ScaleInAnimator()
        requireView().findViewById<RecyclerView>(R.id.cart_recyclerview).adapter = cartAdapter
    }

    /**
     * Puts the screen into the empty state: it clears the list, swaps the two layouts, clears the
     * stored Cart, sets the isCartEmpty flag and resets the subtotal label.
     */
    fun clearCartItems(context: Context?) {
        cartItems.clear()
        cartAdapter?.notifyDataSetChanged()

        requireView().findViewById<RelativeLayout>(R.id.checkOutLayout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.emptyCartLayout).visibility = View.VISIBLE
        getCart(activity).clearCart()
        SharedPref.getInstance(context).setValue("isCartEmpty", true)

        val subtotalTv = requireView().findViewById<TextView>(R.id.subtotal)
        subtotalTv.text = "Subtotal: "
    }

    /**
     * hideCheckout and showCheckout always leave exactly one of the checkout and empty-cart
     * layouts visible.
     */
    fun hideCheckout() {
        requireView().findViewById<RelativeLayout>(R.id.checkOutLayout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.emptyCartLayout).visibility = View.VISIBLE
    }

    fun showCheckout() {
        requireView().findViewById<RelativeLayout>(R.id.checkOutLayout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.emptyCartLayout).visibility = View.GONE
    }

    fun setCart(cartItems: List<BasketProduct>) {
        getCart(activity).setCart(cartItems)
    }

    fun updateTexts(subTotal: Double, itemCount: Int) {
        updateSubTotal(subTotal)
        updateScreenTitle(itemCount)
    }

    /**
     * For example, 12.5 gives "Subtotal: $12.50". The content description carries the same amount
     * for screen readers.
     */
    fun updateSubTotal(subTotal: Double) {
        requireView().findViewById<TextView>(R.id.subtotal).text =
            String.format("Subtotal: $%.2f", subTotal)
        requireView().findViewById<TextView>(R.id.subtotal).contentDescription =
            String.format("Subtotal is $%.2f", subTotal)
    }

    fun updateScreenTitle(productCount: Int) {
        // A count of zero uses the empty-cart title. Any other count is formatted into the my_cart
        // string.
        val screenTitle =
            if (productCount == 0) getString(R.string.my_empty_cart) else getString(
                R.string.my_cart,
                productCount
            )
        if (activity != null) {
            (activity as BaseActivity).setScreenTitle(screenTitle)
        }
    }

    /**
     * With a basket, its id is posted for validation and the reply is handled in the listener.
     * Without one, the basket is only re-requested, so the user has to tap checkout again.
     */
    private fun saveBasketAndGoToCheckout() {
        if (userBasket != null) {
            masterMiddleware?.postBasketData(
                "basketValidation",
                null,
                userBasket!!.getId(),
                true
            )
        } else {
            masterMiddleware?.getData("getBasket", true)
        }
    }

    /**
     * Replaces the list contents in place, which keeps the adapter's reference valid. It can also
     * ask the server for a fresh basket.
     */
    fun updateCartItems(updatedItems: ArrayList<BasketProduct>, isBasketRefresh: Boolean) {
        cartItems?.clear()
        cartItems?.addAll(updatedItems)
        cartAdapter?.notifyDataSetChanged()

        if (isBasketRefresh)
            masterMiddleware?.getData("getBasket", isBasketRefresh)
    }

    fun checkForBasketUpdate(basket: Basket?) {
        if (basket != null) {
            cartItems?.clear()
            // The subtotal is stored even when the basket has no products. In that case
            // clearCartItems then resets the label.
            subTotalPrice = basket.subTotal

            if (basket.products.size > 0) {
                requireView().findViewById<RelativeLayout>(R.id.emptyCartLayout).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.checkOutLayout).visibility =
                    View.VISIBLE

                cartItems?.addAll(basket.products.asList())
                cartAdapter?.notifyDataSetChanged()

                updateSubTotal(subTotalPrice.toDouble())

                // Store info is requested only for a non-empty basket. Its reply fills the order
                // header.
                masterMiddleware?.getData("getSingleOloStoreInfo", true)

            } else {
                clearCartItems(context)
            }
            // The title counts units, not rows. Two products with quantities 2 and 3 give a count
            // of 5.
            var count = 0
            for (i in cartItems) {
                count += i.quantity
            }

            // Change the screen title
            if (activity != null && !activity!!.isDestroyed && !activity!!.isFinishing) {
                updateScreenTitle(count)
            }

            // Upsell items are requested for every non-null basket, including an empty one.
            masterMiddleware?.getData("getUpSell", true)
        }
    }
}
