/*
 * Marker bound for BaseViewModel's effect type; it declares no members.
 */
package com.solrivan.ui

interface UiEffect
