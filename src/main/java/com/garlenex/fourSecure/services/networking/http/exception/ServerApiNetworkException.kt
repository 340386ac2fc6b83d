/*
 * Turns error replies from the server API into typed exceptions, and turns those exceptions back
 * into a code string and a message for the user. A caller passes either a code and message, or the
 * whole response JSON, to one of the two companion `from` factories. Each factory picks a subclass
 * by the server's three-digit code. For 503 and 996 it also looks at the HttpRoute, and for some
 * 996 replies at the panel XML version in GlobalInfo. The `code` property maps each subclass back
 * to its server code, and `getErrorMessage` picks a localized string or falls back to the server's
 * own text. Both are exhaustive `when` expressions over the sealed hierarchy, so every new
 * subclass needs a branch in each.
 */
package com.garlenex.fourSecure.services.networking.http.exception

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.HttpRoute
import com.garlenex.fourSecure.services.networking.http.ServerApiHttpRoute

import org.json.JSONArray
import org.json.JSONObject

/**
 * Being sealed with a private constructor means only the nested classes below can extend this
 * type. That is what lets `code` and `getErrorMessage` list every case without an else branch.
 */
sealed class ServerApiNetworkException private constructor(message: String) : NetworkException(message) {
    companion object {
        /**
         * Builds an exception from a code and message already taken out of the reply.
         * responseJsonObject is read only for codes 053 and 507, where fields of its data object
         * fill extra properties; each field is "" when data is absent. This overload has no branch
         * for "001", so that code lands in UnknownError here, while the JSON overload gives
         * InputDataError. For 996 it always yields ControlFailed with a null panelCode.
         */
        fun from(
            code: String,
            route: HttpRoute? = null,
            message: String,
            responseJsonObject: JSONObject? = null
        ): ServerApiNetworkException =
            when (code) {
                "003" -> UserIdIsNotSupported(message)
                "004" -> PanelIsOffine(message)
                "007" -> DataExist(message)
                "008" -> NoPermission(message)
                "009" -> NotSupportedUserId(message)
                "010" -> UserIdIsWrong(message)
                "011" -> PasswordIsWrong(message)
                "013" -> LinkUserIdNotFound(message)
                "014" -> ValidateCodeError(message)
                "015" -> DataNotFound(message)
                "016" -> NoFileFound(message)
                "018" -> LoginFailedTooManyTimes(message)
                "019" -> CaptchaInvalid(message)
                "020" -> AccountHasBeenLinkedAsSlave(message)
                "021" -> PanelUptimeError(message)
                "022" -> DahuaIpcamIsBound(message)
                "023" -> AccountHasExisted(message)
                "024" -> DealerIsNotMatched(message)
                "025" -> PanelMasterUpToMax(message)
                "033", "035" -> ExceedAccessTime(code, message)
                "034" -> VoucherCodeError(message)
                "036" -> SceneOrRuleNameIsExisted(message)
                "038" -> FeatureNotSupportError(message)
                "039" -> SceneOrRuleCommandLengthOutOfBound(message)
                "040" -> PanelIsSuspend(message)
                "044" -> OperationNotAllow(message, message)
                "045" -> PanelDealerGroupMismatch(message)
                "050" -> UserIdLengthLimitation(message)
                "051" -> BackupPanelOfflineError(message)
                "052" -> RestorePanelOfflineError(message)
                "053" -> IndicateRestoreMethodError(message, responseJsonObject?.optJSONObject("data")?.optString("updated_time") ?: "")
                "054" -> BackupRestoreInstallerMismatchError(message)
                "057" -> EquipmentHasBeenRegistered(message)
                "501" -> P2pSessionInvalid(message)
                "502" -> P2pPrivateMode(message)
                "503" -> {
                    // For 503 only the route separates SIP errors from the P2P case. With route
                    // left at its default null, the else branch gives P2pIsInCall, whose
                    // inCallAccount here holds the message text.
                    if (route is ServerApiHttpRoute.PostUserSipCallList) {
                        SipServerError(message, message)
                    } else {
                        P2pIsInCall(message, message)
                    }
                }
                "505" -> IpCamNotReadyError(message)
                "507" -> NotSupportSMSService(responseJsonObject?.optJSONObject("data")?.optString("ws_topic") ?: "", responseJsonObject?.optJSONObject("data")?.optString("command") ?: "", responseJsonObject?.optJSONObject("data")?.optString("phone") ?: "", message)
                "510" -> IpcamSDCardError(message)
                "992" -> PinCodeError(message)
                "995" -> ModeChangeFault(message)
                "996" -> ControlFailed(message, message)
                "997" -> ActionTimeOut(message)
                "998" -> NoDataFound(message)
                "999" -> TokenInvalid(message)
                else -> UnknownError(code, message)
            }

        /**
         * Reads code, message and panelCode straight from the response and maps them like the
         * other overload. It adds code 001 and finer handling of 503 and 996. A null response
         * gives UnknownError with an empty code and message. optString returns "" for a missing
         * key, so {"message":"x"} falls to the else branch as UnknownError("", "x").
         */
        fun from(route: HttpRoute? = null, responseJsonObject: JSONObject? = null): ServerApiNetworkException {
            if (responseJsonObject == null) {
                return UnknownError("", "")
            }
            val code: String = responseJsonObject.optString("code")
            val message: String = responseJsonObject.optString("message")
            // Though typed nullable, optString returns "" for a missing key, so panelCode is ""
            // rather than null when the field is absent. An empty value fails the "29" and "83"
            // checks below and takes their else branches.
            val panelCode: String? = responseJsonObject.optString("panelCode")

            return when (code) {
                "001" -> InputDataError(message)
                "003" -> UserIdIsNotSupported(message)
                "004" -> PanelIsOffine(message)
                "007" -> DataExist(message)
                "008" -> NoPermission(message)
                "009" -> NotSupportedUserId(message)
                "010" -> UserIdIsWrong(message)
                "011" -> PasswordIsWrong(message)
                "013" -> LinkUserIdNotFound(message)
                "014" -> ValidateCodeError(message)
                "015" -> DataNotFound(message)
                "016" -> NoFileFound(message)
                "018" -> LoginFailedTooManyTimes(message)
                "019" -> CaptchaInvalid(message)
                "020" -> AccountHasBeenLinkedAsSlave(message)
                "021" -> PanelUptimeError(message)
                "022" -> DahuaIpcamIsBound(message)
                "023" -> AccountHasExisted(message)
                "024" -> DealerIsNotMatched(message)
                "025" -> PanelMasterUpToMax(message)
                "033", "035" -> ExceedAccessTime(code, message)
                "034" -> VoucherCodeError(message)
                "036" -> SceneOrRuleNameIsExisted(message)
                "038" -> FeatureNotSupportError(message)
                "039" -> SceneOrRuleCommandLengthOutOfBound(message)
                "040" -> PanelIsSuspend(message)
                "044" -> OperationNotAllow(message, message)
                "045" -> PanelDealerGroupMismatch(message)
                "050" -> UserIdLengthLimitation(message)
                "051" -> BackupPanelOfflineError(message)
                "052" -> RestorePanelOfflineError(message)
                "053" -> IndicateRestoreMethodError(message, responseJsonObject.optJSONObject("data")?.optString("updated_time") ?: "")
                "054" -> BackupRestoreInstallerMismatchError(message)
                "057" -> EquipmentHasBeenRegistered(message)
                "501" -> P2pSessionInvalid(message)
                "502" -> P2pPrivateMode(message)
                "503" -> {
                    // The route checks run in order: SIP call list first, then Dahua human
                    // detection, otherwise a P2P in-call error.
                    if (route is ServerApiHttpRoute.PostUserSipCallList) {
                        SipServerError(message, message)
                    } else if (route is ServerApiHttpRoute.PutDahuaHumanDetection) {
                        DahuaServerError(message, message)
                    } else {
                        // The account is data.user_id cut at its first dot, so "abc.2" gives
                        // "abc". A user_id with no dot is kept whole, and a missing data object
                        // gives "".
                        P2pIsInCall(responseJsonObject.optJSONObject("data")?.optString("user_id")?.substringBefore(".") ?: "", message)
                    }
                }
                "505" -> IpCamNotReadyError(message)
                "507" -> NotSupportSMSService(responseJsonObject.optJSONObject("data")?.optString("ws_topic") ?: "", responseJsonObject.optJSONObject("data")?.optString("command") ?: "", responseJsonObject.optJSONObject("data")?.optString("phone") ?: "", message)
                "510" -> IpcamSDCardError(message)
                "992" -> PinCodeError(message)
                "995" -> ModeChangeFault(message)
                "996" -> {
                    // For 996 the route decides the subclass, and for panel mode posts so does the
                    // panel XML version. WidgetMode keeps panelCode so getErrorMessage can choose
                    // its text. Any other route outside PostPanelMode gets ControlFailed carrying
                    // panelCode.
                    if (route is ServerApiHttpRoute.WidgetMode) {
                        WidgetModeChangeFault(message, panelCode)
                    } else if (route is ServerApiHttpRoute.PostPanelMode) {
                        // GlobalInfo.sPanelXmlVersion is read when the exception is built, so the
                        // result depends on the panel version set at that moment, not on the
                        // reply. On V2 every 996 from PostPanelMode becomes
                        // ModeChangeFaultWithFaultList, while on V3 only panelCode "29" does.
                        when (GlobalInfo.sPanelXmlVersion) {
                            // V3 panels report the failure reason through panelCode
                            is PanelXmlVersion.V3 -> {
                                when (panelCode) {
                                    "29" -> {
                                        // If the reply has no data array, an empty JSONArray is
                                        // used, so faultDatas is never null.
                                        ModeChangeFaultWithFaultList(responseJsonObject.optJSONArray("data") ?: JSONArray(), message)
                                    }

                                    "83" -> {
                                        // panelCode "83" maps to PinCodeError, so the exception's
                                        // code reads "992" rather than "996".
                                        PinCodeError(message)
                                    }

                                    else -> {
                                        // Any other V3 panelCode is kept on ControlFailed. There
                                        // getErrorMessage turns "5", "14", "56" and "58" into
                                        // specific texts.
                                        ControlFailed(message, message, panelCode)
                                    }
                                }
                            }

                            is PanelXmlVersion.V2 -> {
                                ModeChangeFaultWithFaultList(responseJsonObject.optJSONArray("data") ?: JSONArray(), message)
                            }

                            else -> {
                                // Panel versions other than V2 and V3 fall back to ControlFailed
                                // with the reply's panelCode.
                                ControlFailed(message, message, panelCode)
                            }
                        }
                    } else {
                        ControlFailed(message, message, panelCode)
                    }
                }
                "997" -> ActionTimeOut(message)
                "998" -> NoDataFound(message)
                "999" -> TokenInvalid(message)
                else -> UnknownError(code, message)
            }
        }
    }

