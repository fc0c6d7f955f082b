/*
 * Finds and starts other apps for the launcher's screens: whether a package is installed, its
 * launch intent, an activity for an intent action, and the list of apps that the home screen's
 * launcher category shows.
 */
package com.velnovia.launcher.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import com.velnovia.launcher.R

object AppLauncher {

    /** One launchable app: the label that the launcher shows and the package that it starts. */
    data class App(val label: String, val packageName: String)

    fun isInstalled(context: Context, pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }

    /** Starts the package's launch intent; a package without one shows the unavailable toast. */
    fun launch(context: Context, pkg: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(pkg)
        if (intent == null) unavailable(context) else start(context, intent)
    }

    fun launchByAction(context: Context, action: String) = start(context, Intent(action))

    /** Apps with a MAIN/LAUNCHER activity, one per package, in label order. */
    fun installedLaunchableApps(context: Context): List<App> {
        val pm = context.packageManager
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(main, 0)
            .map { App(it.loadLabel(pm).toString(), it.activityInfo.packageName) }
            .distinctBy { it.packageName }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.label })
    }

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: ActivityNotFoundException) {
            unavailable(context)
        }
    }

    private fun unavailable(context: Context) =
        Toast.makeText(context, context.getString(R.string.unavailable), Toast.LENGTH_SHORT).show()
}
