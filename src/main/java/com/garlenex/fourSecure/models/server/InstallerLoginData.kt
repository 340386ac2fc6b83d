/*
 * Parses an installer login response into account, dealer and tool-link fields. The token comes
 * from the top level, and everything else is read from the nested data object. When that object is
 * missing, the fields keep the blanks, the idle time of 1800 and the empty DealerInfo set first.
 */
package com.garlenex.fourSecure.models.server

import com.garlenex.fourSecure.models.dealer.DealerInfo
import org.json.JSONObject

class InstallerLoginData(responseJSONObject: JSONObject) {

    var token : String
    var userId : String
    var name : String
    var email : String
    var dealerId : String
    var installerWizardLink : String
    var installerBatchConfigLink : String
    var installerBusTerminationCalculatorLink : String
    var installerPowerCalculatorLink : String
    var installerRPConnectionMapLink : String
    /**
     * Falls back to 1800 both when the key is absent and when optInt cannot read its value as a
     * number.
     */
    var idleExpiredTime : Int
    var dealerInfo : DealerInfo

    var id : String? = null
    var needTwoStepVerify : Boolean = false

    init {
        token = ""
        userId = ""
        name = ""
        email = ""
        dealerId = ""
        installerWizardLink = ""
        installerBatchConfigLink = ""
        installerBusTerminationCalculatorLink = ""
        installerPowerCalculatorLink = ""
        installerRPConnectionMapLink = ""
        idleExpiredTime = 1800
        dealerInfo = DealerInfo()

        token = responseJSONObject.optString("token")

        val dataObject = responseJSONObject.optJSONObject("data")
        if (dataObject != null)
        {
            // id stays null unless the key is present, unlike the other strings, which fall back
            // to empty.
            id = if (dataObject.has("id")) dataObject.getString("id") else null
            userId = dataObject.optString("login_id")
            name = dataObject.optString("name")
            email = dataObject.optString("email")
            dealerId = dataObject.optString("dealer_id")
            installerWizardLink = dataObject.optString("installer_wizard_link")
            if (dataObject.has("installer_batch_config_link")) {
                installerBatchConfigLink = dataObject.optString("installer_batch_config_link")
            }
            installerBusTerminationCalculatorLink = dataObject.optString("installer_bus_termination_calculator_link")
            installerPowerCalculatorLink = dataObject.optString("installer_hybrid_calculator_link")
            installerRPConnectionMapLink = dataObject.optString("installer_rp_map_link")
            idleExpiredTime = dataObject.optInt("idle_expired_time", 1800)

            // A missing dealer_info is replaced by an empty JSONObject, so DealerInfo is always
            // built from an object.
            dealerInfo = DealerInfo(dataObject.optJSONObject("dealer_info") ?: JSONObject())

            // Only the exact text "true" enables this. A JSON boolean true also matches, because
            // optString turns it into "true".
            needTwoStepVerify = if (dataObject.has("enter_two_step_verification_ui")) {
                dataObject.optString("enter_two_step_verification_ui").equals("true")
            } else {
                false
            }
        }
    }
}
