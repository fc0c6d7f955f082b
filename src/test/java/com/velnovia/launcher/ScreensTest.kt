/*
 * The screens built on the generic layout: Space, Social, Lite, Settings, Shield and Update.
 */
package com.velnovia.launcher

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.velnovia.launcher.lite.LiteActivity
import com.velnovia.launcher.ota.OtaActivity
import com.velnovia.launcher.settings.SettingsActivity
import com.velnovia.launcher.shield.ShieldActivity
import com.velnovia.launcher.social.SocialActivity
import com.velnovia.launcher.space.SpaceActivity
import com.velnovia.launcher.update.UpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowStatFs

/**
 * Each test gets a fresh application, so apps from installApp and sticky broadcasts don't carry
 * over. AppCompatDelegate's static night mode does carry over, which is why the settings test
 * resets it.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private fun android.app.Activity.container() = findViewById<android.widget.LinearLayout>(R.id.container)

    /**
     * Clicks the first clickable view under the container with a visible text that starts with
     * label, and fails listing the screen's texts if there is none.
     */
    private fun android.app.Activity.click(label: String) = row(container(), label).performClick()

    /** The row of name is grey, tagged not installed, and a tap on it starts nothing. */
    private fun android.app.Activity.assertNotInstalled(name: String) {
        // The row is looked up by the name prefix and then cast, because a not-installed row is
        // one TextView that carries the suffix itself.
        val row = row(container(), "›  $name") as TextView
        assertEquals("›  $name — não instalado", row.text.toString())
        // Grey marks a missing app; installed rows are white, as the Space test checks.
        assertEquals(0xFF888888.toInt(), row.currentTextColor)
        row.performClick()
        assertEquals(null, nextStarted())
    }

    @Test
    fun spaceMatchesInstalledLabelsRegardlessOfCase() {
        // The upper-case label shows that Space matches installed apps by label regardless of
        // case: the row keeps its own spelling, Telefone, yet launches p.tel.
        installApp("p.tel", "TELEFONE")
        val space = start<SpaceActivity>().get()
        val texts = texts(space.container())
        assertTrue(texts.containsAll(listOf("Apps", "Entretenimento", "Social", "Trabalho")))
        val telefone = row(space.container(), "›  Telefone") as TextView
        assertEquals("›  Telefone", telefone.text.toString())
        assertEquals(0xFFFFFFFF.toInt(), telefone.currentTextColor)
        telefone.performClick()
        // nextStarted pops the intent, so the nextStarted inside assertNotInstalled sees only what
        // that later tap started.
        assertEquals("p.tel", nextStarted()!!.`package`)

        space.assertNotInstalled("Mensagens")
    }

    @Test
    fun socialLaunchesTheFirstInstalledCandidateOrSaysNotInstalled() {
        // With both candidates installed, the test expects the package installed second, which
        // pins the row's own candidate order.
        installApp("com.facebook.katana")
        installApp("com.facebook.lite")
        val social = start<SocialActivity>().get()
        social.click("›  Facebook — Rede social")
        assertEquals("com.facebook.lite", nextStarted()!!.`package`)

        social.assertNotInstalled("Instagram")
        // This toast comes from the tap inside assertNotInstalled, after which nothing was
        // started.
        assertEquals(app.getString(R.string.not_installed), lastToast())
    }

    @Test
    fun liteReportsTheDeviceAndTogglesLightMode() {
        ShadowBuild.setManufacturer("Velnovia")
        ShadowBuild.setModel("V1")
        ShadowBuild.setVersionRelease("15")
        val am = app.getSystemService(ActivityManager::class.java)
        // 1 GiB free of 4 GiB: SystemInfo.memory divides by MB, giving 1024 and 4096, and
        // usedPercent gives (4096−1024)·100/4096 = 75.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 1L shl 30; totalMem = 4L shl 30 })
        // 4096-byte blocks: 8 GiB in all, 2.5 GiB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2097152, 655360, 655360)
        // The sticky intent is what registerReceiver(null, …) returns in SystemInfo.battery:
        // 80·100/100 = 80%, CHARGING counts as charging, and 315 tenths become 31.5 °C.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315))
        installApp("a.pkg")
        val controller = start<LiteActivity>()
        val rows = texts(controller.get().container())
        // Storage: usedPercent's Long arithmetic turns (8 − 2.5)·100/8 = 68.75 into 68. The two
        // launchable apps are a.pkg and the launcher itself, which also has a MAIN/LAUNCHER
        // activity.
        assertEquals(listOf(
            "Aparelho\nVelnovia V1 — Android 15",
            "Memória RAM\n1024 MB livres de 4096 MB (75% em uso)",
            "Armazenamento\n2.5 GB livres de 8 GB (68% em uso)",
            "Bateria\n80% (carregando)",
            "Temperatura da bateria\n31.5 °C",
            "Aplicativos instalados\n2 aplicativos lançáveis",
            "Modo Leve\ndesligado",
        ), rows.take(7))

        // The button's text names the action the tap will take. After idle, the status row reads
        // ligado and the last text flips to Desligar.
        controller.get().click("Ligar Modo Leve")
        idle()
        assertTrue(texts(controller.get().container()).contains("Modo Leve\nligado — animações próprias reduzidas"))
        // The switch is saved through Prefs, not only shown on screen.
        assertTrue(com.velnovia.launcher.core.Prefs(app).lightMode)
        assertEquals("Desligar Modo Leve", texts(controller.get().container()).last())
    }

    @Test
    fun liteSaysUnavailableWithoutABatteryBroadcast() {
        // No battery broadcast is sticky here, so registerReceiver returns null and
        // SystemInfo.battery gives percent −1 and no temperature; the screen shows both as
        // indisponível.
        val rows = texts(start<LiteActivity>().get().container())
        assertTrue(rows.contains("Bateria\nindisponível"))
        assertTrue(rows.contains("Temperatura da bateria\nindisponível"))
    }

    @Test
    fun settingsSwitchThemeAndLightModeAndOpenTheOtherScreens() {
        val controller = start<SettingsActivity>()
        // Prefs.darkTheme starts true, so the row begins at escuro. Tapping it sets MODE_NIGHT_NO,
        // the same mapping that TrunksApp applies at start.
        controller.get().click("Tema: escuro")
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertTrue(texts(controller.get().container()).contains("Tema: claro (tocar p/ escuro)"))
        controller.get().click("Modo Leve: desligado")
        idle()
        assertTrue(texts(controller.get().container()).contains("Modo Leve: ligado"))

        val settings = controller.get()
        // These rows start explicit activities, compared by component class name; the system
        // settings row is checked by its action instead.
        val targets = mapOf(
            "Trunks Lite" to LiteActivity::class.java.name,
            "Trunks Shield" to ShieldActivity::class.java.name,
            "Trunks Update" to OtaActivity::class.java.name,
        )
        for ((label, screen) in targets) {
            settings.click(label)
            assertEquals(screen, nextStarted()!!.component!!.className)
        }
        settings.click("Configurações do sistema")
        assertEquals(Settings.ACTION_SETTINGS, nextStarted()!!.action)

        // The version that the screen states is the one that the manifest gives.
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        assertTrue(texts(settings.container()).last()
            .startsWith("Versão ${info.versionName} (código ${info.longVersionCode})"))
        // AppCompatDelegate keeps the default night mode in static state, so it is reset here to
        // keep the toggle from reaching later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun shieldShowsEachPermissionAsThePackageManagerReportsIt() {
        // Only CAMERA is granted, so of the first three rows exactly one reads concedida.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val rows = texts(start<ShieldActivity>().get().container())
        assertEquals(listOf("Câmera (lanterna): concedida", "Bluetooth: não concedida", "Notificações: não concedida"),
            rows.take(3))
    }

    @Test
    fun updateShowsItsVersionTextAndBackClosesIt() {
        val update = start<UpdateActivity>().get()
        // single() also asserts that the container shows exactly one visible text.
        assertTrue(texts(update.container()).single().startsWith("Versão: 1.0.0 (código 1)"))
        update.findViewById<TextView>(R.id.btnBack).performClick()
        // isFinishing turns true once finish() has been called, so it shows that the back tap
        // closed the screen.
        assertTrue(update.isFinishing)
    }
}
