/*
 * Two filter kinds, BG and BP, each resolving its display label from app string resources through
 * the shared application instance.
 */
package com.garlenex.fourSecure.models.healthcare

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

sealed class HCFilterType {
    object BG: HCFilterType()
    object BP: HCFilterType()

    val content: String
        get() = when (this) {
            is BP -> MyApplication.instance.getString(R.string.v2_de_bp)
            is BG -> MyApplication.instance.getString(R.string.v2_de_bg)
        }
}
