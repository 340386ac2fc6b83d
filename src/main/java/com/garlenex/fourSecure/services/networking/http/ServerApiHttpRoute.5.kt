package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.models.server.dealer.DealerListGetParams
import com.garlenex.fourSecure.models.server.event.EventDeviceCaptureLatestGetParams
import com.garlenex.fourSecure.models.server.event.EventGetParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.static_.CountryCodeGetParams
import com.garlenex.fourSecure.models.server.static_.TimeZoneGetParams

/**
 * Each request is a subclass, so a when over ServerApiHttpRoute that names every case needs no
 * else branch, and a new route breaks such a when at compile time until it is handled.
 */
sealed class ServerApiHttpRoute : HttpRoute {
    /**
     * Groups routes that expose their token through this shared authToken property, so it can be
     * read via the supertype; routes outside this group declare their own authToken and do not
     * match an AuthTokenAPI check.
     */
    sealed class AuthTokenAPI(
        val authToken: String
    ) : ServerApiHttpRoute() {
        class GetTimeZone(
            authToken: String,
            val params: TimeZoneGetParams
        ) : AuthTokenAPI(authToken = authToken)
    }

    class CheckIPCamConnection(
        val authToken: String,
        val ipCamMac: String
    ) : ServerApiHttpRoute()

    class CreateCareReceiverContactsInfo(
        val authToken: String,
        val careReceiverContactDataList: List<CareReceiverContactData>
    ) : ServerApiHttpRoute()

    class DeleteCareReceiverContactsInfo(
        val authToken: String,
        val contactIdList: List<String>
    ) : ServerApiHttpRoute()

    class DeleteInstallerAccount(
        val authToken: String
    ) : ServerApiHttpRoute()

    class DeleteUserAccount(
        val authToken: String,
        val userId: String
    ) : ServerApiHttpRoute()

    class DoAddSlaveAccount(
        val authToken: String,
        val isInstaller: Boolean,
        val params: RegisterUserParams
    ) : ServerApiHttpRoute()

    class DoPutMediaRequest(
        val authToken: String,
        val userId: String,
        val mediaRequest: String
    ) : ServerApiHttpRoute()

    class DoRegisterLinkUser(
        val authToken: String,
        val isInstaller: Boolean,
        val params: RegisterLinkUserParams
    ) : ServerApiHttpRoute()

    /**
     * Carries no token at all, as do GetBillingUrl and GetDealerList.
     */
    class ForgotPassword(
        val userId: String,
        val isTablet: Boolean
    ) : ServerApiHttpRoute()

    /**
     * The category defaults to null, so callers may leave it out.
     */
    class GetARDeviceInfo(
        val authToken: String,
        val deviceCategory: String? = null
    ) : ServerApiHttpRoute()

    class GetAboutInfo(
        val authToken: String,
        val isShowServiceTime: Boolean
    ) : ServerApiHttpRoute()

    class GetAnnouncement(
        val authToken: String
    ) : ServerApiHttpRoute()

    class GetBillingUrl(
        val account: String,
        val password: String
    ) : ServerApiHttpRoute()

    class GetCareReceiverContactsInfo(
        val authToken: String,
        val contactType: CareReceiverContactType
    ) : ServerApiHttpRoute()

    class GetCareReceiverInfo(
        val authToken: String
    ) : ServerApiHttpRoute()

    /**
     * Takes an m2mToken rather than an authToken, so it does not share the token field the other
     * routes use.
     */
    class GetCountryCode(
        val m2mToken: String,
        val params: CountryCodeGetParams
    ) : ServerApiHttpRoute()

    /**
     * Both filters default to null, so either or both can be omitted.
     */
    class GetDahuaDeviceOpenDetailList(
        val authToken: String,
        val deviceId: String? = null,
        val items: List<String>? = null
    ) : ServerApiHttpRoute()

    class GetDahuaRecords(
        val authToken: String,
        val deviceId: String,
        val beginTime: String,
        val endTime: String
    ) : ServerApiHttpRoute()

    class GetDahuaSnapshot(
        val authToken: String,
        val deviceId: String
    ) : ServerApiHttpRoute()

    class GetDahuaUserToken(
        val authToken: String
    ) : ServerApiHttpRoute()

    class GetDealerList(
        val params: DealerListGetParams
    ) : ServerApiHttpRoute()

    class GetEvent(
        val authToken: String,
        val params: EventGetParams
    ) : ServerApiHttpRoute()

    class GetEventDeviceCaptureLatest(
        val authToken: String,
        val params: EventDeviceCaptureLatestGetParams
    ) : ServerApiHttpRoute()

    class GetFaultDashboard(
        val authToken: String
    ) : ServerApiHttpRoute()

    class GetGPSGroup(
        val authToken: String
    ) : ServerApiHttpRoute()

    class GetGPSGroupHistory(
        val authToken: String,
        val gpsGroupId: String
    ) : ServerApiHttpRoute()

    class GetHaScenes(
        val authToken: String
    ) : ServerApiHttpRoute()

    class GetHikvisionEzvizDeviceList(
        val authToken: String
    ) : ServerApiHttpRoute()

    class GetHikvisionSnapshot(
        val authToken: String,
        val deviceSerial: String,
        val channelNo: String
    ) : ServerApiHttpRoute()

}
