/*
 * Shows the guest landing screen, where a Glide-loaded background image fades in the controls and
 * background layer once it is ready. Continuing as guest opens the home activity and closes the
 * host, the policy and terms links are handed to the host activity, and the pay button opens the
 * receipt screen. setLocationdata has to run after the view exists and before the pay button is
 * tapped, because it sets the store field and the bundle that openAddReceiptScreen reads.
 */
package com.solrivan.app.Fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.solrivan.app.R
import com.solrivan.app.Activities.AddReceiptActivity
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.HomeActivity
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.Utils.StoreInfoUtil
import com.solrivan.app.analytics.AnalyticHelper

class GuestFragment : Fragment() {
    private var currentStoreName: String = ""
    /**
     * Set only by setLocationdata, so reading it earlier, as openAddReceiptScreen does, throws.
     */
    private lateinit var brandifyStoreInfo: BrandifyStoreInfo
    /**
     * Carries the store info as extras for the receipt screen; stays null until setLocationdata
     * runs.
     */
    var bundle: Bundle? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeScreenImage()

        // Set up click listeners
        view.findViewById<View>(R.id.guest_continue_as_guest).setOnClickListener {
            openHomeScreen()
        }

        view.findViewById<View>(R.id.guest_privacy_policy).setOnClickListener {
            // The cast assumes the host is a BaseActivity; the null check skips the call while the
            // fragment is detached.
            if (activity != null) {
                (activity as BaseActivity).guestOpenPrivacyPolicy(it)
            }
        }

        view.findViewById<View>(R.id.guest_terms_of_use).setOnClickListener {
            if (activity != null) {
                (activity as BaseActivity).guestOpenTermsOfUse(it)
            }
        }

        // Set click listener for the Pay at Table button
        requireView().findViewById<Button>(R.id.pay_for_meal_btn).setOnClickListener {
            openAddReceiptScreen()
        }
    }

    private fun setHomeScreenImage() {
        // Looks the image up in the host activity's view tree; if it is missing, nothing loads and
        // the fade-in never runs.
        activity?.findViewById<ImageView>(R.id.guest_background_image_view)?.let {
            Glide.with(this)
                    .load(R.drawable.splash_guest)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            // Returning false leaves failure handling to Glide, and the controls
                            // are not faded in.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // Alpha animations started with animate() begin on the next frame
                            // without an explicit start call.
                            getActivity()!!.findViewById<LinearLayout>(R.id.guest_controls).animate().alpha(1.0f).setDuration(500)
                            getActivity()!!.findViewById<RelativeLayout>(R.id.guest_background_layer).animate().alpha(1.0f).setDuration(500)
                            // Returning false lets Glide still put the drawable into the
                            // ImageView.
                            return false
                        }
                    })
                    .into(it)
        }
    }

    fun setLocationdata(brandifyStoreInfo: BrandifyStoreInfo) {
         this.brandifyStoreInfo = brandifyStoreInfo
        val args = Bundle()
        bundle = args
        args.putSerializable("brandify_store_info", brandifyStoreInfo)

        // An empty display name hides the pay-at-table panel; a non-empty one shows and slides it
        // in.
        currentStoreName = StoreInfoUtil.getStoreDisplayName(this.brandifyStoreInfo)

        if (!TextUtils.isEmpty(currentStoreName)) {
            requireView().findViewById<View>(R.id.ll_pay_at_table).visibility = View.VISIBLE
            slideUpAnimation(requireView().findViewById<View>(R.id.ll_pay_at_table))
            requireView().findViewById<TextView>(R.id.store_location).text = currentStoreName
        } else {
            requireView().findViewById<View>(R.id.ll_pay_at_table).visibility = View.GONE
        }

        // This event is logged whether or not the panel was shown.
        AnalyticHelper.getInstance(context).logPayAtTablePresent("pay_at_table_present", brandifyStoreInfo.alternate_name, "CB - Pay At Table GUEST", "Pay for Your Meal", SharedPref.getInstance(context).getCryptoString("authToken", ""))


    }


    fun slideUpAnimation(view: View) {
        // Starts transparent so the panel does not flash at its final spot before sliding.
        view.alpha=0.0f;
        // A height of 0 means the panel has not been laid out since it left GONE, so the slide
        // waits for a post after layout. For example, a 200 px panel then starts 200 px low and
        // rises to 0.
        if (view.height > 0) {
            slideUpNow(view)
        } else {
            view.post { slideUpNow(view) }
        }
    }

    private fun slideUpNow(targetView: View) {
        targetView.translationY = targetView.height.toFloat()
        targetView.animate()
            .translationY(0f)
            .setDuration(500)
            .alpha(1f)
            .setListener(object : AnimatorListenerAdapter() {
                // Restores the final visibility and alpha once the slide ends.
                override fun onAnimationEnd(animation: Animator) {
                    targetView.visibility = View.VISIBLE
                    targetView.alpha = 1f
                }
            })
    }


    private fun openAddReceiptScreen() {
        val intent = Intent(context, AddReceiptActivity::class.java)
        // Without a prior setLocationdata call, the receipt screen opens with no store extras.
        if (bundle != null) {
            intent.putExtras(bundle!!)
        }
        startActivity(intent)

        // Log analytics
        AnalyticHelper.getInstance(context).logPayAtTablePresent(
            "pay_at_table_click",
            brandifyStoreInfo.alternate_name,
            "CB - Pay At Table GUEST",
            "Pay for Your Meal",
            SharedPref.getInstance(context).getCryptoString("authToken", "")
        )


    }

    private fun openHomeScreen() {
        AnalyticHelper.getInstance(context).logBasicEvent("continue_as_guest")
        val i = Intent(context, HomeActivity::class.java)
        startActivity(i)
        // Finishing the host keeps the back button from returning to the guest screen.
        getActivity()!!.finish()
    }


}
