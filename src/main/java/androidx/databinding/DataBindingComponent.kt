package androidx.databinding

/**
 * Written by hand in place of the one the Android build generates: the app has no binding adapters.
 */
interface DataBindingComponent
