/*
 * Holds one party's waitlist details; visitId may be omitted at construction.
 */
package com.solrivan.services.entities.waitlist

data class WaitlistEntry(
    val siteId: String,
    val partySize: Int,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val visitId: String = ""
)
