package com.solrivan.services.repository

/**
 * Specifies the channel for this app in service operations.
 */
private const val CHANNEL = "app"

/**
 * File-private like CHANNEL, so other files can declare the same name without clash.
 */
private const val EARN_TYPE = "purchase"
