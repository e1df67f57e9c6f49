/*
 * Fragment helper that registers itself as a lifecycle observer on construction and enables the
 * options menu at ON_CREATE. At each ON_RESUME it makes the fragment's toolbar the activity's
 * support action bar, optionally with an up button. It remembers the last toolbar and action bar
 * pair so repeated resumes skip redoing the setup.
 */
package cards.davno.ui.base

import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.NavController
import androidx.navigation.Navigation

import cards.davno.app.AppToast

class BaseFragmentDelegate<T>(private val fragment: T) : LifecycleObserver
        where T: Fragment, T: ToolbarOwner {

    // The toolbar this delegate installed last, with the action bar that wraps it.
    private var installed: Pair<Toolbar, ActionBar?>? = null

    init {
        fragment.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onFragmentCreate() {
        fragment.setHasOptionsMenu(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onFragmentResume() {
        checkCurrentActionBar()
    }

    private fun checkCurrentActionBar() {
        val toolbar = fragment.toolbar
        if (toolbar != null) {
            // Without an attached activity, or with a non-AppCompat one, nothing is installed.
            val activity = fragment.activity ?: return
            when(activity) {
                is AppCompatActivity -> {
                    // If another fragment has since set a different action bar, the pair no longer
                    // matches and the toolbar is installed again.
                    if (installed == toolbar to activity.supportActionBar) {
                        return
                    }
                    activity.setSupportActionBar(toolbar)
                    installed = toolbar to activity.supportActionBar
                    if (fragment.homeAsUpEnabled()) {
                        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        activity.supportActionBar?.setDisplayShowHomeEnabled(true)
                    }
                }
            }
        }
    }

    internal fun navController(): NavController {
        // The !! throws when the fragment has no view, before onCreateView or after the view is
        // destroyed.
        return Navigation.findNavController(fragment.view!!)
    }

    internal fun showError(throwable: Throwable) {
        // Falls back to toString when the exception has no localized message.
        AppToast.show(throwable.localizedMessage ?: throwable.toString(), Toast.LENGTH_LONG)
    }
}
