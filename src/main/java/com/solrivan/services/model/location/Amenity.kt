/*
 * Defines three fixed amenity values; their order sets each ordinal.
 */
package com.solrivan.services.model.location

enum class Amenity {
	FRONT_PORCH,
	BUS_PARKING,
	MOBILE_PAY
}
