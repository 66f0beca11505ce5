/*
 * Checks the rules beneath the DiNi jobs. These are the parsing of a 119-character M5 line, the
 * limit on retries after the level's error replies, the adjustment's weighting, its refusal when
 * no point is fixed, and renaming a point back and forth. The M5 test builds M5Line on its own.
 * The other tests drive the app through s, a DiniApp, with the same tap, idle and waitFor steps as
 * the job tests, and the browse tests start from the tables that browse opens.
 */
package com.selrivex.datafly.ui.measurement.dini

import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.data.serial.M5Line
import com.selrivex.datafly.ui.measurement.dini.DiniApp.Companion.LEVEL_ADDRESS
import com.selrivex.datafly.ui.measurement.dini.DiniApp.Companion.LEVEL_NAME
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The rules the DiNi jobs rest on: the M5 line, the level's error replies, adjustment and renaming. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiniRulesTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val s = DiniApp()

    @After
    fun tearDown() {
        // The app is closed only if a test launched it, since the M5 test never does.
        if (s.isLaunched) s.close()
    }

    @Test
    fun anM5LineIs119CharactersOfSixOrMoreFieldsFromForM5() {
        // The fields add up as follows. "For M5|" is 7 characters and "Adr     7|" is 10. "PN
        // LINE1" plus 23 spaces and a bar is 32. Three fields of 22 spaces, each with a bar, make
        // 69, and a final space adds 1. 7 + 10 + 32 + 69 + 1 = 119.
        val line = "For M5|Adr     7|PN LINE1" + " ".repeat(23) + "|" + (" ".repeat(22) + "|").repeat(3) + " "
        assertEquals(119, line.length)
        // The second and third fields come back as firstValue and secondValue, the third without
        // its padding.
        assertEquals("Adr     7" to "PN LINE1", M5Line(line).let { it.firstValue to it.secondValue })
        // Each bad line breaks one rule: 118 characters, 120 characters, the wrong leading tag, or
        // the right length with no bar separators.
        for (bad in listOf(line.dropLast(1), line + " ", line.replace("For M5", "For M6"),
                line.replace("|", "!").padEnd(119))) {
            // The bad line is the assertion message, so a failure names the line that parsed
            // without an exception.
            assertThrows(bad, Exception::class.java) { M5Line(bad) }
        }
    }

    @Test
    fun levelErrorsAreResentTenTimes_theEleventhEndsTheLink_nonameListedPastAddress1() {
        // noname is the second project here, at address 2, so it is listed, unlike the default
        // noname at address 1.
        s.levelWith("LINE1" to "line1.dat", "noname" to "line1.dat", dir = tmp.root)
        s.grantBluetooth()
        shadowOf(s.adapter).setEnabled(true)
        shadowOf(s.adapter).setBondedDevices(mutableSetOf(s.level))
        s.openDini()
        s.tap("Connect an instrument")
        s.plugInstrument()
        // Ten garbled GPLs are sent again; the list then comes through, "noname" (address 2) too.
        s.instrument.garble(10)
        s.tap(LEVEL_NAME, row = true)
        // This HEADER has no trailing space, so the template adds one.
        s.waitFor("the project list") { s.find("$HEADER connected") != null }
        assertTrue(s.texts().containsAll(listOf("LINE1", "noname")))

        // A project gone from the level: GPD is answered "E" eleven times, the link ends.
        s.instrument.deleteProject("LINE1")
        s.tap("Download", root = s.row("LINE1"))
        // After the eleventh E reply the link ends, and the status line drops to not connected.
        s.waitFor("the link to end") { s.find("$HEADER not connected") != null }
        assertEquals("serial io error: DiNi reported error while downloading a project", s.toast())
        // The download's file writer ends too: no file of the app is left open on LINE1.dat.
        s.waitFor("LINE1.dat closed") { java.io.File("/proc/self/fd").listFiles()!!.none {
            // Each entry in /proc/self/fd links to a file this process holds open. runCatching
            // counts an entry that cannot be read, such as one closed meanwhile, as not LINE1.dat.
            runCatching { java.nio.file.Files.readSymbolicLink(it.toPath()).endsWith("LINE1.dat") }.getOrDefault(false) } }
    }

    @Test
    fun customParameters_weightByDistance_spreadTheMisclosureByDistance() {
        val (points, _) = s.browse()
        // Fixes the first row's point, A.
        points.findViewById<CheckBox>(R.id.pt_is_fixed).performClick()
        shadowOf(s.activity).clickMenuItem(R.id.action_adjustment)
        s.idle()
        val sheet = ShadowDialog.getLatestDialog()
        // The custom-parameters dialog opens over the adjustment sheet. The sheet is kept in sheet
        // so that Run adjustment can be found on it after that dialog closes.
        s.tap("Custom parameters", root = sheet.window!!.decorView)
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            // radio_dist chooses weighting by distance.
            findViewById<RadioGroup>(R.id.radio_group)!!.check(R.id.radio_dist)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        s.idle()
        s.tap("Run adjustment", root = sheet.window!!.decorView)
        // With shares of S over 150.4 m, TP1 = 100.32245 − 0.00080 = 100.32165 and B = 100.32165 −
        // 0.30067 = 100.02098.
        s.waitFor("the adjustment") { s.find("100.32245") == null }
        // Weights 1/S: corrections of 0.80, 0.67 and 0.53 mm on 60.2, 50.2 and 40 m.
        assertEquals(listOf("A", "100.00000", "TP1", "100.32165", "B", "100.02098"), s.texts(points).drop(3))
    }

    @Test
    fun withNoPointFixed_theAdjustmentIsRefusedAndTheTableKept() {
        val (points, _) = s.browse()
        shadowOf(s.activity).clickMenuItem(R.id.action_adjustment)
        s.idle()
        // No checkbox was clicked, so no point is fixed.
        s.tap("Run adjustment", root = ShadowDialog.getLatestDialog().window!!.decorView)
        s.waitFor("the refusal") { s.toast() != null }
        assertEquals("Adjustment settings are not valid", s.toast())
        // The heights are still those loaded from the file.
        assertEquals(listOf("A", "100.00000", "TP1", "100.32245", "B", "100.02245"), s.texts(points).drop(3))
    }

    @Test
    fun renamingBackToTheOriginalName_restoresItInTheSightLines() {
        val (points, lines) = s.browse()
        for (name in listOf("P1", "P2", "TP1")) {
            // Index 5 is TP1's name, because the three header texts come first and A and 100.00000
            // take indices 3 and 4. It is read again each round, so it follows the previous
            // rename.
            s.tap(s.texts(points)[5], row = true)
            (ShadowDialog.getLatestDialog() as AlertDialog).run {
                s.findEdit(window!!.decorView).setText(name)
                getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            s.waitFor("the rename to $name") { s.texts(points)[5] == name }
        }
        // drop(4) skips the sight-line header. The name is back to TP1 in both lines that use it.
        assertEquals(listOf("A", "TP1", "TP1", "B", "B", "A"),
            s.texts(lines).drop(4).filterIndexed { i, _ -> i % 4 < 2 })
    }

    private companion object {
        const val HEADER = "[$LEVEL_NAME $LEVEL_ADDRESS]:"
    }
}
