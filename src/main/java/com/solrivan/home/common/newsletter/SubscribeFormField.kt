/*
 * Names the four form inputs, each carrying its title's string resource ID.
 */
package com.solrivan.home.common.newsletter

import com.solrivan.strings.R

enum class SubscribeFormField(val title: Int) {
    FIRST_NAME(R.string.first_name),
    LAST_NAME(R.string.last_name),
    EMAIL_ADDRESS(R.string.email_address),
    ZIP_CODE(R.string.zip_code);

}
