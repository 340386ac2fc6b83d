package com.garlenex.fourSecure.models

import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse

/**
 * Returns a new list in the original order, empty when nothing matches; the receiver is not
 * modified.
 */
fun MutableList<PanelAreaGetResponse.AreaInfo>.filterAreaInfo(predicate: (PanelAreaGetResponse.AreaInfo) -> Boolean): ArrayList<PanelAreaGetResponse.AreaInfo> {
    val resultList = ArrayList<PanelAreaGetResponse.AreaInfo>()
    for (element in this) {
        if (predicate(element)) {
            resultList.add(element)
        }
    }
    return resultList
}

/**
 * Returns the first match in list order, or null when none matches or the list is empty.
 */
fun MutableList<PanelAreaGetResponse.AreaInfo>.get(predicate: (PanelAreaGetResponse.AreaInfo) -> Boolean): PanelAreaGetResponse.AreaInfo? {
    for (element in this) {
        if (predicate(element)) {
            return element
        }
    }
    return null
}
