/*
 * Drives the message sheet end to end through MainActivity in Robolectric, using openSheet and
 * sheet from Launcher and the stub interstitial's shown counter. Each test uses a small file in
 * the app's files directory as the postcard. Send results are read from the chooser activity the
 * app starts, whose EXTRA_INTENT is the share intent. One test lowers SDK_INT by reflection, so
 * restoreSdk puts the value back after every test and later tests see the real level.
 */
package cards.davno.ui.message

import ads.InterstitialAd
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.widget.FrameLayout

import cards.davno.R
import cards.davno.idle
import cards.davno.openSheet
import cards.davno.sheet

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.io.File

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The file holds only header bytes: sharing needs it to exist, and the pre-Nougat test
     * compares the copy's text.
     */
    private val postcard = File(app.filesDir, "postcard.gif").apply { writeText("GIF89a") }
    private val sdk = Build.VERSION.SDK_INT

    @After
    fun restoreSdk() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

    private fun sharedIntent() = shadowOf(app).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)

    @Test
    fun sendSharesPostcardWithMessageAndClosesSheet() {
        // The counter is shared by the whole process, so the expected values are relative to its
        // value at the start.
        val shown = InterstitialAd.shown
        val sheet = openSheet(postcard.path).sheet()
        assertEquals(R.style.DialogStyle, sheet.theme)
        val bottomSheet = sheet.dialog!!.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(bottomSheet).state)
        // Opening the sheet shows the before-send interstitial once, because the stub finishes
        // loading at once.
        assertEquals("before send", shown + 1, InterstitialAd.shown)

        sheet.layout.editText.setText("Happy birthday")
        sheet.layout.btnSend.performClick()
        idle()
        val chooser = shadowOf(app).peekNextStartedActivity()
        assertEquals(app.getString(R.string.where_to_send), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = sharedIntent()!!
        assertEquals(Intent.ACTION_SEND to "image/gif", share.action to share.type)
        assertEquals("Happy birthday", share.getStringExtra(Intent.EXTRA_TEXT))
        // The content Uri shows that the FileProvider path was taken.
        assertEquals(Uri.parse("content://cards.davno.bday.en.fileprovider/files/postcard.gif"),
                share.getParcelableExtra(Intent.EXTRA_STREAM))
        assertEquals("after send", shown + 2, InterstitialAd.shown)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun backClosesSheet() {
        val sheet = openSheet(postcard.path).sheet()
        sheet.layout.btnBack.performClick()
        idle()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun missingPostcardShowsErrorAndSharesNothing() {
        val sheet = openSheet("/no/such/card.gif").sheet()
        sheet.layout.btnSend.performClick()
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/no/such/card.gif"))
        assertNull(sharedIntent())
        // A failed share leaves the sheet open.
        assertTrue(sheet.isAdded)
    }

    @Test
    fun belowNougatSendsOnlyWithStoragePermission() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
        // Below N, a send first asks for storage permission, so nothing is shared yet.
        val activity = openSheet(postcard.path).also { it.sheet().layout.btnSend.performClick() }.get()
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertNull(sharedIntent())

        val requestCode = MessageFragment.PERMISSIONS_REQ_CODE
        activity.onRequestPermissionsResult(requestCode, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_DENIED))
        assertEquals(app.getString(R.string.toast_permissions_denied), ShadowToast.getTextOfLatestToast())
        assertNull(sharedIntent())

        // The results passed to the activity do not change what a permission check reports; the
        // grant in the shadow does.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(requestCode, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED))
        idle()
        val stream = sharedIntent()!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // This is a file Uri to the copy in external storage, and its content matches the
        // postcard's.
        assertEquals("file", stream.scheme)
        assertEquals("GIF89a", File(stream.path!!).readText())
    }

    @Test
    fun recreatedSheetKeepsStateAndShowsNoSecondInterstitial() {
        val controller = openSheet(postcard.path)
        controller.sheet().layout.editText.setText("Hi")
        val shown = InterstitialAd.shown
        controller.recreate()
        idle()
        assertEquals("Hi", controller.sheet().layout.editText.text.toString())
        // After recreation, the restored flag makes initialize post false, and the interstitial
        // counter stays the same.
        assertEquals(false, controller.sheet().viewModel.events.onOpenAds().value)
        assertEquals(shown, InterstitialAd.shown)
    }
}
