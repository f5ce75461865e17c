package com.solrivan.navigation.deeplink

interface DeeplinkDestination<out T, P> {

    /**
     * Params default to null, so implementations must build a result without them.
     */
    fun build(params: P? = null): T
}
