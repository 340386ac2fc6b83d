/*
 * Serializable holder of the Agora app ID, channel name, user ID and play token.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class AgoraCamInfo(
        val mAppID: String,
        val mChannelName: String,
        val mUserId: String,
        val mPlayToken: String
): Serializable
