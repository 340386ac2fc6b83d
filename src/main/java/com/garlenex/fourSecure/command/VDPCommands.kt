/*
 * Holds the request prefix and action names for VDP calls. Each action is written as
 * "METHOD:path", pairing an HTTP verb with a path under the prefix. The prefix is built lazily, so
 * the string resource is read only when the prefix is first accessed.
 */
package com.garlenex.fourSecure.command

object VDPCommands
{
    val VDP_COMMAND_PREFIX: String by lazy { "http://" + com.garlenex.fourSecure.helpers.UIHelper.getResString(com.garlenex.fourSecure.R.string.domain_address) + "/" } // was the doorbell's fixed address 192.168.88.1, now the build's setting
    val ACTION_WLSITESURVEYLIST: String by lazy { "GET:action/wlSiteSurveyList" }
    val ACTION_RESET: String by lazy { "GET:action/reset"   }
    val ACTION_WIRELESS_CONNECT: String by lazy { "POST:action/wirelessConnect" }
    val ACTION_WIRELESS_POST: String by lazy { "POST:action/wirelessPost" }
    val ACTION_DO_LEARN:String by lazy {"POST:action/doLearn"}
    val ACTION_WIRELESS_TEST_CONNECT:String by lazy {"POST:action/wirelessTestConnect"}

}
