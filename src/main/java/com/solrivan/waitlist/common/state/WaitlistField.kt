/*
 * Names the five text inputs that onFieldValueChanged routes to their own cleaning rules.
 */
package com.solrivan.waitlist.common.state

enum class WaitlistField {
    CONTACT_FIRST_NAME,
    CONTACT_LAST_NAME,
    CONTACT_PHONE,
    NEWSLETTER_EMAIL,
    NEWSLETTER_ZIPCODE
}