    /**
     * Worked out on each read from the runtime subclass; only a few subclasses store a value that
     * is returned as-is. Several subclasses share a code, so the code alone can't tell them apart.
     * For example, PanelIsOffine and RegistrationFailedWithPanelIsOffine both give "004", and
     * eight subclasses give "996".
     */
    val code: String
        get() {
            // Used as an expression over the sealed type, this when has no else branch. A new
            // subclass without a branch here stops compilation.
            return when (this) {
                is InputDataError -> {
                    "001"
                }

                is UserIdIsNotSupported -> {
                    "003"
                }

                is PanelIsOffine,
                is RegistrationFailedWithPanelIsOffine -> {
                    "004"
                }

                is DataExist -> {
                    "007"
                }

                is NoPermission -> {
                    "008"
                }

                is NotSupportedUserId,
                is NotSupportedPanel -> {
                    "009"
                }

                is UserIdIsWrong -> {
                    "010"
                }

                is PasswordIsWrong -> {
                    "011"
                }

                is LinkUserIdNotFound -> {
                    "013"
                }

                is ValidateCodeError -> {
                    "014"
                }

                is DataNotFound,
                is RegistrationMacAddressNotFound -> {
                    "015"
                }

                is NoFileFound -> {
                    "016"
                }

                is LoginFailedTooManyTimes -> {
                    "018"
                }

                is CaptchaInvalid -> {
                    "019"
                }

                is AccountHasBeenLinkedAsSlave -> {
                    "020"
                }

                is PanelUptimeError,
                is VdpUptimeError -> {
                    "021"
                }

                is DahuaIpcamIsBound -> {
                    "022"
                }

                is AccountHasExisted -> {
                    "023"
                }

                is DealerIsNotMatched -> {
                    "024"
                }

                is PanelMasterUpToMax -> {
                    "025"
                }

                is ExceedAccessTime -> {
                    // ExceedAccessTime keeps the raw code it was built with, so it returns "033"
                    // or "035" exactly as received.
                    this.errorCode
                }

                is VoucherCodeError -> {
                    "034"
                }

                is SceneOrRuleNameIsExisted -> {
                    "036"
                }

                is FeatureNotSupportError -> {
                    "038"
                }

                is SceneOrRuleCommandLengthOutOfBound -> {
                    "039"
                }

                is PanelIsSuspend -> {
                    "040"
                }

                is OperationNotAllow -> {
                    "044"
                }

                is PanelDealerGroupMismatch -> {
                    "045"
                }

                is UserIdLengthLimitation -> {
                    "050"
                }

                is BackupPanelOfflineError -> {
                    "051"
                }

                is RestorePanelOfflineError -> {
                    "052"
                }

                is IndicateRestoreMethodError -> {
                    "053"
                }

                is BackupRestoreInstallerMismatchError -> {
                    "054"
                }

                is EquipmentHasBeenRegistered -> {
                    "057"
                }

                is P2pSessionInvalid -> {
                    "501"
                }

                is P2pPrivateMode -> {
                    "502"
                }

                is P2pIsInCall,
                is DahuaServerError,
                is SipServerError -> {
                    "503"
                }

                is IpCamNotReadyError -> {
                    "505"
                }

                is NotSupportSMSService -> {
                    "507"
                }

                is IpcamSDCardError -> {
                    "510"
                }

                is PinCodeError -> {
                    "992"
                }

                is ModeChangeFault -> {
                    "995"
                }

                is ControlFailed,
                is DeviceHasLearned,
                is DeviceIsExists,
                is PanelSystemIsArmed,
                is MasterCodeIsDuplicated,
                is ModeChangeFaultWithReason,
                is ModeChangeFaultWithFaultList,
                is WidgetModeChangeFault -> {
                    "996"
                }

                is ActionTimeOut -> {
                    "997"
                }

                is NoDataFound,
                is MobileLiteIsUnavailable -> {
                    "998"
                }

                is TokenInvalid -> {
                    "999"
                }

                is JSONParsingError -> {
                    // Returns the errorCode given at construction. Neither from overload creates
                    // JSONParsingError.
                    this.errorCode
                }

                is HttpNetworkError -> {
                    // The HTTP status number as text, so 404 becomes "404".
                    this.statusCode.toString()
                }

                is InternetNoConnectionError,
                is InternetNetworkError,
                is InternetTimeoutError -> {
                    // this.hashCode() calls the instance's hashCode() function. The hashCode
                    // property each of these three classes takes in its constructor is a separate
                    // member and is not read here.
                    this.hashCode().toString()
                }

                is UnknownError -> {
                    // UnknownError echoes the server code that matched no branch, so "042" stays
                    // "042". It is "" when built from a null response or a reply without a code
                    // field.
                    this.errorCode
                }
            }
        }

