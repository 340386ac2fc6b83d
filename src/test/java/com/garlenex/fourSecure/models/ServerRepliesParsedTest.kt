package com.garlenex.fourSecure.models

import android.app.Application
import com.garlenex.fourSecure.models.server.UserLoginData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Server replies read into the models the screens show: an account of the account list (and the
 * Bundle it travels in to the account screen), the health-care readings per measurement user,
 * the group types of the automation tab, and the login reply.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerRepliesParsedTest {

    @Test
    fun accountListEntryAndItsBundle() {
        val account = SimpleUserInfo(
            JSONObject(
                """{"id":"anna@example.com","user_id":"2","mail_address":"anna@example.com",
                   "mobile_phone":"+4917000","master":"0","send_pn_report":"1",
                   "user_privilege":{"ha":"1","cam":"0","event":"1","notification":"1","media_request":"0"},
                   "area_privilege":["1","3"]}"""
            )
        )
        assertEquals("anna@example.com", account.userID)
        assertEquals("2", account.index)
        assertFalse(account.isMaster)
        // a reply without has_master is read as having a master
        assertEquals("1", account.hasMaster)
        assertEquals("1", account.featurePrivilege.automation)
        assertEquals(listOf("1", "3"), account.areaPrivilege)

        val bundle = account.toBundle()
        // the bundle keeps the server's keys: "id" is the user id, "user_id" the index
        assertEquals("anna@example.com", bundle.getString("id"))
        assertEquals("2", bundle.getString("user_id"))
        assertEquals("0", bundle.getString("master"))
        assertEquals("1", bundle.getBundle("featurePrivilege")!!.getString("automation"))
        assertEquals(listOf("1", "3"), bundle.getStringArray("areaPrivilege")!!.toList())

        // the defaults of a bare entry
        val bare = SimpleUserInfo(JSONObject("{}"))
        assertEquals("0", bare.index)
        assertEquals("0", bare.pushNotification)
        assertEquals("", bare.featurePrivilege.cam)
    }

    @Test
    fun healthCareReadingsPerMeasurementUser() {
        val medical = Medical(
            JSONObject(
                """{"area":"1","zone":"7","sid":"BPM-7","name":"Blood pressure","type":"device_type.bpm",
                   "measure_data":[
                     {"user":"1","name":"Anna","bp_date":"2024-05-01T08:00:00.000Z","systolic":"121","diastolic":"79","pulse":"66"},
                     {"user":"2","name":"","systolic":"135"}]}"""
            )
        )
        assertEquals("device_type.bpm", medical.type)
        assertEquals("7", medical.zone)
        assertEquals(2, medical.mMeasurements.size)
        val first = medical.getMeasureData("1")!!
        assertEquals("Anna", first.mName)
        assertEquals("121", first.getmSystolic())
        assertEquals("2024-05-01T08:00:00.000Z", first.getmBp_Data())
        // a value the device did not send is empty, a user without readings has none
        assertEquals("", medical.getMeasureData("2")!!.getmDiastolic())
        assertNull(medical.getMeasureData("3"))

        val user = MedicalUser(JSONObject("""{"id":"31","name":"Anna"}"""))
        assertEquals("Anna", user.getmName())
    }

    @Test
    fun groupTypesFollowTheListCodes() {
        assertEquals(GroupType.Switch, GroupType.from(0))
        assertEquals(GroupType.Shutter, GroupType.from(3))
        assertEquals(GroupType.Thermostat, GroupType.from(5))
        assertNull(GroupType.from(6))
        assertEquals("radiator", GroupType.from(4)!!.name)
        val group = Group("12", "Living room lights", "switch")
        assertTrue(group.mType == GroupType.Switch.name)
    }

    @Test
    fun loginReplyWithoutPanelCountOrMediaRequest() {
        // an empty panel count is read as 1 panel, a missing media_request as allowed ("1")
        val login = UserLoginData(JSONObject("""{"token":"t1","data":{"num_of_panels":""}}"""))
        assertEquals(1, login.numOfPanels)
        assertEquals("1", login.mediaRequest)
    }
}
