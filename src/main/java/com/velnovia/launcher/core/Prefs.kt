/*
 * The launcher's two switches, kept in SharedPreferences: the dark theme (on until changed) and
 * the light mode (off until changed).
 */
package com.velnovia.launcher.core

import android.content.Context

class Prefs(context: Context) {

    private val prefs = context.getSharedPreferences("trunks", Context.MODE_PRIVATE)

    var darkTheme: Boolean
        get() = prefs.getBoolean("dark_theme", true)
        set(value) = prefs.edit().putBoolean("dark_theme", value).apply()

    var lightMode: Boolean
        get() = prefs.getBoolean("light_mode", false)
        set(value) = prefs.edit().putBoolean("light_mode", value).apply()
}
