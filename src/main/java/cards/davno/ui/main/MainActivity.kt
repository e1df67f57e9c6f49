/*
 * A single activity that inflates the layout holding the navigation host, starts its graph and
 * passes permission results on to the host's current fragments. navHost is looked up each time it
 * is read, so it can only be used after setContentView. The forwarding is what lets a fragment
 * that asked through the activity, as PermissionsUtils does, receive the answer.
 */
package cards.davno.ui.main

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

import cards.davno.R

/**
 * Hosts the navigation graph; the launch intent's extras are the start destination's arguments.
 */
class MainActivity : AppCompatActivity() {

    private val navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navHost.navController.setGraph(R.xml.nav_graph, intent.extras)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        navHost.childFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