    /**
     * Overrides NetworkException's message lookup. Most branches load a string resource through
     * MyApplication.getInstance(), so the application instance must exist when this runs, and the
     * text follows the app's current resource configuration. Branches that read this.message
     * return the text given to the constructor, or "" when it is null.
     */
    override fun getErrorMessage(): String {
        return when (this) {
            is InputDataError -> {
                this.message ?: ""
            }

            is UserIdIsNotSupported -> {
                MyApplication.getInstance().getString(R.string.v2_mg_login_userid_not_supported)
            }

            is UserIdIsWrong -> {
                MyApplication.getInstance().getString(R.string.v2_mg_user_not_exist)
            }

            is PasswordIsWrong -> {
                MyApplication.getInstance().getString(R.string.v2_mg_pw_wrong)
            }

            is LinkUserIdNotFound -> {
                MyApplication.getInstance().getString(R.string.v2_mg_link_userid_not_found)
            }

            is ValidateCodeError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_wrong_verification_code)
            }

            is DataNotFound -> {
                // DataNotFound reuses the same user-not-exist text as UserIdIsWrong.
                MyApplication.getInstance().getString(R.string.v2_mg_user_not_exist)
            }

            is NoFileFound -> {
                "no file found!"
            }

            is LoginFailedTooManyTimes -> {
                ""
            }

