/*
 * Checks the activity that receives a CSV shared from the inclinometer app. share registers the
 * CSV on the shadow content resolver, builds an ACTION_SEND intent, checks that the manifest
 * resolves it, and starts SharedReceiveActivity. The user's answers go through the latest
 * MaterialDialog. The copy runs off the main thread, so the tests poll the main looper until
 * dialogs appear or the activity finishes. Saved files are read back through inclinometerDataFile.
 */
package com.selrivex.datafly.field

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.selrivex.datafly.data.shared.inclinometerDataFile
import com.selrivex.datafly.ui.MainActivity
import com.selrivex.datafly.ui.measurement.rasber.SharedReceiveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class SharedReceiveTest {

    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * One data row. The saved file must equal this text exactly.
     */
    private val csv = "Depth,A0,A180,A0+A180,(A0-A180)/2,Profile\n0.5,1.0,-1.0,0.0,1.0,0.0\n"

    @After
    fun tearDown() = Toothpick.reset()

    /** The inclinometer app shares a CSV through its file provider (the content resolver serves it). */
    private fun share(uri: Uri?, stream: java.io.InputStream = csv.byteInputStream()): SharedReceiveActivity {
        // Skipped when there is no URI, which also leaves clipData unset on the intent.
        if (uri != null) shadowOf(ctx.contentResolver).registerInputStream(uri, stream)
        // setPackage limits resolution to this app. The assertion below proves the manifest routes
        // text/csv sends to SharedReceiveActivity.
        val intent = Intent(Intent.ACTION_SEND).setType("text/csv").setPackage(ctx.packageName)
        if (uri != null) intent.clipData = ClipData.newUri(ctx.contentResolver, "csv", uri)
        val target = ctx.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(SharedReceiveActivity::class.java.name, target)
        // setup runs create, start, postCreate, resume and visible, so the first dialog is already
        // shown when it returns.
        return Robolectric.buildActivity(SharedReceiveActivity::class.java, intent).setup().get()
    }

    private fun tap(which: WhichButton) {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(which).performClick()
        // Idling runs whatever the click posted, such as the next dialog or the start of another
        // activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A URI under the inclinometer app's share provider authority. Shares from other authorities
     * are expected to be ignored.
     */
    private val shared = Uri.parse("content://com.innot.slant.flutter.share_provider/files/20240315093000原始数据.csv")

    /** Runs the main looper until [done] holds (the copy runs on the io dispatcher meanwhile). */
    private fun waitFor(done: () -> Boolean) {
        // Stops after five seconds without failing, which leaves the assertion that follows to
        // report the timeout.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** J25: a shared inclinometer CSV is saved locally on "save", then the app opens. */
    @Test
    fun savesASharedInclinometerCsvLocally() {
        val activity = share(shared)
        tap(WhichButton.POSITIVE)
        // Two dialogs means the save question and then the saved notice.
        waitFor { ShadowDialog.getShownDialogs().size == 2 } // "saved" once the copy is done
        assertEquals(csv, inclinometerDataFile(ctx, "20240315093000原始数据.csv").readText())

        tap(WhichButton.POSITIVE) // "留在数据不落地": on to the app
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /** A copy that fails says so and closes, and nothing claims the data saved. */
    @Test
    fun aFailedCopyIsNotReportedAsSaved() {
        // Every read throws, so the copy fails on its first byte.
        val activity = share(shared, object : java.io.InputStream() { override fun read(): Int = throw java.io.IOException("read failed") })
        tap(WhichButton.POSITIVE)
        waitFor { activity.isFinishing }
        assertEquals("read failed", ShadowToast.getTextOfLatestToast())
        // Only the save question was shown; no saved notice followed it.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    /** Shares from another app's provider are ignored; a share without a URI only says so. */
    @Test
    fun ignoresSharesNotFromTheInclinometerApp() {
        val other = share(Uri.parse("content://com.example.files/20240315093000.csv"))
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(inclinometerDataFile(ctx, "20240315093000.csv").exists())
        // No dialog, no file and no started activity: the share is dropped without a word.
        assertNull(shadowOf(other).nextStartedActivity)

        share(null)
        // The toast shows the failure message for a share whose clip item has no URI.
        assertEquals("ClipData.Items[0].uri == null", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
