/*
 * Gathers the waitlist feature's dependency modules into one array so they can be registered
 * together.
 */
package com.solrivan.waitlist.graph

import com.solrivan.waitlist.common.waitlistCommonModule
import com.solrivan.waitlist.partyinfo.waitlistPartyInfoModule
import com.solrivan.waitlist.selectLocation.waitlistSelectLocationModule

val waitlistModules =
    arrayOf(
        waitlistCommonModule,
        waitlistPartyInfoModule,
        waitlistSelectLocationModule,
    )
