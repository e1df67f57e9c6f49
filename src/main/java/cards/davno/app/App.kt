/*
 * Sets up Dagger injection for the app. The application object is stored in AppToast before
 * Dagger's own onCreate runs, and the generated component uses AppModule to provide an injector
 * for MessageFragment.
 */
package cards.davno.app

import cards.davno.ui.message.MessageFragment

import dagger.Component
import dagger.Module
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.ContributesAndroidInjector
import dagger.android.DaggerApplication

class App : DaggerApplication() {

    override fun onCreate() {
        // This is set before super.onCreate, so toasts already work while injection runs.
        AppToast.context = this
        super.onCreate()
    }

    override fun applicationInjector(): AndroidInjector<App> = DaggerAppComponent.create()
}

@Component(modules = [AndroidInjectionModule::class, AppModule::class])
interface AppComponent : AndroidInjector<App>

@Module
abstract class AppModule {

    @ContributesAndroidInjector
    abstract fun messageFragment(): MessageFragment
}
