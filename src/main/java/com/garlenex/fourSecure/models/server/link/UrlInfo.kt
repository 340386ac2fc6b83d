/*
 * Binds a path to its UrlFunction; tokenUrl appends the token, using '&' when the path already has
 * a query.
 */
package com.garlenex.fourSecure.models.server.link

import com.garlenex.fourSecure.GlobalInfo

data class UrlInfo(
    val path: String,
    val urlFunction: UrlFunction,
) {
    val tokenUrl: String
        get() = "$path${if (path.contains('?')) '&' else '?'}token=${GlobalInfo.sToken}"
}
