package com.garlenex.fourSecure.eventTab

/**
 * To keep tuples: date, index.
 */
class CountingHelperPair(var mDate: String, var mIndex: Int)
