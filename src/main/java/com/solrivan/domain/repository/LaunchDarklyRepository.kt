/*
 * Declares setup and teardown of a feature-flag client. By default init waits zero seconds at
 * start and runs anonymously.
 */
package com.solrivan.domain.repository

import android.app.Application

interface LaunchDarklyRepository {
    fun init(
        application: Application,
        mobileKey: String,
        startWaitSeconds: Int = 0,
        anonymous: Boolean = true,
    )

    fun close()
}
