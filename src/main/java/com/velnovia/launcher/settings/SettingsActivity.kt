/*
 * Shows the launcher's settings screen as a vertical list of buttons in the shared generic layout.
 * Two buttons flip booleans in Prefs (dark theme and light mode) and then recreate the activity so
 * every label is rebuilt from the new values. The other buttons launch the Lite, Shield and OTA
 * activities or the system settings screen. A fixed version and about text sits at the end of the
 * list.
 */
package com.velnovia.launcher.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.velnovia.launcher.R
import com.velnovia.launcher.core.Prefs
import com.velnovia.launcher.core.Ui
import com.velnovia.launcher.lite.LiteActivity
import com.velnovia.launcher.ota.OtaActivity
import com.velnovia.launcher.shield.ShieldActivity

/** Settings main screen: theme toggle, light mode, links to other Trunks tools. */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic)
        findViewById<TextView>(R.id.tvTitle).text = "Configurações"
        findViewById<TextView>(R.id.tvSubtitle).text = "Trunks OS — ajustes do launcher"
        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }

        val container = findViewById<LinearLayout>(R.id.container)
        val prefs = Prefs(this)

        // The label is fixed when the button is built; it shows the current theme and only changes
        // after the recreate() below.
        addButton(container,
            if (prefs.darkTheme) "Tema: escuro (tocar p/ claro)" else "Tema: claro (tocar p/ escuro)") {
            prefs.darkTheme = !prefs.darkTheme
            // The pref is flipped before this line, so the night mode is chosen from the new
            // value. setDefaultNightMode applies that mode app-wide, not just to this screen.
            AppCompatDelegate.setDefaultNightMode(
                if (prefs.darkTheme) AppCompatDelegate.MODE_NIGHT_YES
                else AppCompatDelegate.MODE_NIGHT_NO
            )
            // Recreating rebuilds the screen with the new theme and redraws every button label
            // from the saved preferences.
            recreate()
        }
        addButton(container, if (prefs.lightMode) "Modo Leve: ligado" else "Modo Leve: desligado") {
            prefs.lightMode = !prefs.lightMode
            recreate()
        }
        addButton(container, "Trunks Lite — desempenho") {
            startActivity(Intent(this, LiteActivity::class.java))
        }
        addButton(container, "Trunks Shield — permissões e privacidade") {
            startActivity(Intent(this, ShieldActivity::class.java))
        }
        addButton(container, "Trunks Update — atualizações") {
            startActivity(Intent(this, OtaActivity::class.java))
        }
        addButton(container, "Configurações do sistema") {
            // This is an implicit intent for the platform's own settings screen, not a class in
            // this app.
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }

        Ui.addRow(container, TextView(this).apply {
            // The version line is written into the code here rather than read from package info.
            text = "Versão 1.2.2 (código 5)\n" +
                "Pacote com.velnovia.launcher\n" +
                "Sem cadastro, sem IA, sem jogos, sem publicidade."
            setTextColor(0xFF9A9AA3.toInt())
            textSize = 13f
            setPadding(0, 16, 0, 0)
        })
    }

    /**
     * Adds one full-row button to the container; each call appends below the last, so the call
     * order sets the on-screen order.
     */
    private fun addButton(container: LinearLayout, label: String, onClick: () -> Unit) {
        val b = Button(this).apply {
            text = label
            setOnClickListener { onClick() }
        }
        Ui.addRow(container, b)
    }
}
