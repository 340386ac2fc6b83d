/*
 * Mutable holder for a badge view and its text view, both nullable and null by default.
 */
package com.garlenex.fourSecure.models.tab_badge

import android.view.View
import android.widget.TextView

data class BadgeViews constructor(var badge: View? = null, var badgeTextView: TextView? = null) {
}
