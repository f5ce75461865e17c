/*
 * Gives fragments shortcuts to the hosting BaseActivity's alert and back-button calls, and helpers
 * to hide the soft keyboard and convert dp to pixels.
 */
package com.solrivan.app.Fragments

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.solrivan.app.Activities.BaseActivity

/**
 * Base of the older app's fragments: alerts through the hosting BaseActivity, keyboard and
 * density helpers.
 */
open class BaseFragment : Fragment() {

    /**
     * A null text becomes an empty string, and nothing happens when the host isn't a BaseActivity.
     */
    fun showGlobalAlert(text: String?, notificationType: String?) {
        (activity as? BaseActivity)?.showGlobalAlert(text ?: "", notificationType)
    }

    fun showToolbarBackBtn(shouldShow: Boolean) {
        (activity as? BaseActivity)?.showToolbarBackBtn(shouldShow)
    }

    fun hideKeyboard() {
        val activity = activity ?: return
        // Takes the window token from the activity's focused view, else from this fragment's root
        // view, and returns if neither exists.
        val focused = activity.currentFocus ?: view ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    fun dpiToPixels(dp: Int): Float = dp * resources.displayMetrics.density

    /**
     * Truncates toward zero: 3 dp at density 1.5 gives 4.5 px, returned as 4.
     */
    fun dpiToIntPixels(dp: Int): Int = dpiToPixels(dp).toInt()
}
