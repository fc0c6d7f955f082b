/*
 * Shows a searchable list of launchable apps. onCreate builds a search box and an empty list.
 * Every text change stores the text in query and calls rebuild, which clears the list and refills
 * it from AppLauncher.installedLaunchableApps, filtered by query. Tapping a row launches that app,
 * and Back finishes the activity.
 */
package com.velnovia.launcher.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.velnovia.launcher.R
import com.velnovia.launcher.core.AppLauncher
import com.velnovia.launcher.core.Ui

/** Tela com a lista de todos os apps instalados, filtrável pela busca. */
class AllAppsActivity : AppCompatActivity() {

    /**
     * Current search text. rebuild reads it, so it must be updated before each rebuild call.
     */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic)
        findViewById<TextView>(R.id.tvTitle).text = "Aplicativos"
        findViewById<TextView>(R.id.tvSubtitle).text = "Todos os apps instalados neste aparelho"
        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }

        val container = findViewById<LinearLayout>(R.id.container)
        val search = EditText(this).apply {
            hint = "Pesquisar aplicativos…"
            setBackgroundResource(R.drawable.bg_search)
            setTextColor(0xFF000000.toInt())
            setPadding(24, 16, 24, 16)
        }
        Ui.addRow(container, search)

        val list = LinearLayout(this).also { it.orientation = LinearLayout.VERTICAL }
        Ui.addRow(container, list)

        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                query = s?.toString() ?: ""
                rebuild(list)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // First fill runs with an empty query, so every app shows before anything is typed.
        rebuild(list)
    }

    /**
     * Re-reads the installed apps on every call, so each keystroke reloads and redraws the whole
     * list.
     */
    private fun rebuild(list: LinearLayout) {
        // Clearing first keeps rows from piling up across rebuilds.
        list.removeAllViews()
        // A blank query, such as only spaces, keeps all apps. Otherwise the label must contain the
        // query, ignoring case, so "cam" matches "Camera".
        val apps = AppLauncher.installedLaunchableApps(this)
            .filter { query.isBlank() || it.label.contains(query, ignoreCase = true) }
        for (app in apps) {
            val row = TextView(this).apply {
                text = "›  ${app.label}"
                textSize = 15f
                setTextColor(0xFFFFFFFF.toInt())
                setPadding(8, 12, 8, 12)
                // Each row keeps its own app's packageName for the launch.
                setOnClickListener { AppLauncher.launch(this@AllAppsActivity, app.packageName) }
            }
            Ui.addRow(list, row)
        }
    }
}
