/*
 * Presents a host view to accessibility services as a checkbox backed by the given ToggleFragment,
 * whose context and checkBox must be non-null whenever the delegate is used.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

class CheckBoxAccessibilityDelegate(val fragment: ToggleFragment) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.isCheckable = true
        info.className = "android.widget.CheckBox"

        // The checked state is copied from the fragment's checkBox only while accessibility is
        // enabled; otherwise the node keeps whatever the superclass set.
        if (AccessibilityHelper.isAccessibilityEnabled(fragment.context!!)){
            info.isChecked = fragment.checkBox!!.isChecked
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // Clicks toggle the fragment and are consumed here; other actions fall through to the
        // default handling.
        if (AccessibilityHelper.isAccessibilityEnabled(fragment.context!!) && action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.toggle()
            return true
        }

        return super.performAccessibilityAction(host, action, args)
    }
}
