/*
 * Holds a mutable pairing of an Int area value with one TextView.
 */
package com.garlenex.fourSecure

import android.widget.TextView

data class AreaTextview (
    var mArea: Int,
    var mTextview: TextView
)
