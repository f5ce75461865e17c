// Stand-in for the headless consent SDK's toggle fragment (not on the class path): a fragment
// holding one consent check box.
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.widget.CheckBox
import androidx.fragment.app.Fragment

open class ToggleFragment : Fragment() {
    var checkBox: CheckBox? = null

    fun toggle() {
        checkBox?.toggle()
    }
}
