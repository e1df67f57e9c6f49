/*
 * Base for plain fragments. Navigation, error toasts, the options menu and toolbar setup all go
 * through a BaseFragmentDelegate created with the fragment.
 */
package cards.davno.ui.base

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

abstract class BaseFragment : Fragment(), ToolbarOwner {

    private val fragmentDelegate: BaseFragmentDelegate<BaseFragment> =
        BaseFragmentDelegate(this)

    protected fun navController(): NavController {
        return fragmentDelegate.navController()
    }

    protected fun showError(throwable: Throwable) {
        fragmentDelegate.showError(throwable)
    }
}