            is ExceedAccessTime -> {
                // Only an ExceedAccessTime built from "035" gets the streaming-limit text. "033"
                // and any other stored code get the P2P usage-limit text.
                if (this.errorCode == "035") {
                    MyApplication.getInstance().getString(R.string.v2_cm_streaming_limit_msg)
                } else {
                    MyApplication.getInstance().getString(R.string.v2_mg_p2p_exceeds_usage_limit)
                }
            }

            is PanelIsOffine -> {
                MyApplication.getInstance().getString(R.string.v2_cid_9999)
            }

            is DahuaIpcamIsBound -> {
                MyApplication.getInstance().getString(R.string.v2_wifi_wizard_sn_used)
            }

            is P2pIsInCall -> {
                MyApplication.getInstance().getString(R.string.v2_mg_p2p_busy_warning)
            }

            is P2pPrivateMode -> {
                MyApplication.getInstance().getString(R.string.v2_cm_private_mode)
            }

            is P2pSessionInvalid -> {
                "p2p_session_timeout"
            }

            is HttpNetworkError -> {
                // Returns the message given at construction; no text is derived from statusCode.
                this.message ?: ""
            }

            is NoPermission -> {
                MyApplication.getInstance().getString(R.string.v2_mg_no_permission)
            }

            is TokenInvalid -> {
                MyApplication.getInstance().getString(R.string.v2_mg_login_timeout)
            }

