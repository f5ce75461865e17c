/*
 * Marker bound for BaseViewModel's event type; it declares no members.
 */
package com.solrivan.ui

interface UiEvent
