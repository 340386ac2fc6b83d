/*
 * Checks rules behind the drawer screens that need no server. These cover the flavor's PIN length,
 * the push options for a panel version, and the round trip between report levels and their titles.
 * They also cover the Room stores for geofence intervals, countdown alerts, pedometer records and
 * pedometer notification settings. Each store test clears its table first, so rows left by another
 * test do not count. The push-options test sets GlobalInfo.sXML_Version, and
 * pushNotificationOptions gives a different list after each change of version.
 */
package com.garlenex.fourSecure.drawerMenu

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.Bl3DatabaseUtil
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting.NotificationSettingEntity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity
import com.garlenex.fourSecure.drawerMenu.notification.getPushNotificationOptions
import com.garlenex.fourSecure.drawerMenu.notification.pushNotificationOptions
import com.garlenex.fourSecure.drawerMenu.notification.toReportSettingLevel
import com.garlenex.fourSecure.drawerMenu.notification.toReportSettingTitle
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.GeofencingDatabaseUtil
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room.GeofencingIntervalEntity
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertDatabaseUtil
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertEntity
import com.garlenex.fourSecure.flavor.FlavorFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Rules under the drawer's jobs: the by_demes PIN length, the report levels of the notification
 * screens, the geofence interval kept per user, the countdown alert kept per user
 * and the pedometer records and notification settings kept in Room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class DrawerRulesTest {

    /**
     * Strings are read through the app instance, so expected titles match the ones the
     * notification code builds.
     */
    private fun text(id: Int) = MyApplication.instance.getString(id)

    @Test
    fun byDemesPinCodesHaveSixDigits() {
        // The flavor instance is the build's flavor; by_demes asks for six digits.
        assertEquals(6, FlavorFactory.getFlavorInstance().pincodeDigits())
    }

    @Test
    fun pushOptionsFollowThePanelVersionAndTheFlavor() {
        // A panel version of 6 offers only "All" and "None".
        GlobalInfo.sXML_Version = 6
        assertEquals(listOf(text(R.string.v2_all), text(R.string.v2_none)), pushNotificationOptions)

        GlobalInfo.sXML_Version = 11
        val options = pushNotificationOptions
        // The property and the function must build the same list for version 11.
        assertEquals(getPushNotificationOptions(), options)
        // "All" first (FrequencyAdapter checks it by default), "None" last, and by_demes adds the mode changes.
        assertEquals(text(R.string.v2_all), options.first())
        assertEquals(text(R.string.v2_none), options.last())
        assertTrue(options.contains(text(R.string.v2_notification_setting_mode_change)))
        assertTrue(options.contains(text(R.string.v2_notification_setting_burglar_and_mode_change)))
    }

    @Test
    fun reportLevelsMapToTitlesAndBack() {
        // Each of these five levels maps to a title and back to itself, so their titles are
        // distinct.
        for (level in listOf("0", "3", "4", "5", "6")) {
            assertEquals(level, level.toReportSettingTitle().toReportSettingLevel())
        }
        // An unknown level reads "All", and "All" is sent back as "3".
        assertEquals(text(R.string.v2_all), "9".toReportSettingTitle())
        assertEquals("3", "9".toReportSettingTitle().toReportSettingLevel())
        assertEquals("3", "no such title".toReportSettingLevel())
    }

    @Test
    fun geofenceIntervalIsKeptPerUserAndReplaced() {
        // Clearing first makes the null read below prove that user1 has no row.
        GeofencingDatabaseUtil.clearAllData()
        assertNull(GeofencingDatabaseUtil.loadData("user1"))

        // Saving user1 twice keeps one row: the second save replaces the 60 000 ms interval with
        // 10 000 ms. user2 is stored with a null interval.
        GeofencingDatabaseUtil.saveData(GeofencingIntervalEntity("user1", 60_000L))
        GeofencingDatabaseUtil.saveData(GeofencingIntervalEntity("user2", null))
        GeofencingDatabaseUtil.saveData(GeofencingIntervalEntity("user1", 10_000L))

        assertEquals(10_000L, GeofencingDatabaseUtil.loadData("user1")?.interval)
        // The interval is null here, while the check further down shows that user2's row itself
        // exists.
        assertNull(GeofencingDatabaseUtil.loadData("user2")?.interval)

        // Deleting user1 leaves user2's row in place.
        GeofencingDatabaseUtil.deleteData("user1")
        assertNull(GeofencingDatabaseUtil.loadData("user1"))
        assertEquals("user2", GeofencingDatabaseUtil.loadData("user2")?.userId)
    }

    @Test
    fun countdownAlertIsKeptPerUser() {
        CountdownAlertDatabaseUtil.clearAllData()
        // Both saves are for user1, so the second replaces the first and the load returns minute
        // 15 and group "g2".
        CountdownAlertDatabaseUtil.saveData(CountdownAlertEntity("user1", "00:11:22:33:44:55", 1, 30, 5_400_000L, "g1"))
        CountdownAlertDatabaseUtil.saveData(CountdownAlertEntity("user1", "00:11:22:33:44:55", 0, 15, 900_000L, "g2"))

        val saved = CountdownAlertDatabaseUtil.loadData("user1")
        assertEquals(15, saved?.minute)
        assertEquals("g2", saved?.groupId)

        CountdownAlertDatabaseUtil.deleteData("user1")
        assertNull(CountdownAlertDatabaseUtil.loadData("user1"))
    }

    @Test
    fun pedometerRecordsAreKeptAndAMissingHourIsSeen() {
        Bl3DatabaseUtil.clearPedometerRecordsData()
        val mac = "AA:BB:CC:DD:EE:FF"
        // Minutes and seconds are zeroed, so end is at the start of the current hour; milliseconds
        // are left as they are.
        val end = Calendar.getInstance().apply { set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        // One record an hour over the day before `end`.
        for (hour in 1..24) {
            // Hours 1 to 24 before end, stored in seconds. For example, hour 1 is end minus 3600 s
            // with 10 steps, and hour 24 is end minus 86 400 s with 240 steps.
            val time = (end.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, -hour) }
            Bl3DatabaseUtil.savePedometerRecord(PedometerEntity(mac, TimeUnit.MILLISECONDS.toSeconds(time.timeInMillis), hour * 10L))
        }
        // Another device's record is not counted.
        Bl3DatabaseUtil.savePedometerRecord(PedometerEntity("11:22:33:44:55:66", TimeUnit.MILLISECONDS.toSeconds(end.timeInMillis) - 60, 5))

        // Only this device's 24 rows are returned, and with every hour present no gap is reported
        // before end.
        assertEquals(24, Bl3DatabaseUtil.getPedometerRecords(mac).size)
        assertFalse(Bl3DatabaseUtil.hadMissingPedometerRecord(mac, end.time))

        // Saving a record again for the same device and time replaces it instead of adding one.
        val firstHour = (end.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, -1) }
        // Same device and timestamp as the hour-1 record, so the count stays at 24.
        Bl3DatabaseUtil.savePedometerRecord(PedometerEntity(mac, TimeUnit.MILLISECONDS.toSeconds(firstHour.timeInMillis), 999))
        assertEquals(24, Bl3DatabaseUtil.getPedometerRecords(mac).size)

        // Deletes everything after one second before the hour-1 record, which removes that record
        // and leaves the last hour before end empty.
        Bl3DatabaseUtil.deletePedometerRecordsAfter(firstHour.time.apply { time -= 1000 })
        assertTrue(Bl3DatabaseUtil.hadMissingPedometerRecord(mac, end.time))
    }

    @Test
    fun pedometerNotificationSettingsAreKeptOnePerIdForADevice() {
        Bl3DatabaseUtil.clearNotificationSettingData()
        val mac = "AA:BB:CC:DD:EE:FF"
        // Settings are keyed by device and id; ids 1 and 2 give two rows.
        Bl3DatabaseUtil.saveNotificationSettingData(NotificationSettingEntity(mac, 1, "08:00", "12:00", "2000"))
        Bl3DatabaseUtil.saveNotificationSettingData(NotificationSettingEntity(mac, 2, "13:00", "18:00", "4000"))
        assertEquals(listOf(1, 2), Bl3DatabaseUtil.getNotificationSettingData(mac).map { it.id })

        // Saving an id again replaces that setting only.
        Bl3DatabaseUtil.saveNotificationSettingData(NotificationSettingEntity(mac, 1, "09:00", "12:00", "3000"))
        // Only id 1's steps target changes, from 2000 to 3000.
        assertEquals(listOf("3000", "4000"), Bl3DatabaseUtil.getNotificationSettingData(mac).map { it.stepsTarget })

        // Deletes by id list for the device, which leaves id 1.
        Bl3DatabaseUtil.deleteNotificationSettingData(mac, listOf(2))
        assertEquals(listOf(1), Bl3DatabaseUtil.getNotificationSettingData(mac).map { it.id })
    }
}
