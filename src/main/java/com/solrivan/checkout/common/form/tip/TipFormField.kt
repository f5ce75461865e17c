/*
 * Identifies the tip form's fields so the validator can route input to each one.
 */
package com.solrivan.checkout.common.form.tip

enum class TipFormField {
    CUSTOM_TIP
}
