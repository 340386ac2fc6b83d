package com.garlenex.fourSecure.register

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper

/**
 * The app's machine-to-machine token, sent as the "token" header of the static requests made
 * before login (country codes, Wi-Fi setup list). It is a setting (R.string.m2m_token) like
 * base_url, so that it goes with the server the app points at.
 */
fun m2mToken(): String = UIHelper.getResString(R.string.m2m_token)
