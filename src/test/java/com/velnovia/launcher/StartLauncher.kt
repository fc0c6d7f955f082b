/*
 * Starts the launcher under Robolectric, the Android host here, and prints the text of each
 * visible TextView, EditText and Button in screen order. Left out of the plain test run (README
 * gives its command). The HOME activity is found through the package manager, that is through
 * the manifest; -Dlauncher.activity=.hub.HubActivity (or a full class name) starts another.
 */
package com.velnovia.launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartLauncher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val name = System.getProperty("launcher.activity").orEmpty()
        val intent = if (name.isEmpty()) {
            val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            val info = app.packageManager.resolveActivity(home, 0)!!.activityInfo
            home.setClassName(info.packageName, info.name)
        } else Intent().setClassName(app, if (name.startsWith(".")) app.packageName + name else name)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${type.name}")
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is Button -> println("[${view.text}]")
            is EditText -> println("<${view.text.ifEmpty { view.hint ?: "" }}>")
            is TextView -> if (view.text.isNotEmpty()) println(view.text)
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i))
        }
    }
}
