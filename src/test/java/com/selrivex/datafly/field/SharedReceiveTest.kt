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
    private val csv = "Depth,A0,A180,A0+A180,(A0-A180)/2,Profile\n0.5,1.0,-1.0,0.0,1.0,0.0\n"

    @After
    fun tearDown() = Toothpick.reset()

    /** The inclinometer app shares a CSV through its file provider (the content resolver serves it). */
    private fun share(uri: Uri?): SharedReceiveActivity {
        if (uri != null) shadowOf(ctx.contentResolver).registerInputStream(uri, csv.byteInputStream())
        val intent = Intent(Intent.ACTION_SEND).setType("text/csv").setPackage(ctx.packageName)
        if (uri != null) intent.clipData = ClipData.newUri(ctx.contentResolver, "csv", uri)
        val target = ctx.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(SharedReceiveActivity::class.java.name, target)
        return Robolectric.buildActivity(SharedReceiveActivity::class.java, intent).setup().get()
    }

    private fun tap(which: WhichButton) {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** J25: a shared inclinometer CSV is saved locally on "save", then the app opens. */
    @Test
    fun savesASharedInclinometerCsvLocally() {
        val activity = share(Uri.parse("content://com.innot.slant.flutter.share_provider/files/20240315093000原始数据.csv"))
        tap(WhichButton.POSITIVE)
        val saved = inclinometerDataFile(ctx, "20240315093000原始数据.csv")
        val end = System.currentTimeMillis() + 5000
        while (!(saved.exists() && saved.readText() == csv) && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(csv, saved.readText())

        tap(WhichButton.POSITIVE) // "留在数据不落地": on to the app
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /** Shares from another app's provider are ignored; a share without a URI only says so. */
    @Test
    fun ignoresSharesNotFromTheInclinometerApp() {
        val other = share(Uri.parse("content://com.example.files/20240315093000.csv"))
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(inclinometerDataFile(ctx, "20240315093000.csv").exists())
        assertNull(shadowOf(other).nextStartedActivity)

        share(null)
        assertEquals("ClipData.Items[0].uri == null", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
