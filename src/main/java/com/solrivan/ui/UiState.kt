/*
 * Marker bound for BaseViewModel's state type; it declares no members.
 */
package com.solrivan.ui

interface UiState
