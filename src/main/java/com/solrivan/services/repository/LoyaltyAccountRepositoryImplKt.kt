package com.solrivan.services.repository

/**
 * Specifies the channel for this app in service operations.
 */
private const val CHANNEL = "app"
