/*
 * Two filter bar layouts: fixed tabs or scrollable tabs.
 */
package com.garlenex.fourSecure.models.uiConfigs

enum class FilterBarStyle { FIXED_TAB, SCROLLABLE_TAB }
