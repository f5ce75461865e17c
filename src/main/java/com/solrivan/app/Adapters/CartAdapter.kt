/*
 * Shows the cart as a RecyclerView list: one card per basket product, then a row with a button
 * that opens StartOrderActivity, then a row holding a horizontal list of upsell items. A product
 * with no choices gets a simple card with plus and minus quantity controls; a product with choices
 * gets a card with duplicate, remove and edit actions. Click handlers send basket changes through
 * a MasterMiddleware, and its listener parses the JSON reply with Gson and passes the new products
 * and totals to CartFragment. The middleware, basket id and context are only set in
 * onCreateViewHolder, so every handler relies on at least one holder having been created first.
 */
package com.solrivan.app.Adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Activities.ItemDetailCustomizationActivity
import com.solrivan.app.Activities.StartOrderActivity
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Fragments.CartFragment
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.Basket.BasketProduct
import com.solrivan.app.Models.Basket.BasketWrapper
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.UpSellItem
import com.solrivan.app.R
import com.solrivan.app.Utils.CreateJSONArrayBasket
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * cartItems is only read here; baskets returned by the server go to cartFragment.updateCartItems
 * instead of into this list. upSellItems may be null, and addUpSellItems can replace it later.
 */
class CartAdapter(private val cartItems: List<BasketProduct>, private val cartFragment: CartFragment,
                  private var upSellItems: ArrayList<UpSellItem>?) :
        RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    /**
     * View type ids. getItemViewType returns one of them for each row, and onCreateViewHolder
     * picks the layout from it.
     */
    private final val SIMPLE_CARD = -57
    private final val NORMAL_CARD = -58 //represents a product with customization choices
    private final val ADD_MORE_FOOD_BTN = -59
    private final val UPSELL_POSITION = -60
    private var masterMiddleware: MasterMiddleware? = null
    private var basketId: String? = null
    private var context: Context? = null
    /**
     * Set to the row index of the latest basket request sent from a card.
     */
    private var positionToChangeSubtotal: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        if (viewType == SIMPLE_CARD) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.simple_cart_item_card, parent, false)
        } else if (viewType == ADD_MORE_FOOD_BTN) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.add_more_food_layout, parent, false)
        } else if (viewType == UPSELL_POSITION) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.upsell_item_layout, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.cart_item_card, parent, false)
        }
        // Read again each time a holder is created; it stays null when no "user_cart_id" is
        // stored, and that null is passed on with every basket request.
        basketId = SharedPref.getInstance(parent.context).getStringValue("user_cart_id", null)
        // Each holder creation builds a new MasterMiddleware and replaces the field, so every
        // card's handlers use the most recently created one, and its listener updates
        // cartFragment.
        initAddRemoveBasketModels(parent.context)
        context = parent.context
        val holder = ViewHolder(view)
        addSwipeListener(holder)
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // Rows map onto the list like this: with 3 products, positions 0 to 2 are product cards, 3
        // is the add-more-food row and 4 is the upsell row, which matches getItemCount of 5.
        if (position < cartItems.size) {
            val choices = cartItems[position].choices
            return if (choices.isEmpty()) SIMPLE_CARD else NORMAL_CARD
        } else if(cartItems.size == position) {
            return ADD_MORE_FOOD_BTN
        } else if(cartItems.size < position) {
            return UPSELL_POSITION
        }
        return NORMAL_CARD
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.swipeLayout?.showMode = SwipeLayout.ShowMode.LayDown
        // Dragging from the right edge uncovers view_background, which setOnDeleteListener turns
        // into a remove button.
        holder.swipeLayout?.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout?.findViewById(R.id.view_background))
        if(position < cartItems.size) {
            initViews(holder, cartItems[position], position)
        }
        // If the upsell list is null or empty, the upsell row is bound without setting a layout
        // manager or adapter.
        if(position > cartItems.size && upSellItems != null && !upSellItems!!.isEmpty()) {
            initViews(holder, upSellItems!!)
        }
        // Both setters capture the bind-time position, so a click reads whatever product sits at
        // that index in cartItems when the click happens.
        setOnClicks(holder, position)
        setOnDeleteListener(holder, position)
    }

    private fun setOnDeleteListener(holder: ViewHolder, pos: Int) {
        // view_background only exists in the layouts that have it; in the other rows background is
        // null and the safe call adds no listener.
        holder.background?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                callPostRemoveItemFromBasket(pos)
            }

        })
    }

    /**
     * The two extra rows are always counted, even when the cart or the upsell list is empty.
     */
    override fun getItemCount(): Int = cartItems.size + 2 //for add more food btn and upsell row


    private fun initViews(holder: ViewHolder, upSellItems: ArrayList<UpSellItem>) {
        // A new layout manager and a new UpSellAdapter are made on every bind of the upsell row.
        holder.upSellRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.upSellRV.adapter = UpSellAdapter(upSellItems, cartFragment)
    }
    private fun initViews(holder: ViewHolder, cartItem: BasketProduct, position: Int) {
        var longDesc: String = ""
        // The price shown is baseCost plus the cost of each choice. It is not multiplied by
        // quantity.
        var baseCost = cartItem.baseCost
        var choices = ""
        longDesc += cartItem.name + "\n"
        holder.itemName?.text = cartItem.name

        if (holder.itemViewType == SIMPLE_CARD) {
            holder.quantity?.text = cartItem.quantity.toString()
            holder.quantity?.contentDescription = "Quantity of " + cartItem.quantity.toString()
        } else {
            holder.customizations?.visibility = View.VISIBLE
            holder.editBtn?.visibility = View.VISIBLE
            holder.editLine?.visibility = View.VISIBLE
            // For example, with baseCost 5.0 and choices "Cheese" (cost 0.0) and "Bacon" (cost
            // 1.5), the text is "Cheese\nBacon  (+$1.5)\n" and the price is "$6.50". The choice
            // cost uses Double.toString, so it is not padded to two decimals.
            for(choice in cartItem.choices) {
                choices += choice.name
                if(choice.cost != 0.0) {
                    choices += "  (+$" + choice.cost +")"
                    baseCost += choice.cost.toFloat()
                }
                choices += "\n"
            }
            holder.customizations?.text = choices
            longDesc += choices
        }
        val totalCost = baseCost
        // String.format with no locale uses the default locale, so the decimal separator can be a
        // comma.
        val costStr = String.format("%.2f", totalCost)
        holder.price?.text = "$" + costStr
        longDesc += "$"+ costStr
        var quantityDescString: String= ""
        if(holder.itemViewType == SIMPLE_CARD) {
            quantityDescString = "\nQuantity of " + cartItem.quantity.toString() + "\n" + "click to reduce quantity" + "\n" +
                    "click to add quantity"
        } else {
            quantityDescString = "\nRemove Item\nDuplicate Item\n" + "Edit your customization of this item"
        }

        longDesc += quantityDescString
        // Gives screen readers one combined description: the name, the choices, the price, then
        // the quantity or the available actions.
        holder.cartLayout?.contentDescription = longDesc

        // A recycled card may still be slid sideways from a swipe, so its offset is reset to zero.
        holder.foreground?.translationX = 0f
        // Closes a confirmation left open by the product previously shown in this card.
        if (holder.removeConfirm?.visibility == View.VISIBLE) closeRemoveConfirm(holder)
    }

    /**
     * Replaces the upsell list and refreshes every row, because the upsell row can only be bound
     * once the list is non-empty.
     */
    fun addUpSellItems(upSellItems: ArrayList<UpSellItem>) {
        this.upSellItems = upSellItems
        notifyDataSetChanged()
    }

    private fun initAddRemoveBasketModels(context: Context) {
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware!!.setMasterMiddlewareListener(object: MasterMiddleware.MasterMiddlewareListener {
            // actionType names the request the reply belongs to. The addToBasket reply is wrapped
            // in a BasketWrapper; the other basket replies parse straight into a Basket.
            override fun onDataLoaded(response: String, actionType: String) {
                val gson: Gson = Gson()
                when(actionType) {
                    "addToBasket" -> {
                        val basketWrapper = gson.fromJson(response, BasketWrapper::class.java)
                        cartFragment.updateCartItems(ArrayList(listOf(*basketWrapper.baskets.products)), false)
                        cartFragment.updateTexts(basketWrapper.baskets.subTotal.toDouble(), getNumProducts(basketWrapper.baskets.products))
                    }
                    "removeFromBasket" -> {
                        val basket = gson.fromJson(response, Basket::class.java)
                        cartFragment.updateTexts(basket.subTotal.toDouble(), getNumProducts(basket.products))
                        cartFragment.updateCartItems(ArrayList(listOf(*basket.products)), false)
                        // After a removal the basket is fetched again, and that reply lands in the
                        // "getBasket" branch below, which gives it to
                        // cartFragment.checkForBasketUpdate.
                        masterMiddleware!!.getData("getBasket", false)
                    }
                    "editProductInBasket" -> {
                        val basket = gson.fromJson(response, Basket::class.java)
                        cartFragment.updateTexts(basket.subTotal.toDouble(), getNumProducts(basket.products))
                        cartFragment.updateCartItems(ArrayList(listOf(*basket.products)), false)
                    }
                    "getBasket" -> {
                        val basket = gson.fromJson(response, Basket::class.java)
                        cartFragment.checkForBasketUpdate(basket)
                    }
                    "error" -> {
                        val err = gson.fromJson(response, ErrorResponse::class.java)
                        // Gson's fromJson returns null for empty input, so an alert is only shown
                        // when an error body was parsed.
                        err?.let {
                            cartFragment.showGlobalAlert(err.message, null)
                        }
                    }
                }
            }

            override fun onFailure(t: Throwable) {
                // A failed request is only logged; the cards keep their current state.
                Log.d("ERROR", t.toString())
            }
        })
    }

    /**
     * Counts units, not rows: products with quantities 2 and 3 give 5. An empty array gives 0.
     */
    private fun getNumProducts(products: Array<BasketProduct>): Int {
        var quantity = 0
        for(product in products) {
            quantity += product.quantity
        }
        return quantity
    }

    private fun setOnClicks(holder: ViewHolder, position: Int) {
        if (holder.itemViewType == ADD_MORE_FOOD_BTN) {
            // addMoreFoodBtn is only touched for this view type, because its layout is the only
            // one that contains the button.
            holder.addMoreFoodBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticHelper.getInstance(context).logGenericEvent("add_more_food")
                    val startOrderActivityIntent = Intent(context, StartOrderActivity::class.java)
                    startOrderActivityIntent.putExtra("nav_destination", "top_level_menu")
                    cartFragment.startActivity(startOrderActivityIntent)
                }
            })
        } else if (holder.itemViewType == NORMAL_CARD) {
            holder.duplicateBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // getItemCount always includes the two extra rows, so the duplicate is posted
                    // only while there are fewer than 97 product rows.
                    if (getItemCount() == 0) {
                        cartFragment.showCheckout()
                    } else if (getItemCount() < 99) {
                        val jsonArray = CreateJSONArrayBasket.createBasketArray(cartItems[position], 1)
                        positionToChangeSubtotal = position
                        // The request is sent through postBasketData with "addToBasket", so the
                        // reply refreshes both the list and the totals.
                        masterMiddleware!!.postBasketData("addToBasket", jsonArray, basketId, true)
                    }
                    // This event is logged on every tap, even when no request was sent.
                    AnalyticHelper.getInstance(context).logDuplicateProductEvent(cartItems[position].productId.toString(),
                            cartItems[position].name, cartItems[position].quantity, cartItems[position].totalCost)
                }

            })
            holder.removeBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val formatStr = cartFragment.resources.getString(R.string.remove_item_confirm)
                    val txtToSet = String.format(formatStr, cartItems[position].name)
                    holder.itemToRemove?.text = txtToSet
                    holder.itemToRemove?.announceForAccessibility(txtToSet)
                    // The panel is expanded only once. A second tap on remove while it is open
                    // just updates the text.
                    if (holder.removeConfirm?.visibility != View.VISIBLE) {
                        holder.arrowPointer?.visibility = View.VISIBLE
                        holder.removeConfirm?.visibility = View.VISIBLE
                        // 70dp is turned into pixels for the current screen: at density 2.0 it is
                        // 140px, so a 300px card gets a minimum height of 440px.
                        val additionalHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70F,
                                cartFragment.resources.displayMetrics).toInt()
                        holder.foreground!!.minimumHeight = holder.foreground!!.height + additionalHeight
                    }
                }
            })
            holder.yesConfirm?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticHelper.getInstance(context).logRemoveProductEvent("cart_product_remove_click", cartItems[position])
                    // The request is sent before the panel closes. The card stays until the server
                    // reply refreshes the list.
                    callPostRemoveItemFromBasket(position)
                    holder.arrowPointer?.visibility = View.GONE
                    holder.removeConfirm?.visibility = View.GONE

                    val subtractHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70F,
                            cartFragment.resources.displayMetrics).toInt()
                    // Takes the 70dp off the card's current height, not off a saved original.
                    holder.foreground!!.minimumHeight = holder.foreground!!.height - subtractHeight

                }
            })
            holder.noConfirm?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.arrowPointer?.visibility = View.GONE
                    holder.removeConfirm?.visibility = View.GONE

                    val subtractHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70F,
                            cartFragment.resources.displayMetrics).toInt()
                    holder.foreground!!.minimumHeight = holder.foreground!!.height - subtractHeight                }
            })
            // Opens the customization screen in edit mode and passes the product id, the basket
            // line id and the current choices as extras.
            holder.editBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    val product = cartItems[position]
                    bundle.putSerializable("selected_product_info", product.productId)
                    bundle.putBoolean("edit_product_in_cart", true)
                    bundle.putLong("editableProduct", product.id)
                    bundle.putSerializable("editableChoices", product.choices)
                    val itemDetailCustomizationIntent = Intent(context, ItemDetailCustomizationActivity::class.java)
                    itemDetailCustomizationIntent.putExtras(bundle)

                    // Started from the adapter's context rather than through
                    // cartFragment.startActivity as the add-more-food button does; context is set
                    // in onCreateViewHolder.
                    context!!.startActivity(itemDetailCustomizationIntent)
                    AnalyticHelper.getInstance(context).logEditProductEvent(product.productId.toString(), product.name)
                    Log.d("CardAdapter", "Edit button pressed")
                }
            })
        } else if(holder.itemViewType == SIMPLE_CARD) {
            holder.plusBtn?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Checks the bind-time position against the current list size, so a tap on a
                    // row whose product has gone from cartItems sends nothing.
                    if(cartItems.size > position) {
                        val jsonEditBuilder: JsonObject = createEditProductQuantity(cartItems[position], cartItems[position].quantity + 1)
                        // Sends the current quantity plus one: a product with quantity 2 is set to
                        // 3.
                        masterMiddleware!!.deleteOrEditBasketData("editProductInBasket", cartItems[position].id, basketId, true, jsonEditBuilder)
                        positionToChangeSubtotal = position
                    }
                }

            })
            // Minus does not change the quantity straight away. It opens the same confirmation
            // panel as remove, and the Yes handler set up below applies the change.
            holder.minusBtn?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    if(cartItems.size > position) {
                        val formatStr = cartFragment.resources.getString(R.string.remove_item_confirm)
                        val txtToSet = String.format(formatStr, cartItems[position].name)
                        holder.itemToRemove?.text = txtToSet
                        holder.itemToRemove?.announceForAccessibility(txtToSet)
                        if (holder.removeConfirm?.visibility != View.VISIBLE) {
                            holder.arrowPointer?.visibility = View.VISIBLE
                            holder.removeConfirm?.visibility = View.VISIBLE
                            val additionalHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70F,
                                    cartFragment.resources.displayMetrics).toInt()
                            holder.foreground!!.minimumHeight = holder.foreground!!.height + additionalHeight
                        }
                        // For simple cards, Yes and No get their handlers only here, each time
                        // minus is tapped, so before the first minus tap the buttons do nothing.
                        holder.yesConfirm?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Quantity 3 is edited down to 2; quantity 1 removes the line
                                // instead of setting 0. For any other quantity nothing is sent,
                                // but the panel still closes.
                                if(cartItems[position].quantity > 1) {
                                    val jsonEditBuilder = createEditProductQuantity(cartItems[position], cartItems[position].quantity - 1)
                                    masterMiddleware!!.deleteOrEditBasketData("editProductInBasket", cartItems[position].id, basketId, true, jsonEditBuilder)
                                    positionToChangeSubtotal = position
                                } else if(cartItems[position].quantity == 1){
                                    AnalyticHelper.getInstance(context).logRemoveProductEvent("cart_product_remove_click", cartItems[position])
                                    masterMiddleware!!.deleteOrEditBasketData("removeFromBasket", cartItems[position].id, basketId, true, null)
                                    positionToChangeSubtotal = position
                                }
                                closeRemoveConfirm(holder)
                            }
                        })
                        holder.noConfirm?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                closeRemoveConfirm(holder)
                            }
                        })

                    }
                }
            })
        }
    }
    /**
     * Used by the swipe background and by the Yes button on customized cards. The whole basket
     * line is removed, whatever its quantity.
     */
    fun callPostRemoveItemFromBasket(position: Int) {
        positionToChangeSubtotal = position
        masterMiddleware!!.deleteOrEditBasketData("removeFromBasket", cartItems[position].id, basketId, true, null)
    }

    /**
     * Builds the body for an "editProductInBasket" request: "productid" holds the product's
     * productId and "quantity" the new count, e.g. 3 after a plus tap on quantity 2.
     */
    fun createEditProductQuantity(productToEdit: BasketProduct, newQuantity: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("productid", JsonPrimitive(productToEdit.productId))
        jsonObject.add("quantity", JsonPrimitive(newQuantity))

        return jsonObject
    }

    /** Hides the remove confirmation and takes its height off the card again. */
    private fun closeRemoveConfirm(holder: ViewHolder) {
        holder.arrowPointer?.visibility = View.GONE
        holder.removeConfirm?.visibility = View.GONE
        val subtractHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70F,
                cartFragment.resources.displayMetrics).toInt()
        // Callers only close an open panel (initViews checks that it is visible first), so this
        // subtraction matches the 70dp added when the panel opened.
        holder.foreground!!.minimumHeight = holder.foreground!!.height - subtractHeight
    }

    private fun addSwipeListener(holder: ViewHolder) {
        holder.swipeLayout?.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onClose(layout: SwipeLayout?) {
                //when the SurfaceView totally cover the BottomView.
            }

            override fun onUpdate(layout: SwipeLayout?, leftOffSet: Int, topOffSet: Int) {

            }

            override fun onStartOpen(layout: SwipeLayout?) {
                // Clears any click listener on the swipe layout as soon as a swipe starts. The
                // other callbacks do nothing.
                holder.swipeLayout?.setOnClickListener(null)
            }

            override fun onOpen(layout: SwipeLayout?) {
            }

            override fun onStartClose(layout: SwipeLayout?) {
            }

            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
                //when user's hand released.
            }
        })
    }

    /**
     * One holder class serves all four layouts. Each nullable field is null when its id is not in
     * the inflated layout, which is why most access uses safe calls.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemName: TextView? = itemView.findViewById(R.id.itemName)
        var customizations: TextView? = itemView.findViewById(R.id.customizations)
        var price: TextView? = itemView.findViewById(R.id.price)
        var minusBtn: ImageView? = itemView.findViewById(R.id.minus)
        var plusBtn: ImageView? = itemView.findViewById(R.id.plus)
        var foreground: CardView? = itemView.findViewById(R.id.cartItemCard)
        var background: RelativeLayout? = itemView.findViewById(R.id.view_background)
        var removeConfirm: RelativeLayout? = itemView.findViewById(R.id.removeItemConfirmLayout)
        var editBtn: TextView? = itemView.findViewById(R.id.editButton)
        var editLine: View? = itemView.findViewById(R.id.editUnderscore)
        var yesConfirm: Button? = itemView.findViewById(R.id.yesConfirmBtn)
        var noConfirm: Button? = itemView.findViewById(R.id.noConfirmBtn)
        var itemToRemove: TextView? = itemView.findViewById(R.id.removeItemNameTxtV)
        var arrowPointer: View? = itemView.findViewById(R.id.removeItemConfirmPointer)
        var quantity: TextView? = itemView.findViewById(R.id.quantity)
        var duplicateBtn: UnderlinedTextView? = itemView.findViewById(R.id.duplicate)
        var removeBtn: UnderlinedTextView? = itemView.findViewById(R.id.remove)
        var cartLayout: RelativeLayout? = itemView.findViewById(R.id.cart_item_layout)
        /**
         * addMoreFoodBtn and upSellRV have no nullable type, yet they exist only in their own
         * layouts, so they are dereferenced only after their view type is checked.
         */
        var addMoreFoodBtn = itemView.findViewById<Button>(R.id.add_more_food_btn)
        var upSellRV = itemView.findViewById<RecyclerView>(R.id.upsell_items_rv)
        var basketRV: RecyclerView? = itemView.findViewById(R.id.basket_rv)
        internal val swipeLayout: SwipeLayout? = itemView.findViewById(R.id.swipe)
    }
}
