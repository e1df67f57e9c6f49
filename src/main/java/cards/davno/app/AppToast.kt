package cards.davno.app

import android.content.Context
import android.widget.Toast

/**
 * Shows toasts through the application context, which [App] sets on start.
 */
object AppToast {

    lateinit var context: Context

    fun show(text: CharSequence, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }
}
