package com.garlenex.fourSecure.helpers

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

object TranslationUtils {
    fun getCopyright(): String {
        return when (AppType.getCurrent()) {
            AppType._GX -> MyApplication.instance!!.getString(R.string.v2_copyright_carealert)
            else -> MyApplication.instance!!.getString(R.string.v2_copyright)
        }
    }
}
