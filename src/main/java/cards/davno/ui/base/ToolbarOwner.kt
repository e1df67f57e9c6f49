package cards.davno.ui.base

import androidx.appcompat.widget.Toolbar

/**
 * A screen that may own a toolbar, which [BaseFragmentDelegate] installs as the action bar.
 */
interface ToolbarOwner {

    val toolbar: Toolbar?
        get() = null

    fun homeAsUpEnabled(): Boolean = false
}
