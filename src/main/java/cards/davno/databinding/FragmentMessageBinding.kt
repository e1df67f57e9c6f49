/*
 * Looks up the sheet's two buttons and its text field once, when the binding is built from the
 * root view. Every data-binding hook is a no-op: no variable is accepted, no field change is
 * reported and nothing is ever pending.
 */
package cards.davno.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import cards.davno.R

/**
 * Binding of R.layout.fragment_message, which binds no variables.
 */
class FragmentMessageBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    val btnBack: Button = root.findViewById(R.id.btn_back)
    val btnSend: Button = root.findViewById(R.id.btn_send)
    val editText: EditText = root.findViewById(R.id.edit_text)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    /**
     * Returning false tells the binding framework that this layout does not know the variable id.
     */
    override fun setVariable(variableId: Int, value: Any?) = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false
}
