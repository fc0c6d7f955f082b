/*
 * Shows a fixed-text screen with version and update notes, built on the shared generic layout
 * whose back button closes the activity.
 */
package com.velnovia.launcher.update

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velnovia.launcher.R
import com.velnovia.launcher.core.Ui

class UpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls, or they find no views.
        setContentView(R.layout.activity_generic)
        findViewById<TextView>(R.id.tvTitle).text = "Trunks Update"
        findViewById<TextView>(R.id.tvSubtitle).text = "Versão instalada neste aparelho"
        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }

        val container = findViewById<LinearLayout>(R.id.container)

        val tv = TextView(this)
        // Version and package are literal text, not read from the installed package, so they won't
        // change after an update.
        tv.text = "Versão: 1.0.0 (código 1)\n" +
            "Pacote: com.velnovia.launcher\n\n" +
            "Atualização OTA ainda não disponível nesta v1.\n" +
            "Para atualizar, instale o novo APK por cima (sem apagar dados).\n" +
            "A OTA oficial faz parte do planejamento da v2 / ROM completa."
        tv.textSize = 15f
        tv.setTextColor(Color.WHITE)
        // setPadding takes raw pixels, so this spacing varies with screen density.
        tv.setPadding(0, 12, 0, 12)
        Ui.addRow(container, tv)
    }
}
