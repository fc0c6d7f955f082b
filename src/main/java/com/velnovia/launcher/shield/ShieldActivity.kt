/*
 * Shows a read-only privacy screen that reports, for three runtime permissions, whether each is
 * currently granted, followed by a fixed privacy statement. All rows go into the shared container
 * of the generic layout through Ui.addRow, in the order they are added. Nothing is requested here,
 * and the status is read only once, in onCreate.
 */
package com.velnovia.launcher.shield

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.velnovia.launcher.R
import com.velnovia.launcher.core.Ui

class ShieldActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic)
        findViewById<TextView>(R.id.tvTitle).text = "Trunks Shield"
        findViewById<TextView>(R.id.tvSubtitle).text =
            "Privacidade: sem cadastro e sem envio de dados. A única conexão é a checagem de atualização no endereço configurado."
        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }

        val container = findViewById<LinearLayout>(R.id.container)

        // Each pair holds a permission constant and the label shown to the user. The rows appear
        // in this list's order.
        val perms = listOf(
            android.Manifest.permission.CAMERA to "Câmera (lanterna)",
            android.Manifest.permission.BLUETOOTH_CONNECT to "Bluetooth",
            android.Manifest.permission.POST_NOTIFICATIONS to "Notificações",
        )
        for ((perm, label) in perms) {
            // This is a plain check with no request dialog. A permission granted later in system
            // settings shows up only after the activity is created again.
            val granted = ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED
            Ui.addRow(container, TextView(this).apply {
                text = "$label: " + (if (granted) "concedida" else "não concedida")
                textSize = 15f; setTextColor(0xFFFFFFFF.toInt()); setPadding(0, 12, 0, 12)
            })
        }

        // The closing statement is added after the permission loop, so it always sits below the
        // status rows.
        Ui.addRow(container, TextView(this).apply {
            text = "O Trunks não coleta, não vende e não envia dados pessoais. A única conexão é a checagem " +
                   "de atualização (HTTPS) no endereço configurado. Permissões só são pedidas quando você usa o recurso."
            setTextColor(0xFF9A9AA3.toInt()); textSize = 13f; setPadding(0, 12, 0, 0)
        })
    }
}
