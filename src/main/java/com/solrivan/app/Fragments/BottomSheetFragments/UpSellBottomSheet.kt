package com.solrivan.app.Fragments.BottomSheetFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Adapters.UpSellAdapter
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Fragments.BaseFragment
import com.solrivan.app.Fragments.CustomizeProductFragment
import com.solrivan.app.Models.Product
import com.solrivan.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * frag must be a CustomizeProductFragment, or the cast below throws ClassCastException once the
 * view is created. When the system recreates a shown sheet (rotation, restored process) through
 * the no-argument constructor, items and frag are gone and the sheet closes.
 */
class UpSellBottomSheet(val items: ArrayList<Product?>? = null, val frag: BaseFragment? = null) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.upsell_in_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (frag == null) {
            dismiss()
            return
        }

        // Upsell products scroll horizontally, in list order.
        requireView().findViewById<RecyclerView>(R.id.upsell_in_menu_rv).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.upsell_in_menu_rv).adapter = UpSellAdapter(items, frag as CustomizeProductFragment)

        // Declining the upsell still adds the product being customized to the cart, then closes.
        requireView().findViewById<UnderlinedTextView>(R.id.upsell_in_menu_decline).setOnClickListener {
            frag.addToCart()
            dismiss()
        }
    }
}
