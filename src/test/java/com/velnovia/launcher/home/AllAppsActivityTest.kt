/*
 * The all-apps screen: the launchable apps in label order, the search box and a tap that
 * launches the app.
 */
package com.velnovia.launcher.home

import android.widget.EditText
import android.widget.LinearLayout
import com.velnovia.launcher.R
import com.velnovia.launcher.installApp
import com.velnovia.launcher.nextStarted
import com.velnovia.launcher.row
import com.velnovia.launcher.start
import com.velnovia.launcher.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AllAppsActivityTest {

    @Test
    fun listsLaunchableAppsFiltersThemAndLaunchesOne() {
        installApp("z.pkg", "Zeta")
        installApp("a.pkg", "alpha")
        installApp("b.pkg", "Beta")
        val screen = start<AllAppsActivity>().get()
        val container = screen.findViewById<LinearLayout>(R.id.container)
        val list = container.getChildAt(1)
        // Child 0 of the container is the search box and child 1 the list. Rows follow
        // case-insensitive label order, and the launcher appears as Trunks because it has its own
        // launcher activity.
        assertEquals(listOf("›  alpha", "›  Beta", "›  Trunks", "›  Zeta"), texts(list))

        (container.getChildAt(0) as EditText).setText("ETA")
        assertEquals(listOf("›  Beta", "›  Zeta"), texts(list))
        row(list, "›  Zeta").performClick()
        assertEquals("z.pkg", nextStarted()!!.`package`)
    }
}
