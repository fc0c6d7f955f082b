/*
 * Helpers shared by the tests: the application, apps installed through the package manager's
 * shadow, starting an activity, running the main looper, and reading what a screen shows.
 */
package com.velnovia.launcher

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

/** Installs a package with one MAIN/LAUNCHER activity shown as label. */
fun installApp(pkg: String, label: String = pkg) {
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    })
    val main = ComponentName(pkg, "$pkg.Main")
    pm.addActivityIfNotPresent(main)
    pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

inline fun <reified T : Activity> start(intent: Intent = Intent(app, T::class.java)): ActivityController<T> =
    Robolectric.buildActivity(T::class.java, intent).setup().also { idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** The next activity that anything in the app started, or null. */
fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The texts of the visible TextViews (Buttons included) under view, in screen order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The clickable view under root whose texts include one that starts with prefix. */
fun row(root: View, prefix: String): View {
    fun find(v: View): View? {
        if (v.hasOnClickListeners() && texts(v).any { it.startsWith(prefix) }) return v
        return if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
    }
    return find(root) ?: error("no row $prefix in ${texts(root)}")
}
