/*
 * The launcher's process: applies the saved theme before any screen opens, with the same mapping
 * that Settings uses when the theme is toggled.
 */
package com.velnovia.launcher

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.velnovia.launcher.core.Prefs

class TrunksApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(
            if (Prefs(this).darkTheme) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
