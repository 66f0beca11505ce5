package com.selrivex.datafly.backend

import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.Monitor
import com.selrivex.datafly.data.backend.models.Monitor4TS
import com.selrivex.datafly.data.preference.PreferenceKeys
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.Toothpick

/** The rules of data/backend and network the jobs rest on, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendRulesTest : BackendAppTest() {

    private fun backend() = Toothpick.openRootScope().getInstance(BackendService::class.java)

    /**
     * Runs userInfo to completion and returns the last error its callback reported, or null if
     * none came.
     */
    private fun userInfoError(b: BackendService = backend()): String? {
        var error: String? = null
        runBlocking { b.userInfo { error = it } }
        return error
    }

    /** A non-"200" code in a 200 body, and a 500 exception body, fail the call with their message. */
    @Test
    fun backendErrorsFailTheCallWithTheirMessage() {
        prefs.edit().putString(PreferenceKeys.secretKey, "x".repeat(144)).commit()
        assertEquals("SecretKey无效", logIn())
        assertEquals("null", prefs.getString(PreferenceKeys.backendToken, ""))
        // Puts the real key back so that the next login succeeds.
        prefs.edit().putString(PreferenceKeys.secretKey, server.secretKey).commit()

        assertEquals("", logIn())
        // An impossible date string goes straight to the API's Rx call, and the single error
        // awaited carries the name of the server-side parse exception in its message.
        val error = backend().api.getTasks("2024-13-45").test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
            .errors().single().message!!
        assertTrue(error, error.contains("DateTimeParseException"))

        server.expireTokens()
        assertEquals("Token已过期", userInfoError())
    }

    /** A token past its expiry is still sent once, but logs out keeping the account name. */
    @Test
    fun expiredTokenLogsOutKeepingTheAccount() {
        assertEquals("", logIn())
        val token = prefs.getString(PreferenceKeys.backendToken, "")!!
        // Rewrites created_at inside the stored JSON token to an early timestamp, so the client
        // treats the token as expired.
        prefs.edit().putString(PreferenceKeys.backendToken,
            token.replace(Regex("\"created_at\":\\d+"), "\"created_at\":1000")).commit()
        val b = backend()
        // This call returns no error; the asserts below check what it did: the password is
        // cleared, the token is stripped and the username is kept.
        assertNull(userInfoError(b))
        assertEquals("zhang", prefs.getString(PreferenceKeys.username, ""))
        assertEquals("", prefs.getString(PreferenceKeys.password, ""))
        assertFalse(prefs.getString(PreferenceKeys.backendToken, "")!!.contains("access_token"))
        assertTrue(userInfoError(b)!!.contains("Not authenticated with Backend"))
    }

    /** Uploads: the results with the raw file (no "type" in PointsData), and the sync platform's form. */
    @Test
    fun uploadsArriveAsMultipartForms() {
        assertEquals("", logIn())
        val file = File(app.filesDir, "line1.dat").apply { writeText("For M5|Adr 1|") }
        val monitor = Monitor("PR1", "W1", "G1", "P1",
            listOf(Monitor.LevelingUpData("D1", "D1", 4.191)), "2024-05-20")
        assertNull(runBlocking { backend().uploadLevelingData(monitor, file) })
        assertNull(runBlocking { backend().uploadLevelingData4TS(listOf(Monitor4TS.MonitorData("F32", 4.19)), file) })

        val (results, sync) = server.uploads
        assertEquals("AnalysisMonitorData", results.path)
        // Each LevelingUpData becomes one object keyed Point, PointName and CurrentValue, in that
        // order.
        assertEquals("""[{"Point":"D1","PointName":"D1","CurrentValue":4.191}]""", results.fields["PointsData"])
        assertEquals(listOf("PR1", "W1", "G1", "P1", "2024-05-20"),
            listOf("ProjectID", "WorkPointID", "SurveyGroupID", "PlanID", "MonitorDate").map { results.fields[it] })
        assertEquals("line1.dat", results.files["files"]!!.filename)
        assertEquals("For M5|Adr 1|", String(results.files["files"]!!.bytes))

        assertTrue(sync.path.endsWith("/DataSyncForCJ"))
        assertEquals("""[{"point_name":"F32","point_altitude":4.19}]""", sync.fields["point_datas"])
        // The caller passed no project code, yet the sync form carries one.
        assertEquals("SH2021371A", sync.fields["pro_code"])
        assertEquals("line1.dat", sync.files["origin_data_file"]!!.filename)
    }
}
