/*
 * Lays out fixed sections of app names, each as a gold heading followed by one row per name. A
 * name is resolved to an installed app by comparing it with the labels returned by
 * AppLauncher.installedLaunchableApps. Found apps are white and open their package on click.
 * Missing ones are grey and their click does nothing.
 */
package com.velnovia.launcher.space

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velnovia.launcher.R
import com.velnovia.launcher.core.AppLauncher
import com.velnovia.launcher.core.Ui

class SpaceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic)
        findViewById<TextView>(R.id.tvTitle).text = "Trunks Space"
        findViewById<TextView>(R.id.tvSubtitle).text = "Tudo organizado. Sem jogos, sem excessos."
        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }
        val container = findViewById<LinearLayout>(R.id.container)

        // linkedMapOf keeps insertion order, so sections render Apps, Entretenimento, Social,
        // Trabalho, as written.
        val sections = linkedMapOf(
            "Apps" to listOf("Telefone", "Mensagens", "Câmera", "Arquivos"),
            "Entretenimento" to listOf("YouTube", "Galeria", "Navegador"),
            "Social" to listOf("Instagram", "Facebook", "TikTok", "Telegram", "WhatsApp"),
            "Trabalho" to listOf("Calendário", "Calculadora", "Contatos"),
        )

        for ((title, apps) in sections) {
            Ui.addRow(container, TextView(this).apply {
                text = title
                textSize = 16f
                setTextColor(0xFFD4A017.toInt())
                setPadding(0, 16, 0, 8)
            })
            for (name in apps) {
                // Apps are matched by their visible label, case-insensitively
                val found = AppLauncher.installedLaunchableApps(this)
                    .firstOrNull { it.label.equals(name, ignoreCase = true) }
                Ui.addRow(container, TextView(this).apply {
                    text = if (found != null) "›  $name" else "›  $name — não instalado"
                    textSize = 15f
                    setTextColor(if (found != null) 0xFFFFFFFF.toInt() else 0xFF888888.toInt())
                    setPadding(8, 12, 8, 12)
                    // With found null, the safe call makes the click a no-op. Unlike the social
                    // screen, no toast is shown.
                    setOnClickListener { found?.let { AppLauncher.launch(this@SpaceActivity, it.packageName) } }
                })
            }
        }
    }
}
