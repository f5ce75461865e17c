/*
 * Lists saved delivery addresses in a RecyclerView whose rows swipe right to reveal a delete
 * button. The given list is copied into a mutable list that the adapter edits. The selected row is
 * tracked by position in selectedAddress, with -1 meaning none, and a check mark shows on that
 * row. Selection works only when a listener is supplied. A delete clears a matching selection at
 * once and sends a backend request, and the row is removed only in the success callback. With
 * editFirstItem set, row 0 shows an edit button in place of the delete icon.
 */
package com.solrivan.app.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrivan.app.Models.DeliveryAddress
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.RetrofitHelper
import com.solrivan.app.Utils.Network.ServiceMethods
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.daimajia.swipe.SwipeLayout

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountAddressAdapter(deliveryAddressList:List<DeliveryAddress>,private val context: Context,private val itemClickListener: AddressSelectListener?,private val editFirstItem:Boolean):RecyclerView.Adapter<AccountAddressAdapter.ViewHolder>() {

    /**
     * Holds a row position, not an id. Each change is followed by notifyDataSetChanged so every
     * row rebinds and shows or hides its check mark.
     */
    var selectedAddress: Int = -1
    var deliveryAddresses: MutableList<DeliveryAddress>? = deliveryAddressList.toMutableList()
    /**
     * Set once in init from whether a listener was given. It decides whether onBindViewHolder
     * touches swipe enabling at all.
     */
    var isSelectable: Boolean = false

    init {
        if(itemClickListener != null){
            isSelectable = true
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.saved_delivery_address, parent, false)
        val holder = ViewHolder(view)
        // The swipe listener is added when the holder is created rather than in bind, so a
        // recycled holder keeps a single listener.
        addSwipeListener(holder)
        return holder
    }

    private fun setCellClickListener(
        holder: ViewHolder,
        pos: Int
    ) {
        if(itemClickListener != null) {
            // The position is captured at bind time and this listener is replaced on each bind.
            // onStartOpen clears it so a swiped-open row can't be selected.
            holder.swipeLayout.setOnClickListener {
                selectedAddress = pos
                notifyDataSetChanged()
                itemClickListener.onAddressSelect(deliveryAddresses?.get(pos))
            }
        }
    }

    private fun setOnDeleteListener(holder: ViewHolder, pos: Int) {
        // Besides wiring delete, this fills the title, the city plus zipcode subtitle and the
        // optional building line.
        val address = deliveryAddresses?.get(pos)

        address?.let {
            holder.addressTitle.text = it.streetaddress

            val addressString = it.city+" "+it.zipcode
            holder.addressSubTitle.text = addressString

            val id = it.id

            holder.deleteLBtn.setOnClickListener {
                // Selection is cleared when the tap happens, but the row itself stays until the
                // backend confirms the delete.
                if (selectedAddress == pos) {
                    selectedAddress = -1
                }
                deleteAddressFromBackend(id, pos)
                AnalyticHelper.getInstance(context)
                    .logBasicEvent("delete_address")

            }

            // A building that is empty or only whitespace hides the second line entirely.
            if(!it.building.isBlank()){
                holder.addressLine2.text = it.building
                holder.addressLine2.visibility = View.VISIBLE
            } else {
                holder.addressLine2.visibility = View.GONE
            }

        }


    }

    private fun addSwipeListener(holder: ViewHolder) {

        holder.swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onStartOpen(layout: SwipeLayout?) {
                holder.deleteIV.visibility = View.INVISIBLE
                // Clicks are dropped while the row opens. onClose calls notifyDataSetChanged,
                // which rebinds the row and restores the click handler.
                holder.swipeLayout.setOnClickListener(null)
            }

            override fun onClose(layout: SwipeLayout?) {
                holder.deleteIV.visibility = View.VISIBLE
                notifyDataSetChanged()

            }

            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {

            }

            override fun onStartClose(layout: SwipeLayout?) {

            }

            override fun onOpen(layout: SwipeLayout?) {

            }

            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {

            }

        })
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
        // The bottom_delete view, which is the deleteLBtn the user taps, is attached as the
        // right-edge drag target.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right,holder.swipeLayout.findViewById(R.id.bottom_delete))

        holder.deleteIV.setOnClickListener {
            // Tapping the trash icon opens the row just as a swipe would, revealing the delete
            // button.
            holder.swipeLayout.open(SwipeLayout.DragEdge.Right)

        }

        holder.editCTA.setOnClickListener {
            itemClickListener?.onEditAddressTapped()
        }

        holder.blueCheck.visibility = if(pos == selectedAddress) View.VISIBLE else View.GONE

        if(isSelectable) {
            // the first item cannot be swiped when it is the editable one
            holder.swipeLayout.isSwipeEnabled = if (pos==0&&editFirstItem) false else true
        }


        setCellClickListener(holder, pos)
        setOnDeleteListener(holder,pos)

        // INVISIBLE keeps the first row's separator space while hiding the line.
        holder.separatorView.visibility = if(pos == 0) View.INVISIBLE else View.VISIBLE

        holder.editCTA.visibility = if(pos == 0&&editFirstItem) View.VISIBLE else View.GONE

        holder.deleteIV.visibility = if(pos == 0&&editFirstItem) View.GONE else View.VISIBLE

    }

    private fun deleteCallBack(pos: Int): Callback<ResponseBody> {
        val address = deliveryAddresses?.getOrNull(pos)
        return object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if(response.isSuccessful){
                    // The row is removed only after a successful response. The address captured
                    // when delete was tapped is looked up again, as earlier deletes may shift it.
                    val index = deliveryAddresses?.indexOfFirst { it === address } ?: -1
                    if (index >= 0) {
                        deliveryAddresses?.removeAt(index)
                        // Later rows move up by one, so the selection shifts with them. For
                        // example, with selection at 3 and index 1 deleted, the selection becomes
                        // 2 and still marks the same address.
                        if (index < selectedAddress) {
                            selectedAddress--
                        }
                    }
                    notifyDataSetChanged()
                }

            }

            // Failures are ignored, so the row stays, but a selection cleared at tap time is not
            // restored.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }

        }

    }

    override fun getItemCount(): Int {
        // Returns 0 when the list is null.
        return deliveryAddresses?.size?:0
    }

    inner class ViewHolder(view:View):RecyclerView.ViewHolder(view){
        internal var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe) as SwipeLayout
        internal val addressTitle = itemView.findViewById(R.id.address_line_title) as TextView
        internal val addressLine2 = itemView.findViewById(R.id.address_line_2_sub_title) as TextView
        internal val addressSubTitle = itemView.findViewById(R.id.address_line_sub_title) as TextView
        internal val deleteLBtn = itemView.findViewById(R.id.bottom_delete) as RelativeLayout
        internal val deleteIV = itemView.findViewById(R.id.delete_address_item) as ImageView
        internal val separatorView = itemView.findViewById<View>(R.id.separator)
        internal val blueCheck = itemView.findViewById<View>(R.id.blue_check_picked_address)
        internal val editCTA = itemView.findViewById(R.id.change_saved_address) as TextView
    }

    fun  deleteAddressFromBackend(id: Long, pos: Int){
        // The auth token is read from SharedPref on each call. The request runs asynchronously,
        // and deleteCallBack(pos) captures the address at tap time.
        RetrofitHelper.getInstance().create(ServiceMethods::class.java)
                .deleteSavedDeliveryAddress(SharedPref.getInstance(context).getCryptoString("authToken",""),id)
                .enqueue(deleteCallBack(pos))
    }

    /**
     * onAddressSelect fires on a row tap when selection is enabled. onEditAddressTapped fires from
     * row 0's edit button.
     */
    interface AddressSelectListener{
        fun onAddressSelect(deliveryAddressSelected: DeliveryAddress?)

        fun onEditAddressTapped()
    }

}
