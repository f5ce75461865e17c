/*
 * Pairs a checkbox's description and terms string resource ids.
 */
package com.solrivan.checkout.common.form.contact

import androidx.annotation.StringRes

data class CheckedFormFieldContent(@StringRes val description: Int,
                                   @StringRes val terms: Int)