            is PinCodeError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_pin_wrong)
            }

            is ActionTimeOut -> {
                MyApplication.getInstance().getString(R.string.v2_mg_action_timeout)
            }

            is DealerIsNotMatched -> {
                MyApplication.getInstance().getString(R.string.v2_mg_linking_slave_mismatch_dealer)
            }

            is CaptchaInvalid -> {
                MyApplication.getInstance().getString(R.string.v2_mg_login_captcha_error)
            }

            is DeviceHasLearned -> {
                MyApplication.getInstance().getString(R.string.v2_mg_device_previously_added)
            }

            is NotSupportSMSService -> {
                MyApplication.getInstance().getString(R.string.v2_mg_send_sms_manually_by_mobile)
            }

            is PanelSystemIsArmed -> {
                MyApplication.getInstance().getString(R.string.v2_mg_op_not_allowed_system_armed)
            }

            is NoDataFound -> {
                MyApplication.getInstance().getString(R.string.v2_mg_no_data_found)
            }

            is ModeChangeFaultWithFaultList -> {
                // The fault list in faultDatas is not worked into this text; it is a fixed string.
                MyApplication.getInstance().getString(R.string.v2_mg_security_mode_change_fault_one_time_bypass)
            }

            is ModeChangeFault -> {
                MyApplication.getInstance().getString(R.string.v2_security_mode_change_fault)
            }

            is MobileLiteIsUnavailable -> {
                MyApplication.getInstance().getString(R.string.v2_mg_mygps_no_ml_available)
            }

            is DeviceIsExists -> {
                MyApplication.getInstance().getString(R.string.v2_mg_zone_already_in_use)
            }

            is PanelIsSuspend -> {
                MyApplication.getInstance().getString(R.string.v2_mg_login_account_suspend)
            }

            is InternetNetworkError,
            is InternetNoConnectionError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_no_connection_error)
            }

            is InternetTimeoutError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_connection_error_timeout_error)
            }

            is UnknownError -> {
                // Every UnknownError gets the same generic text, whatever its errorCode or server
                // message.
                MyApplication.getInstance().getString(R.string.v2_unknown)
            }

            is AccountHasBeenLinkedAsSlave -> {
                MyApplication.getInstance().getString(R.string.v2_mg_account_has_been_linked_previously)
            }

            is SceneOrRuleCommandLengthOutOfBound -> {
                MyApplication.getInstance().getString(R.string.v2_mg_rule_setup_exceed_length_limit)
            }

            is FeatureNotSupportError -> {
                this.message ?: ""
            }

            is MasterCodeIsDuplicated -> {
                MyApplication.getInstance().getString(R.string.v2_mg_pin_master_cannot_same)
            }

            is ModeChangeFaultWithReason -> {
                // Shows the reason field exactly as it was stored.
                this.reason
            }

            is PanelDealerGroupMismatch -> {
                // PanelDealerGroupMismatch shares this text with UserIdIsNotSupported and
                // NotSupportedUserId.
                MyApplication.getInstance().getString(R.string.v2_mg_login_userid_not_supported)
            }

            is IpCamNotReadyError -> {
                this.message ?: ""
            }

            is IpcamSDCardError -> {
                MyApplication.getInstance().getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot)
            }

            is ControlFailed -> {
                // "5", "14", "56" and "58" get specific texts. A null panelCode (as from the
                // code-only factory), "", or any other value gets the generic control-failed text.
                // "14" reuses the ActionTimeOut text.
                when (this.panelCode) {
                    "5" -> {
                        MyApplication.getInstance().getString(R.string.v2_mg_tag_number_repeated)
                    }

                    "14" -> {
                        MyApplication.getInstance().getString(R.string.v2_mg_action_timeout)
                    }

                    "56" -> {
                        MyApplication.getInstance().getString(R.string.v2_mg_pin_format)
                    }

                    "58" -> {
                        MyApplication.getInstance().getString(R.string.v2_mg_pin_has_been_used)
                    }

                    else -> {
                        MyApplication.getInstance().getString(R.string.v2_mg_command_error_control_failed)
                    }
                }
            }

            is DahuaServerError -> {
                // Formats as "Dahua <localized error> (<reason>)". The JSON factory sets reason to
                // the server message.
                String.format("Dahua %s (%s)", MyApplication.getInstance().getString(R.string.v2_mg_error), this.reason)
            }

            is SipServerError -> {
                // Only an exact, case-sensitive match on this reason swaps in a localized string.
                // Any other reason is shown as the server sent it.
                if (this.reason == "Sip server unreachable") {
                    MyApplication.getInstance().getString(R.string.v2_cid_1996)
                } else {
                    this.reason
                }
            }

            is UserIdLengthLimitation -> {
                MyApplication.getInstance().getString(R.string.v2_mg_username_length)
            }

            is WidgetModeChangeFault -> {
                // Only "83" changes the text. "29", null, "" and every other value all show the
                // mode change fault text.
                when (this.panelCode) {
                    "29" -> {
                        MyApplication.getInstance().getString(R.string.v2_security_mode_change_fault)
                    }

                    "83" -> {
                        MyApplication.getInstance().getString(R.string.v2_mg_pin_wrong)
                    }

                    else -> {
                        MyApplication.getInstance().getString(R.string.v2_security_mode_change_fault)
                    }
                }
            }

            is NotSupportedUserId -> {
                MyApplication.getInstance().getString(R.string.v2_mg_login_userid_not_supported)
            }

            is NotSupportedPanel -> {
                MyApplication.getInstance().getString(R.string.v2_mg_panel_not_supported)
            }

            is OperationNotAllow -> {
                // Both factories pass the server message as reason, so this shows the server's own
                // text.
                this.reason
            }

            is DataExist -> {
                this.message ?: ""
            }

            is PanelMasterUpToMax -> {
                MyApplication.getInstance().getString(R.string.v2_mg_registration_has_been_registered_master)
            }

            is RegistrationMacAddressNotFound -> {
                MyApplication.getInstance().getString(R.string.v2_mg_registration_wrong_mac)
            }

            is VdpUptimeError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_registration_vdp_uptime_error)
            }

            is PanelUptimeError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_registration_panel_uptime_error)
            }

            is VoucherCodeError -> {
                MyApplication.getInstance().getString(R.string.v2_service_voucher_code_error)
            }

            is SceneOrRuleNameIsExisted -> {
                MyApplication.getInstance().getString(R.string.v2_mg_name_exists_try_another)
            }

            is AccountHasExisted -> {
                MyApplication.getInstance().getString(R.string.v2_mg_name_exists_try_another)
            }

            is JSONParsingError -> {
                this.message ?: ""
            }

            is EquipmentHasBeenRegistered -> {
                MyApplication.getInstance().getString(R.string.v2_mg_equipment_has_been_registered_installer)
            }

            is RegistrationFailedWithPanelIsOffine -> {
                // Joins the panel-offline text and the powered-without-Wi-Fi hint with a blank
                // line between them.
                String.format(
                    "%s\n\n%s",
                    MyApplication.getInstance().getString(R.string.v2_status_panel_offline),
                    MyApplication.getInstance().getString(R.string.v2_newuser_wizard_powered_connected_without_wifi)
                )
            }

            is BackupPanelOfflineError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_backup_offline_error)
            }

            is RestorePanelOfflineError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_restore_offline_error)
            }

            is IndicateRestoreMethodError -> {
                // Shows the message only; updateTime is not part of the text.
                this.message ?: ""
            }

            is BackupRestoreInstallerMismatchError -> {
                MyApplication.getInstance().getString(R.string.v2_mg_backup_restore_installer_error)
            }
        }
    }

    /**
     * Subclasses that declare no extra val differ only by type, and the type alone selects their
     * entry in code and getErrorMessage.
     */
    class InputDataError(message: String) : ServerApiNetworkException(message)
    class UserIdIsNotSupported(message: String) : ServerApiNetworkException(message)
    class PanelIsOffine(message: String) : ServerApiNetworkException(message)
    /**
     * Neither from overload creates this subclass; it comes only from direct construction, and it
     * shares code "004" with PanelIsOffine.
     */
    class RegistrationFailedWithPanelIsOffine(message: String) : ServerApiNetworkException(message)
    class DataExist(message: String) : ServerApiNetworkException(message)
    class NoPermission(message: String) : ServerApiNetworkException(message)
    class NotSupportedUserId(message: String) : ServerApiNetworkException(message)
    /**
     * Neither from overload creates NotSupportedPanel; it shares code "009" with
     * NotSupportedUserId but has its own text.
     */
    class NotSupportedPanel(message: String) : ServerApiNetworkException(message)
    class UserIdIsWrong(message: String) : ServerApiNetworkException(message)
    class PasswordIsWrong(message: String) : ServerApiNetworkException(message)
    class LinkUserIdNotFound(message: String) : ServerApiNetworkException(message)
    class ValidateCodeError(message: String) : ServerApiNetworkException(message)
    class DataNotFound(message: String) : ServerApiNetworkException(message)
    /**
     * Neither from overload creates this subclass; it shares code "015" with DataNotFound.
     */
    class RegistrationMacAddressNotFound(message: String) : ServerApiNetworkException(message)
    class NoFileFound(message: String) : ServerApiNetworkException(message)
    class LoginFailedTooManyTimes(message: String) : ServerApiNetworkException(message)
    class CaptchaInvalid(message: String) : ServerApiNetworkException(message)
    class AccountHasBeenLinkedAsSlave(message: String) : ServerApiNetworkException(message)
    class PanelUptimeError(message: String) : ServerApiNetworkException(message)
    /**
     * Neither from overload creates VdpUptimeError; it shares code "021" with PanelUptimeError.
     */
    class VdpUptimeError(message: String) : ServerApiNetworkException(message)
    class DahuaIpcamIsBound(message: String) : ServerApiNetworkException(message)
    class AccountHasExisted(message: String) : ServerApiNetworkException(message)
    class DealerIsNotMatched(message: String) : ServerApiNetworkException(message)
    class PanelMasterUpToMax(message: String) : ServerApiNetworkException(message)
    /**
     * Both factories pass "033" or "035" as errorCode. `code` returns it unchanged, and
     * getErrorMessage checks it for "035".
     */
    class ExceedAccessTime(val errorCode: String, message: String) : ServerApiNetworkException(message)
    class VoucherCodeError(message: String) : ServerApiNetworkException(message)
    class SceneOrRuleNameIsExisted(message: String) : ServerApiNetworkException(message)
    class FeatureNotSupportError(message: String) : ServerApiNetworkException(message)
    class SceneOrRuleCommandLengthOutOfBound(message: String) : ServerApiNetworkException(message)
    class PanelIsSuspend(message: String) : ServerApiNetworkException(message)
    /**
     * The factories fill reason with the same string as message.
     */
    class OperationNotAllow(val reason: String, message: String) : ServerApiNetworkException(message)
    class PanelDealerGroupMismatch(message: String) : ServerApiNetworkException(message)
    class UserIdLengthLimitation(message: String) : ServerApiNetworkException(message)
    class BackupPanelOfflineError(message: String) : ServerApiNetworkException(message)
    class RestorePanelOfflineError(message: String) : ServerApiNetworkException(message)
    /**
     * updateTime comes from data.updated_time of a 053 reply, or "" when data is absent.
     */
    class IndicateRestoreMethodError(message: String, val updateTime: String) : ServerApiNetworkException(message)
    class BackupRestoreInstallerMismatchError(message: String) : ServerApiNetworkException(message)
    class EquipmentHasBeenRegistered(message: String) : ServerApiNetworkException(message)
    class P2pSessionInvalid(message: String) : ServerApiNetworkException(message)
    class P2pPrivateMode(message: String) : ServerApiNetworkException(message)
    /**
     * inCallAccount is the message text when built by the code-only factory, but the dot-trimmed
     * data.user_id when built by the JSON factory.
     */
    class P2pIsInCall(val inCallAccount: String, message: String) : ServerApiNetworkException(message)
    class IpCamNotReadyError(message: String) : ServerApiNetworkException(message)
    /**
     * topic, sms and phone come from data.ws_topic, data.command and data.phone of a 507 reply.
     * Each is "" when data is missing.
     */
    class NotSupportSMSService(
        val topic: String,
        val sms: String,
        val phone: String,
        message: String
    ) : ServerApiNetworkException(message)

    class IpcamSDCardError(message: String) : ServerApiNetworkException(message)
    class PinCodeError(message: String) : ServerApiNetworkException(message)
    class ModeChangeFault(message: String) : ServerApiNetworkException(message)
    /**
     * panelCode stays null when built by the code-only factory or without that argument. The JSON
     * factory passes the reply's panelCode, which is "" when absent.
     */
    class ControlFailed(
        val reason: String,
        message: String,
        val panelCode: String? = null
    ) : ServerApiNetworkException(message)

    /**
     * Neither from overload creates this or the next four subclasses. All five share code "996"
     * with ControlFailed but have their own texts.
     */
    class DeviceHasLearned(message: String) : ServerApiNetworkException(message)
    class DeviceIsExists(message: String) : ServerApiNetworkException(message)
    class PanelSystemIsArmed(message: String) : ServerApiNetworkException(message)
    class MasterCodeIsDuplicated(message: String) : ServerApiNetworkException(message)
    class ModeChangeFaultWithReason(val reason: String, message: String) : ServerApiNetworkException(message)

    /**
     * faultDatas holds the reply's data array, or an empty array when it is absent.
     * getErrorMessage does not read it.
     */
    class ModeChangeFaultWithFaultList(
        val faultDatas: JSONArray,
        message: String
    ) : ServerApiNetworkException(message)
    /**
     * panelCode is the reply's panelCode on WidgetMode routes. Only "83" changes the message
     * getErrorMessage returns.
     */
    class WidgetModeChangeFault(
        message: String,
        val panelCode: String? = null
    ) : ServerApiNetworkException(message)

    class ActionTimeOut(message: String) : ServerApiNetworkException(message)
    class NoDataFound(message: String) : ServerApiNetworkException(message)
    /**
     * Neither from overload creates MobileLiteIsUnavailable; it shares code "998" with
     * NoDataFound.
     */
    class MobileLiteIsUnavailable(message: String) : ServerApiNetworkException(message)
    class TokenInvalid(message: String) : ServerApiNetworkException(message)
    /**
     * Neither from overload produces JSONParsingError or the four network subclasses below. They
     * carry their own code data from whoever constructs them.
     */
    class JSONParsingError(val errorCode: String, message: String) : ServerApiNetworkException(message)
    /**
     * statusCode becomes the code string, and the message is returned unchanged as the error text.
     */
    class HttpNetworkError(val statusCode: Int, message: String) : ServerApiNetworkException(message)
    /**
     * This hashCode value is not what `code` returns; the code getter calls the hashCode()
     * function instead.
     */
    class InternetNetworkError(val hashCode: Int, message: String) : ServerApiNetworkException(message)
    class InternetNoConnectionError(val hashCode: Int, message: String) : ServerApiNetworkException(message)
    class InternetTimeoutError(val hashCode: Int, message: String) : ServerApiNetworkException(message)
    class SipServerError(val reason: String, message: String) : ServerApiNetworkException(message)
    class DahuaServerError(val reason: String, message: String) : ServerApiNetworkException(message)
    /**
     * errorCode holds the unmatched server code, or "" for a null response or a reply without a
     * code field.
     */
    class UnknownError(val errorCode: String, message: String) : ServerApiNetworkException(message)
}
