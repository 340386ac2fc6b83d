/*
 * One entry under a dashboard group: its raw JSON key and count.
 */
package com.garlenex.fourSecure.installer

data class DashboardChild(
    val title: String,
    val amount: Int
)
