/*
 * Fixed set of three badge kinds: EVENT, ALL_DEVICE and NONE.
 */
package com.garlenex.fourSecure.models.tab_badge

enum class BadgeType { EVENT, ALL_DEVICE, NONE }
