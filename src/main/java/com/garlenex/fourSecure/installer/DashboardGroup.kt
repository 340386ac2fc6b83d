/*
 * One dashboard category: its JSON key and how many entries it held.
 */
package com.garlenex.fourSecure.installer

data class DashboardGroup(
    val title: String,
    val childCount: Int
)
