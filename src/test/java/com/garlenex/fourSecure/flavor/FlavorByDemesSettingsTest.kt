/*
 * Checks the settings that FlavorFactory's flavor hands out. Both ways of reaching it must give
 * one FlavorByDemesFlavor object. Most values are fixed, but the idle time-out depends on
 * GlobalInfo.sLoginIdentity, and the event filters depend on GlobalInfo.sFeaturePlan. Those two
 * tests set the statics directly, so their old values are kept and put back after every test.
 */
package com.garlenex.fourSecure.flavor

import android.app.Application
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.models.FeaturePlan
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.register.RegisterUserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The settings of the by_demes flavor that the jobs read: the code lengths of the PIN screens
 * (mode change, widgets, installer code), the password sent as typed, the idle time-out that
 * differs for installers, and the event filters that follow the feature plan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlavorByDemesSettingsTest {

    /**
     * These initializers run when JUnit creates the instance, before the test body, so they
     * capture the values in place before any test changes them.
     */
    private val savedIdentity = GlobalInfo.sLoginIdentity
    private val savedPlan = GlobalInfo.sFeaturePlan

    /**
     * Runs after each test, even a failing one, so other tests see the statics as they were.
     */
    @After
    fun restore() {
        GlobalInfo.sLoginIdentity = savedIdentity
        GlobalInfo.sFeaturePlan = savedPlan
    }

    @Test
    fun theAppRunsTheByDemesFlavorInBothForms() {
        val flavor = FlavorFactory.getFlavorInstance()
        assertTrue(flavor is FlavorByDemesFlavor)
        // The property and the getter must return the very same instance, not an equal copy.
        assertSame(flavor, FlavorFactory.flavorInstance)
    }

    @Test
    fun codeLengthsAndPasswordEncoding() {
        val flavor = FlavorFactory.getFlavorInstance()
        assertEquals(6, flavor.pincodeDigits())
        // The widgets' code pad takes 8 digits, while the mode-change pad takes 6.
        assertEquals(8, flavor.pincodeDigitsForWidget())
        assertEquals(6, flavor.installerCodeDigits())
        assertEquals(4, flavor.newUserDigits())
        assertEquals(EncodeType.None, flavor.encodeType)
        assertTrue(flavor.isSupportAreaPrivilege)
        assertFalse(flavor.isEnableSinglePanel)
        assertEquals(RegisterUserActivity.RegisterType.PANEL, flavor.registerTypeBeforeLogin())
    }

    @Test
    fun installersGetThirtyMinutesBeforeTheIdleLogout() {
        val flavor = FlavorFactory.getFlavorInstance()
        // Identity 0 gives 30 × 60 × 1000 = 1,800,000 ms; identity 1 gives 5 × 60 × 1000 = 300,000
        // ms.
        GlobalInfo.sLoginIdentity = 0 // installer
        assertEquals(30 * 60 * 1000, flavor.disconnetTimeOut())
        GlobalInfo.sLoginIdentity = 1 // user
        assertEquals(5 * 60 * 1000, flavor.disconnetTimeOut())
    }

    @Test
    fun alarmFilterFollowsTheFeaturePlan() {
        val flavor = FlavorFactory.getFlavorInstance()
        // With alarmEvent "0", Alarm is left out; with "1", it comes third after All and Date, in
        // a list of 8.
        GlobalInfo.sFeaturePlan = FeaturePlan.Features(alarmEvent = "0")
        assertFalse(flavor.scrollableEventFilterList.contains(EventFilterType.Alarm))
        GlobalInfo.sFeaturePlan = FeaturePlan.Features(alarmEvent = "1")
        val filters = flavor.scrollableEventFilterList
        assertEquals(listOf(EventFilterType.All, EventFilterType.Date, EventFilterType.Alarm), filters.take(3))
        assertEquals(8, filters.size)
    }
}
