package com.garlenex.fourSecure.register

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper

/**
 * Links to the terms and the privacy notice in the user's language. Like FlavorBase.getTOSLink,
 * the language is appended as "?lang=", so the link strings must not carry a query of their own.
 */
fun getDefaultLanguage(): Language = (Helper.getDefaultLanguage() ?: "").getLanguage()

fun getBasicTosLink(language: Language): String =
    UIHelper.getResString(R.string.tos_link) + "?lang=" + language.value

fun getPrivacyLink(language: Language): String =
    UIHelper.getResString(R.string.privacy_link) + "?lang=" + language.value

fun Language.getPremiumTosLink(): String =
    UIHelper.getResString(R.string.premium_tos_link) + "?lang=" + value
