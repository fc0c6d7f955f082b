/*
 * Builds the launcher's home screen: buttons that open the other screens, three searchable
 * sections of app shortcuts, a clock, battery and connectivity panel, and a memory gauge. onCreate
 * wires the buttons and the search field, fills the sections, reads memory once and starts a
 * main-thread loop that redraws the status panel every second until onDestroy removes it. The
 * search text is kept in query, which buildSection reads on every rebuild, so typing and onResume
 * both redraw all three sections. Each shortcut resolves to its first installed package when its
 * row is built, and a click uses that package or a fixed intent action.
 */
package com.velnovia.launcher.home

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.velnovia.launcher.R
import com.velnovia.launcher.core.AppLauncher
import com.velnovia.launcher.core.Prefs
import com.velnovia.launcher.core.SystemInfo
import com.velnovia.launcher.core.Ui
import com.velnovia.launcher.hub.HubActivity
import com.velnovia.launcher.lite.LiteActivity
import com.velnovia.launcher.settings.SettingsActivity
import com.velnovia.launcher.space.SpaceActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything reads it.
     */
    private lateinit var prefs: Prefs
    /**
     * Bound to the main looper, so clockRunnable's view updates run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Current search text; an empty or whitespace-only value shows every shortcut.
     */
    private var query = ""

    // Refreshes the clock, battery and connectivity once per second.
    private val clockRunnable = object : Runnable {
        override fun run() {
            updateClock()
            // Reposts itself, so the loop keeps running until onDestroy removes the pending
            // callback.
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * packages lists alternative package names, tried in order. When action is set it takes
     * precedence on click, so an entry with an empty package list can still be launched.
     */
    data class Shortcut(
        val name: String,
        val desc: String,
        val packages: List<String>,
        val action: String? = null
    )

    /**
     * Entries appear in list order, and buildSection matches their names against query without
     * regard to case.
     */
    private val comunicacao = listOf(
        Shortcut("Telefone", "Ligar e receber chamadas", listOf("com.google.android.dialer", "com.android.dialer", "com.samsung.android.dialer")),
        Shortcut("Contatos", "Seus contatos", listOf("com.google.android.contacts", "com.android.contacts", "com.samsung.android.contacts")),
        Shortcut("Mensagens", "SMS e mensagens", listOf("com.google.android.apps.messaging", "com.android.mms", "com.samsung.android.messaging")),
        Shortcut("WhatsApp", "Conversas e chamadas", listOf("com.whatsapp"))
    )

    private val social = listOf(
        Shortcut("Instagram", "Fotos e vídeos", listOf("com.instagram.android")),
        Shortcut("Facebook", "Rede social", listOf("com.facebook.katana", "com.facebook.lite")),
        Shortcut("TikTok", "Vídeos curtos", listOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")),
        Shortcut("YouTube", "Vídeos", listOf("com.google.android.youtube")),
        Shortcut("Telegram", "Mensagens", listOf("org.telegram.messenger", "org.telegram.messenger.web"))
    )

    /**
     * The last entry opens system settings through its action rather than a package.
     */
    private val essenciais = listOf(
        Shortcut("Câmera", "Fotos e vídeos", listOf("com.google.android.GoogleCamera", "com.android.camera", "com.sec.android.app.camera")),
        Shortcut("Galeria", "Suas fotos", listOf("com.google.android.apps.photos", "com.android.gallery3d", "com.sec.android.gallery3d")),
        Shortcut("Navegador", "Internet", listOf("com.android.chrome", "org.mozilla.firefox", "com.sec.android.app.sbrowser")),
        Shortcut("Arquivos", "Documentos e downloads", listOf("com.google.android.apps.nbu.files", "com.android.documentsui")),
        Shortcut("Calendário", "Compromissos", listOf("com.google.android.calendar", "com.android.calendar")),
        Shortcut("Calculadora", "Contas rápidas", listOf("com.google.android.calculator", "com.android.calculator2")),
        Shortcut("Relógio", "Alarme e timer", listOf("com.google.android.deskclock", "com.android.deskclock")),
        Shortcut("Configurações", "Ajustes do sistema", emptyList(), Settings.ACTION_SETTINGS)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = Prefs(this)
        if (prefs.lightMode) window.decorView.setBackgroundColor(0xFF07070A.toInt())
        setContentView(R.layout.activity_home)

        findViewById<Button>(R.id.btnHub).setOnClickListener { startActivity(Intent(this, HubActivity::class.java)) }
        findViewById<Button>(R.id.btnSpace).setOnClickListener { startActivity(Intent(this, SpaceActivity::class.java)) }
        findViewById<Button>(R.id.btnLite).setOnClickListener { startActivity(Intent(this, LiteActivity::class.java)) }
        findViewById<Button>(R.id.btnSettings).setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        findViewById<Button>(R.id.btnAllApps).setOnClickListener { startActivity(Intent(this, AllAppsActivity::class.java)) }
        findViewById<Button>(R.id.btnOptimize).setOnClickListener { optimize() }

        // Each keystroke stores the new text, with null stored as empty, and rebuilds all three
        // sections from scratch.
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { query = s?.toString() ?: ""; buildLists() }
            override fun afterTextChanged(s: Editable?) {}
        })

        // onResume repeats this so rows pick up apps that were installed or removed while the
        // screen was away.
        buildLists()
        updatePerf()
        // Posted rather than called, so the first tick runs after onCreate returns; each tick then
        // schedules the next.
        handler.post(clockRunnable)
    }

    override fun onResume() { super.onResume(); updatePerf(); buildLists() }
    /**
     * Removing the callback stops the self-reposting clock loop.
     */
    override fun onDestroy() { handler.removeCallbacks(clockRunnable); super.onDestroy() }

    private fun updateClock() {
        val now = Date()
        // Formatters are created on every tick with a pt-BR locale. At 14:05:09, for example,
        // tvClock shows 14:05 and tvSeconds shows "09 s".
        val tf = SimpleDateFormat("HH:mm", Locale("pt", "BR")).format(now)
        val sf = SimpleDateFormat("ss", Locale("pt", "BR")).format(now)
        var df = SimpleDateFormat("EEEE, d 'de' MMMM", Locale("pt", "BR")).format(now)
        findViewById<TextView>(R.id.tvClock).text = tf
        findViewById<TextView>(R.id.tvSeconds).text = "$sf s"
        // Capitalizes only the first character, so a lowercase weekday such as "segunda-feira, 3
        // de março" becomes "Segunda-feira, 3 de março".
        df = df.replaceFirstChar { it.uppercase(Locale.ROOT) }
        findViewById<TextView>(R.id.tvDate).text = df
        val b = SystemInfo.battery(this)
        // A negative percent is treated as unknown and shown as fixed text on both battery views.
        val battText = if (b.percent >= 0) "${b.percent}%" else "indisponível"
        findViewById<TextView>(R.id.tvBattery).text = battText
        findViewById<TextView>(R.id.tvBatteryBig).text = battText
        findViewById<TextView>(R.id.tvWeather).text = "Bateria"
        findViewById<TextView>(R.id.tvConn).text = connectivity()
    }

    /**
     * Wi-Fi is checked first, so a network reporting both Wi-Fi and cellular is labelled Wi-Fi.
     * Any other transport reads Online, and no active network or no capabilities reads Offline.
     */
    private fun connectivity(): String {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork ?: return "Offline"
        val caps = cm.getNetworkCapabilities(net) ?: return "Offline"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "4G/5G"
            else -> "Online"
        }
    }

    private fun updatePerf() {
        val m = SystemInfo.memory(this)
        // The gauge shows the free share: a usedPercent of 70 gives "Desempenho 30%" and a
        // progress of 30.
        val freePercent = 100 - m.usedPercent
        findViewById<TextView>(R.id.tvPerf).text = "Desempenho $freePercent%"
        findViewById<TextView>(R.id.tvRam).text = "RAM: ${m.availMb} MB livres de ${m.totalMb} MB"
        findViewById<ProgressBar>(R.id.progressPerf).progress = freePercent
    }

    /**
     * Requests garbage collection in this process only, waits briefly on the calling thread, then
     * rereads memory for the gauge and the toast.
     */
    private fun optimize() {
        System.gc()
        Thread.sleep(50)
        updatePerf()
        val m = SystemInfo.memory(this)
        Toast.makeText(this, "Memória atualizada: ${m.availMb} MB livres. O Trunks não mata apps de outros desenvolvedores.", Toast.LENGTH_LONG).show()
    }

    private fun buildLists() {
        buildSection(R.id.listComunicacao, comunicacao)
        buildSection(R.id.listSocial, social)
        buildSection(R.id.listEssenciais, essenciais)
    }

    private fun buildSection(containerId: Int, items: List<Shortcut>) {
        val container = findViewById<LinearLayout>(containerId)
        // Clearing first keeps a rebuild from appending duplicate rows on every keystroke or
        // resume.
        container.removeAllViews()
        // A blank query keeps every item; otherwise the name must contain it, so "tele" keeps
        // Telefone in one section and Telegram in another. idx counts only the rows that pass the
        // filter.
        items.filter { query.isBlank() || it.name.contains(query, ignoreCase = true) }.forEachIndexed { idx, s ->
            // First candidate package that is actually installed, if any.
            val pkg = s.packages.firstOrNull { AppLauncher.isInstalled(this, it) }
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // The left padding alternates 4, 24, 4 … across the visible rows, not across their
                // positions in the source list.
                setPadding(if (idx % 2 == 0) 4 else 24, 14, 4, 14)
            }
            // pkg is captured when the row is built, so the click uses that package until the next
            // rebuild.
            row.setOnClickListener {
                when {
                    s.action != null -> AppLauncher.launchByAction(this, s.action)
                    pkg != null -> AppLauncher.launch(this, pkg)
                    else -> Toast.makeText(this, getString(R.string.not_installed), Toast.LENGTH_SHORT).show()
                }
            }
            // Zero width with weight 1 gives the text column all the space left after the arrow.
            row.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                Ui.addRow(this, TextView(this@HomeActivity).apply {
                    // A row with neither an installed package nor an action is drawn in the dimmer
                    // colour and tagged "não instalado" in the next view; clicking it shows a
                    // toast.
                    text = s.name; textSize = 16f; setTextColor(if (pkg == null && s.action == null) 0xFF888888.toInt() else 0xFFFFFFFF.toInt())
                })
                Ui.addRow(this, TextView(this@HomeActivity).apply {
                    text = s.desc + if (pkg == null && s.action == null) " — não instalado" else ""
                    textSize = 12f
                    setTextColor(0xFF9A9AA3.toInt())
                })
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // The arrow is added after the text column, so it sits at the row's right end.
            Ui.addRow(row, TextView(this).apply { text = "›"; textSize = 24f; setTextColor(0xFFD4A017.toInt()) })
            Ui.addRow(container, row)
        }
    }
}
