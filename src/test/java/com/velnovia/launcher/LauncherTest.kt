/*
 * The build's own jobs: the three layouts inflate through their binding classes, the HOME
 * intent, resolved through the manifest, starts the launcher with its screen filled, and the
 * saved theme holds from the start.
 */
package com.velnovia.launcher

import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import com.velnovia.launcher.databinding.ActivityGenericBinding
import com.velnovia.launcher.databinding.ActivityHomeBinding
import com.velnovia.launcher.databinding.ActivityHubBinding
import com.velnovia.launcher.home.HomeActivity
import com.velnovia.launcher.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the Android framework, so the manifest, the resources and the application
 * class take part in each test as they would on a device.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun eachLayoutInflatesThroughItsBinding() {
        // The inflater is wrapped in R.style.Theme_Trunks so the layouts inflate under the app's
        // theme rather than under the bare application context.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_Trunks))
        val home = ActivityHomeBinding.inflate(inflater)
        // A max of 100 lets the gauge take a percentage directly, as HomeActivityTest checks with
        // a progress of 25.
        assertEquals(100, home.progressPerf.max)
        assertEquals(app.getString(R.string.search_hint), home.etSearch.hint.toString())
        val hub = ActivityHubBinding.inflate(inflater)
        assertEquals(255, hub.seekBrightness.max)
        val generic = ActivityGenericBinding.inflate(inflater)
        // Screens built on this layout append rows through Ui.addRow, which gives rows full width
        // only because this container is vertical.
        assertEquals(LinearLayout.VERTICAL, generic.container.orientation)
        assertTrue(generic.root.getChildAt(0) is LinearLayout)
    }

    @Test
    fun homeIntentStartsTheLauncherWithItsScreenFilled() {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // resolveActivity goes through the manifest's intent filters, so this holds only while
        // HomeActivity is what answers HOME.
        val info = app.packageManager.resolveActivity(home, 0)!!.activityInfo
        assertEquals(HomeActivity::class.java.name, info.name)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, home.setClassName(app, info.name)).setup().get()
        idle()
        assertTrue(activity.text(R.id.tvClock).matches(Regex("\\d\\d:\\d\\d")))
        // 4 and 8 are the unfiltered row counts of these sections, the same counts the search test
        // expects after it clears the search box.
        assertEquals(4, activity.findViewById<LinearLayout>(R.id.listComunicacao).childCount)
        assertEquals(8, activity.findViewById<LinearLayout>(R.id.listEssenciais).childCount)
    }

    @Test
    fun theLauncherStartsInTheSavedDarkThemeThatSettingsNames() {
        // Prefs.darkTheme defaults to true, so TrunksApp sets MODE_NIGHT_YES and the activity's
        // configuration carries the night bit.
        val night = start<HomeActivity>().get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night)
        assertTrue(texts(start<SettingsActivity>().get().findViewById(R.id.container)).contains("Tema: escuro (tocar p/ claro)"))
    }
}
