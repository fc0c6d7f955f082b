/*
 * Builds a list of social apps. Each row launches the first matching installed package, or shows a
 * short toast when none of its packages is installed. For every entry, AppLauncher.isInstalled
 * picks the package once, when the activity is created. The click handler then reuses that same
 * choice, so installing or removing an app is only seen after the activity is recreated.
 */
package com.velnovia.launcher.social

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.velnovia.launcher.R
import com.velnovia.launcher.core.AppLauncher
import com.velnovia.launcher.core.Ui

class SocialActivity : AppCompatActivity() {
    /**
     * Each Triple holds a display name, a description and candidate package names in order of
     * preference.
     */
    private val socials = listOf(
        Triple("Instagram", "Fotos e vídeos", listOf("com.instagram.android")),
        Triple("Facebook", "Rede social", listOf("com.facebook.lite", "com.facebook.katana")),
        Triple("TikTok", "Vídeos curtos", listOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")),
        Triple("YouTube", "Vídeos", listOf("com.google.android.youtube")),
        Triple("Telegram", "Mensagens", listOf("org.telegram.messenger", "org.telegram.messenger.web")),
        Triple("WhatsApp", "Conversas", listOf("com.whatsapp")),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic)
        findViewById<TextView>(R.id.tvTitle).text = "Trunks Social"
        findViewById<TextView>(R.id.tvSubtitle).text = "Suas redes em um só lugar. O Trunks não pede sua senha."
        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }
        val container = findViewById<LinearLayout>(R.id.container)

        for ((name, desc, pkgs) in socials) {
            // The first installed candidate wins. For Facebook with both packages present,
            // "com.facebook.lite" is chosen. With neither present, installed is null and the row
            // is greyed.
            val installed = pkgs.firstOrNull { AppLauncher.isInstalled(this, it) }
            Ui.addRow(container, TextView(this).apply {
                text = if (installed != null) "›  $name — $desc" else "›  $name — não instalado"
                textSize = 16f
                setTextColor(if (installed != null) 0xFFFFFFFF.toInt() else 0xFF888888.toInt())
                setPadding(8, 14, 8, 14)
                setOnClickListener {
                    // The package captured at row creation is launched. No new installation check
                    // is made at click time.
                    if (installed != null) AppLauncher.launch(this@SocialActivity, installed)
                    else Toast.makeText(this@SocialActivity, getString(R.string.not_installed), Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
