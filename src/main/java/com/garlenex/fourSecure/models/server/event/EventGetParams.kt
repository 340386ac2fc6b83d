/*
 * Query for events by filter type and count, optionally narrowed by date.
 */
package com.garlenex.fourSecure.models.server.event

import com.garlenex.fourSecure.models.event.EventFilterType

data class EventGetParams(
    val filterType: EventFilterType,
    val count: Int,
    val date: String? = null
)
