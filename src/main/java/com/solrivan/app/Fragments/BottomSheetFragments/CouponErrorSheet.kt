/*
 * Shows a bottom sheet that lets the user remove the basket's coupon or keep it. Remove sends a
 * removeCoupon request through MasterMiddleware, using the cart id read from SharedPref. When the
 * listener reports that this action loaded, the sheet closes and the hosting BaseActivity shows a
 * success alert. Keep just closes the sheet.
 */
package com.solrivan.app.Fragments.BottomSheetFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.R
import com.solrivan.app.Utils.SharedPref
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CouponErrorSheet : BottomSheetDialogFragment() {
    private var masterMiddleware: MasterMiddleware? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.coupon_error_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.coupon_error_remove_btn).setOnClickListener {
            // onDataLoaded reacts only to the action type removeCoupon, the string sent here, so
            // the two must change together.
            masterMiddleware?.postBasketData(
                "removeCoupon",
                null,
                SharedPref.getInstance(context).getStringValue("user_cart_id", null),
                true
            );
        }

        requireView().findViewById<Button>(R.id.coupon_error_keep_btn).setOnClickListener {
            dismiss();
        }

        // masterMiddleware stays null until this runs, but it runs in the same onViewCreated call,
        // before any click can arrive.
        initNetwork()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initNetwork() {
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware?.setMasterMiddlewareListener(object :
            MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String, actionType: String) {
                when (actionType) {
                    "removeCoupon" -> {
                        // If the fragment is already detached, activity is null and no alert
                        // appears.
                        dismiss()
                        (activity as BaseActivity?)?.showGlobalAlert(
                            "Coupon Removed Successfully",
                            "globalMessageTypeSuccess"
                        )
                    }
                }
            }

            override fun onFailure(t: Throwable) {
            }

        })
    }
}
