/*
 * The home screen's jobs: the status panel and its one-second refresh, the memory gauge and the
 * Otimizar button, the search over the three sections, the shortcut rows and the buttons that
 * open the other screens.
 */
package com.velnovia.launcher.home

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.provider.Settings
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velnovia.launcher.R
import com.velnovia.launcher.app
import com.velnovia.launcher.hub.HubActivity
import com.velnovia.launcher.idle
import com.velnovia.launcher.idleFor
import com.velnovia.launcher.installApp
import com.velnovia.launcher.lastToast
import com.velnovia.launcher.lite.LiteActivity
import com.velnovia.launcher.nextStarted
import com.velnovia.launcher.row
import com.velnovia.launcher.settings.SettingsActivity
import com.velnovia.launcher.space.SpaceActivity
import com.velnovia.launcher.start
import com.velnovia.launcher.text
import com.velnovia.launcher.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Without EXTRA_STATUS the battery reads as not charging. A new sticky broadcast replaces the
     * earlier one, so each call changes what the next refresh reads.
     */
    private fun battery(level: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100))

    private fun memory(availMb: Long, totalMb: Long) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            // Converts MB to bytes; SystemInfo.memory divides back by MB, so the screen shows the
            // numbers passed in here.
            availMem = availMb * 1024 * 1024; totalMem = totalMb * 1024 * 1024
        })
    }

    private fun transports(vararg types: Int) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        types.forEach { shadowOf(caps).addTransportType(it) }
        // Sets the capabilities of whatever network cm.activeNetwork returns, which is what the
        // panel's next refresh reads.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun statusPanelRefreshesEachSecondUntilDestroyed() {
        val controller = start<HomeActivity>()
        val home = controller.get()
        assertTrue(home.text(R.id.tvClock).matches(Regex("\\d\\d:\\d\\d")))
        assertTrue(home.text(R.id.tvSeconds).matches(Regex("\\d\\d s")))
        val months = listOf("janeiro", "fevereiro", "março", "abril", "maio", "junho", "julho",
            "agosto", "setembro", "outubro", "novembro", "dezembro")
        val date = home.text(R.id.tvDate)
        assertTrue(date, date.matches(Regex("\\p{Lu}[\\p{L}-]+, \\d{1,2} de \\p{L}+")))
        assertTrue(date, date.endsWith(months[Calendar.getInstance().get(Calendar.MONTH)]))
        // Before any battery broadcast, SystemInfo.battery gives percent −1, which the panel shows
        // as indisponível.
        assertEquals("indisponível", home.text(R.id.tvBattery))

        battery(57)
        transports(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR)
        // idleFor(1) moves the looper clock on by one second, enough for one refresh to pick up
        // the new battery level and transports.
        idleFor(1)
        assertEquals("57%", home.text(R.id.tvBattery))
        assertEquals("57%", home.text(R.id.tvBatteryBig))
        // With Wi-Fi and cellular both present the label is Wi-Fi, so Wi-Fi wins over cellular;
        // ethernet alone falls through to Online.
        assertEquals("Wi-Fi", home.text(R.id.tvConn))
        transports(NetworkCapabilities.TRANSPORT_CELLULAR)
        idleFor(1)
        assertEquals("4G/5G", home.text(R.id.tvConn))
        transports(NetworkCapabilities.TRANSPORT_ETHERNET)
        idleFor(1)
        assertEquals("Online", home.text(R.id.tvConn))
        // With no active network info the panel reads Offline, the last case after Wi-Fi, 4G/5G
        // and Online.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        idleFor(1)
        assertEquals("Offline", home.text(R.id.tvConn))

        // After destroy the refresh has to stop: a new level of 20 and three more seconds leave
        // 57% in place, and a callback that kept reposting would overwrite it.
        controller.pause().stop().destroy()
        battery(20)
        idleFor(3)
        assertEquals("57%", home.text(R.id.tvBattery))
    }

    @Test
    fun memoryGaugeShowsTheFreeShareAndOptimizeRereadsIt() {
        memory(1024, 4096)
        val home = start<HomeActivity>().get()
        // The gauge shows the free share: 1024 of 4096 MB free is 25%, which is also the progress
        // bar's value on its 0–100 scale.
        assertEquals("Desempenho 25%", home.text(R.id.tvPerf))
        assertEquals("RAM: 1024 MB livres de 4096 MB", home.text(R.id.tvRam))
        assertEquals(25, home.findViewById<android.widget.ProgressBar>(R.id.progressPerf).progress)

        // The new memory info is read only on the Otimizar tap, which refreshes the gauge to
        // 3072/4096 = 75% and toasts the free amount.
        memory(3072, 4096)
        home.findViewById<TextView>(R.id.btnOptimize).performClick()
        assertEquals("Desempenho 75%", home.text(R.id.tvPerf))
        assertEquals("Memória atualizada: 3072 MB livres. O Trunks não mata apps de outros desenvolvedores.", lastToast())
    }

    @Test
    fun searchFiltersAllThreeSectionsByName() {
        val home = start<HomeActivity>().get()
        val sections = listOf(R.id.listComunicacao, R.id.listSocial, R.id.listEssenciais)
            .map { home.findViewById<LinearLayout>(it) }
        val search = home.findViewById<EditText>(R.id.etSearch)

        search.setText("tele")
        // tele matches Telefone in Comunicação and Telegram in Social, and nothing in Essenciais;
        // the capitalised names show that the match ignores case.
        assertEquals(listOf(1, 1, 0), sections.map { it.childCount })
        assertEquals("Telefone", texts(sections[0]).first())
        assertEquals("Telegram", texts(sections[1]).first())

        // Clearing the search restores every row: 4, 5 and 8.
        search.setText("")
        assertEquals(listOf(4, 5, 8), sections.map { it.childCount })
    }

    @Test
    fun shortcutRowsLaunchTheFirstInstalledCandidateOrSayNotInstalled() {
        // Both dialer candidates are installed, and the test expects com.android.dialer, which
        // pins that package ahead of the other in the row's candidate order.
        installApp("com.samsung.android.dialer")
        installApp("com.android.dialer")
        val home = start<HomeActivity>().get()
        val root = home.window.decorView

        row(root, "Telefone").performClick()
        assertEquals("com.android.dialer", nextStarted()!!.`package`)
        // This row starts an action rather than a package, so it is checked by the intent's
        // action.
        row(root, "Ajustes do sistema").performClick()
        assertEquals(Settings.ACTION_SETTINGS, nextStarted()!!.action)

        val contatos = row(root, "Contatos")
        contatos.performClick()
        // A missing app starts nothing and shows the not_installed toast. Its subtitle gains the
        // não instalado suffix, while the › arrow stays a separate text.
        assertEquals(null, nextStarted())
        assertEquals(app.getString(R.string.not_installed), lastToast())
        assertEquals(listOf("Contatos", "Seus contatos — não instalado", "›"), texts(contatos))

        // The › arrow wraps its text, so the weighted text column keeps the row's width.
        val column = (row(root, "Telefone") as LinearLayout).getChildAt(0)
        // More than half the decor view's width shows that the text column took its weight instead
        // of being squeezed by the arrow.
        assertTrue(column.width > root.width / 2)
    }

    @Test
    fun buttonsOpenTheOtherScreens() {
        val home = start<HomeActivity>().get()
        val buttons = mapOf(
            R.id.btnHub to HubActivity::class.java, R.id.btnSpace to SpaceActivity::class.java,
            R.id.btnLite to LiteActivity::class.java, R.id.btnSettings to SettingsActivity::class.java,
            R.id.btnAllApps to AllAppsActivity::class.java,
        )
        for ((id, screen) in buttons) {
            home.findViewById<TextView>(id).performClick()
            // nextStarted pops each intent, so every click is matched against its own start and
            // not an earlier one.
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
        idle()
    }
}
