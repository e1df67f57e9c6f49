/*
 * Base for bottom-sheet dialog fragments. It applies the app's dialog style, opens the sheet fully
 * expanded, and gives subclasses navigation and error toasts. Creating the BaseFragmentDelegate
 * field registers it as a lifecycle observer. From then on it turns on the options menu and
 * installs the subclass's toolbar as the action bar at ON_CREATE and ON_RESUME.
 */
package cards.davno.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import cards.davno.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment(),
        ToolbarOwner {

    private val fragmentDelegate: BaseFragmentDelegate<BaseBottomSheetFragment> =
            BaseFragmentDelegate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // DialogFragment creates the dialog while building the inflater, so the dialog exists
        // after this super call and the show listener can be attached.
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Expand the sheet fully once the dialog is shown
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                    .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // If the sheet view is not found, the sheet keeps its default collapsed state.
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return layoutInflater
    }

    protected fun navController(): NavController {
        // Uses the fragment-based lookup, not the delegate's view-based lookup used by
        // BaseFragment.
        return findNavController()
    }

    protected fun showError(throwable: Throwable) {
        fragmentDelegate.showError(throwable)
    }
}
