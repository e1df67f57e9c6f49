package cards.davno

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper

import androidx.navigation.fragment.NavHostFragment

import cards.davno.ui.main.MainActivity
import cards.davno.ui.message.MessageFragment

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app in Robolectric, its host here (not in the default test run):
 * mvn test -Dtest=Launcher -Dpostcard=card.gif -Dposition=0 -Dmessage="Happy birthday!"
 * The postcard is copied into the app's files, the message typed into the sheet and send pressed.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun launch() {
        val postcard = File(System.getProperty("postcard"))
                .copyTo(File(RuntimeEnvironment.getApplication().filesDir, "postcard.gif"), true)
        val sheet = openSheet(postcard.path, Integer.getInteger("position", 0)).sheet()
        println("Message sheet open for postcard ${sheet.arguments}")
        sheet.layout.editText.setText(System.getProperty("message", ""))
        sheet.layout.btnSend.performClick()
        idle()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val share = chooser?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        println(if (share == null) "Toast: ${ShadowToast.getTextOfLatestToast()}" else
            "Shared: ${share.action} ${share.type} ${share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)} " +
                    "\"${share.getStringExtra(Intent.EXTRA_TEXT)}\"")
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Starts MainActivity for a postcard, with an app that takes shared GIFs standing in for the device's. */
fun openSheet(postcardFilePath: String, postcardPosition: Int = 0): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val target = ComponentName("share.target", "Share")
    shadowOf(app.packageManager).addActivityIfNotPresent(target)
    shadowOf(app.packageManager).addIntentFilterForActivity(target, IntentFilter(Intent.ACTION_SEND, "image/gif").apply { addCategory(Intent.CATEGORY_DEFAULT) })
    val intent = Intent(app, MainActivity::class.java)
            .putExtra("postcard_position", postcardPosition)
            .putExtra("postcard_file_path", postcardFilePath)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
}

/** The message sheet that the activity's navigation host shows, if any. */
fun ActivityController<MainActivity>.sheet() =
        (get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .childFragmentManager.fragments.single() as MessageFragment
