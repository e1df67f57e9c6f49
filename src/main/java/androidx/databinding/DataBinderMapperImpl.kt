package androidx.databinding

import android.view.View

import cards.davno.R
import cards.davno.databinding.FragmentMessageBinding

/**
 * Written by hand in place of the one the Android build generates; DataBindingUtil creates it.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.fragment_message) FragmentMessageBinding(component, view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? =
        getDataBinder(component, views[0], layoutId)

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(id: Int): String? = null
}
