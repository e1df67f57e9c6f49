/*
 * Tests the shared screen base and the message screen's navigation arguments under Robolectric.
 * The first test adds a BaseFragment subclass whose whole view is a Toolbar and which asks for
 * home-as-up. It checks that the screen gets an options menu and that the toolbar becomes the
 * action bar with a navigation icon. It also checks that pause and resume keep the same action
 * bar, that navController finds the controller attached to the view, and that showError shows the
 * throwable's message as a long toast. The second test sends MessageFragmentArgs through a Bundle
 * and back, and expects each incomplete bundle to be rejected.
 */
package cards.davno.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.Navigation

import cards.davno.ui.message.MessageFragmentArgs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    class ToolbarScreen : BaseFragment() {
        /**
         * The fragment's view is read as the toolbar, so it is null until onCreateView has run.
         */
        override val toolbar get() = view as Toolbar?
        override fun homeAsUpEnabled() = true
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
                Toolbar(inflater.context)
        /**
         * These public wrappers let the test call the base class helpers.
         */
        fun publicNavController() = navController()
        fun publicShowError(throwable: Throwable) = showError(throwable)
    }

    @Test
    fun baseFragmentInstallsToolbarAndShowsErrors() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val screen = ToolbarScreen()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        assertTrue(screen.hasOptionsMenu())
        assertNotNull("home-up on the installed toolbar", screen.toolbar!!.navigationIcon)
        val actionBar = activity.supportActionBar
        controller.pause().resume()
        assertSame("toolbar kept on resume", actionBar, activity.supportActionBar)
        val navController = NavController(activity)
        Navigation.setViewNavController(screen.requireView(), navController)
        assertSame(navController, screen.publicNavController())
        screen.publicShowError(IllegalStateException("No card"))
        assertEquals("No card", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun messageArgsKeepBothValuesAndRejectMissingOnes() {
        val args = MessageFragmentArgs(3, "/cards/3.gif")
        assertEquals(args, MessageFragmentArgs.fromBundle(args.toBundle()))
        val withoutPath = Bundle().apply { putInt("postcard_position", 3) }
        // A key that is present but holds null must fail in the same way as a missing key.
        val nullPath = Bundle(withoutPath).apply { putString("postcard_file_path", null) }
        val withoutPosition = Bundle().apply { putString("postcard_file_path", "/cards/3.gif") }
        listOf(withoutPath, nullPath, withoutPosition).forEach {
            assertThrows(IllegalArgumentException::class.java) { MessageFragmentArgs.fromBundle(it) }
        }
    }
}
