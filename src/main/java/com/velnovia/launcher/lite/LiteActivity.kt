/*
 * Builds a read-only report of the device's live memory, storage, battery and installed-app state,
 * plus a button that flips the light-mode preference. onCreate reads everything from SystemInfo,
 * AppLauncher and Prefs once, formats each value into a label/value pair, and appends one TextView
 * per pair to the shared container. The toggle writes Prefs and then recreates the activity, which
 * is the only way the rows get rebuilt with fresh values.
 */
package com.velnovia.launcher.lite

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velnovia.launcher.R
import com.velnovia.launcher.core.AppLauncher
import com.velnovia.launcher.core.Prefs
import com.velnovia.launcher.core.SystemInfo
import com.velnovia.launcher.core.Ui
import java.text.DecimalFormat

/** Trunks Lite: real device performance and light-mode info. */
class LiteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic)
        findViewById<TextView>(R.id.tvTitle).text = "Trunks Lite"
        findViewById<TextView>(R.id.tvSubtitle).text = "Desempenho real do aparelho — nada simulado."
        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }

        val container = findViewById<LinearLayout>(R.id.container)
        val prefs = Prefs(this)

        // These are one-time snapshots taken during onCreate, so the figures stay as they are
        // until the activity is recreated.
        val mem = SystemInfo.memory(this)
        val storage = SystemInfo.storage()
        val bat = SystemInfo.battery(this)
        // The "#.#" pattern keeps at most one decimal and drops a trailing zero, so 12.0 shows as
        // "12" and 12.34 as "12.3".
        val fmt = DecimalFormat("#.#")

        val lines = listOf(
            "Aparelho" to SystemInfo.deviceSummary(),
            "Memória RAM" to "${mem.availMb} MB livres de ${mem.totalMb} MB (${mem.usedPercent}% em uso)",
            "Armazenamento" to "${fmt.format(storage.freeGb)} GB livres de ${fmt.format(storage.totalGb)} GB (${storage.usedPercent}% em uso)",
            "Bateria" to (if (bat.percent >= 0) "${bat.percent}% ${if (bat.charging) "(carregando)" else ""}" else "indisponível"),
            "Temperatura da bateria" to (bat.temperatureC?.let { "$it °C" } ?: "indisponível"),
            "Aplicativos instalados" to "${AppLauncher.installedLaunchableApps(this).size} aplicativos lançáveis",
            "Modo Leve" to (if (prefs.lightMode) "ligado — animações próprias reduzidas" else "desligado"),
            "Economia de dados" to "Use o painel do sistema (Configurações > Rede). O Trunks não altera dados móveis sozinho.",
            "Animações" to "O Trunks usa animações reduzidas por padrão no Modo Leve."
        )
        // Each pair becomes a single TextView, with the label on the first line and the value on
        // the second.
        for ((k, v) in lines) {
            Ui.addRow(container, TextView(this).apply {
                // The colour is opaque white in ARGB form, and the padding values are raw pixels,
                // not dp.
                text = "$k\n$v"; textSize = 15f; setTextColor(0xFFFFFFFF.toInt()); setPadding(0, 12, 0, 12)
            })
        }

        val btn = Button(this).apply {
            text = if (prefs.lightMode) "Desligar Modo Leve" else "Ligar Modo Leve"
            // The recreate() call runs onCreate again, so both this label and the "Modo Leve" row
            // are rebuilt from the updated preference.
            setOnClickListener { prefs.lightMode = !prefs.lightMode; recreate() }
        }
        Ui.addRow(container, btn)
    }
}
