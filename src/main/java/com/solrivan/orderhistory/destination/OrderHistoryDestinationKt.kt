/*
 * String constants for the youEarnedPegs route and the earnedPegs argument name.
 */
@file:JvmName("OrderHistoryDestinationKt")

package com.solrivan.orderhistory.destination

const val YOU_EARNED_PEGS_ROUTE = "youEarnedPegs"

const val ARG_YOU_EARNED_PEGS = "earnedPegs"
