/*
 * Holds a user's profile fields and maps the stored integer date format to a DateFormatType on
 * each read.
 */
package com.garlenex.fourSecure.installer

import com.garlenex.fourSecure.models.date.DateFormatType

data class UserInfo(
    val userId: String,
    val name: String,
    val email: String,
    val phone: String,
    val avatarUrl: String,
    val dateFormat: Int
) {

    val dateFormatType: DateFormatType
        get() = DateFormatType.from(dateFormat)
}
