/*
 * Builds a quick-settings screen whose buttons and sliders either change a system setting through
 * Android APIs or, when the platform refuses, open the matching system settings screen through
 * openPanel. onCreate wires every view to a private toggle or setter, seeds both sliders from
 * current system values and finally writes the battery-saver state to the status line. Every
 * action reports its outcome through status, which replaces the text of one status view, so only
 * the latest message stays visible. The audio field must be assigned in onCreate before the volume
 * slider or media buttons use it.
 */
package com.velnovia.launcher.hub

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.KeyEvent
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.velnovia.launcher.R

/**
 * Hub de controle rápido: conectividade, modos, brilho e mídia.
 * Usa a API do Android quando ela permite (Wi-Fi/Bluetooth quando aceitos,
 * lanterna/câmera, rotação, não perturbe, brilho se o usuário conceder
 * "modificar configurações") e, no resto, abre o painel oficial avisando.
 */
class HubActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate and read by the volume slider and mediaKey, so neither may
     * run before that assignment.
     */
    private lateinit var audio: AudioManager
    /**
     * Torch state is kept only in this activity and is never read back from the camera service. It
     * starts false, so the first tap on a fresh instance always requests on.
     */
    private var torchOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hub)
        audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnCenter).setOnClickListener {
            Toast.makeText(this, "Trunks OS 1.0.0 — Leve. Rápido. Essencial.", Toast.LENGTH_SHORT).show()
        }

        // Conectividade — tenta a API real; se negar, abre o painel oficial com aviso honesto
        findViewById<Button>(R.id.btnWifi).setOnClickListener { toggleWifi() }
        findViewById<Button>(R.id.btnBt).setOnClickListener { toggleBluetooth() }
        findViewById<Button>(R.id.btnData).setOnClickListener {
            openPanel(Settings.ACTION_NETWORK_OPERATOR_SETTINGS, "Dados móveis")
        }
        findViewById<Button>(R.id.btnAirplane).setOnClickListener {
            openPanel(Settings.ACTION_AIRPLANE_MODE_SETTINGS, "Modo avião")
        }

        // Lanterna, economia de bateria, rotação e não perturbe
        findViewById<Button>(R.id.btnFlash).setOnClickListener { toggleFlash() }
        findViewById<Button>(R.id.btnSaver).setOnClickListener {
            openPanel(Settings.ACTION_BATTERY_SAVER_SETTINGS, "Economia de bateria")
        }
        findViewById<Button>(R.id.btnRotate).setOnClickListener { toggleRotate() }
        findViewById<Button>(R.id.btnDnd).setOnClickListener { toggleDnd() }

        // Brilho (precisa da permissão WRITE_SETTINGS concedida pelo usuário)
        val seekB = findViewById<SeekBar>(R.id.seekBrightness)
        // If the brightness cannot be read, the slider keeps its layout default and onCreate
        // carries on.
        try {
            seekB.progress = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (_: Exception) {}
        seekB.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, p: Int, fromUser: Boolean) {
                // The fromUser check stops the progress assignment above from writing a brightness
                // back to the system.
                if (fromUser) setBrightness(p)
            }
            override fun onStartTrackingTouch(s: SeekBar) {}
            override fun onStopTrackingTouch(s: SeekBar) {}
        })

        // Volume (real)
        val seekV = findViewById<SeekBar>(R.id.seekVolume)
        // Using the stream's own maximum as the range makes each slider step equal one volume
        // index. For example, a maximum of 15 gives positions 0 through 15.
        seekV.max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekV.progress = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekV.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, p: Int, fromUser: Boolean) {
                // Flags 0 changes the music volume without showing the system volume UI or playing
                // a sound.
                if (fromUser) audio.setStreamVolume(AudioManager.STREAM_MUSIC, p, 0)
            }
            override fun onStartTrackingTouch(s: SeekBar) {}
            override fun onStopTrackingTouch(s: SeekBar) {}
        })

        // Mídia — despacha a tecla para o player que já está tocando
        findViewById<Button>(R.id.btnPlay).setOnClickListener {
            mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }
        findViewById<Button>(R.id.btnPrev).setOnClickListener {
            mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        }
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)
        }

        // Runs last, so the status line starts by showing whether system battery saver is on.
        refreshStatus()
    }

    /**
     * This is the shared output for every action, and each call replaces the previous text.
     */
    private fun status(msg: String) {
        findViewById<TextView>(R.id.tvHubStatus).text = msg
    }

    /** Abre o painel oficial e mostra um aviso honesto (nada de fingir ligar). */
    private fun openPanel(action: String, label: String) {
        Toast.makeText(this, getString(R.string.open_official_panel), Toast.LENGTH_SHORT).show()
        // If no activity handles the given action, startActivity throws and the general settings
        // screen opens instead. The status message still names the requested label.
        try { startActivity(Intent(action)) } catch (_: Exception) {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
        status("$label: painel oficial aberto (o Android não permite alterar direto pelo launcher)")
    }

    private fun toggleWifi() {
        try {
            // Se o sistema recusar a troca, abre o painel oficial de Wi-Fi.
            @Suppress("DEPRECATION")
            val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // The target state is the opposite of the current one, so each tap flips it. If
            // setWifiEnabled returns false, the user is sent to the Wi-Fi panel instead.
            val newState = !wm.isWifiEnabled
            val ok = wm.setWifiEnabled(newState)
            if (ok) status("Wi-Fi ${if (newState) "ligado" else "desligado"}")
            else openPanel(Settings.ACTION_WIFI_SETTINGS, "Wi-Fi")
        } catch (_: Exception) {
            // Any exception, such as a missing permission, takes the same fallback as a refused
            // toggle.
            openPanel(Settings.ACTION_WIFI_SETTINGS, "Wi-Fi")
        }
    }

    private fun toggleBluetooth() {
        try {
            @Suppress("DEPRECATION")
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // A null adapter means the device has no Bluetooth, so only a toast is shown and no
            // panel opens.
            if (adapter == null) {
                Toast.makeText(this, "Bluetooth indisponível neste aparelho", Toast.LENGTH_SHORT).show()
                return
            }
            // Toggles from the adapter's current state. The switch finishes later, so the status
            // names the state asked for; a refused switch opens the Bluetooth panel instead.
            val on = !adapter.isEnabled
            val ok = if (on) adapter.enable() else adapter.disable()
            if (ok) status("Bluetooth ${if (on) "ligado" else "desligado"}")
            else openPanel(Settings.ACTION_BLUETOOTH_SETTINGS, "Bluetooth")
        } catch (_: SecurityException) {
            // A SecurityException and any other exception both fall back to the Bluetooth settings
            // panel.
            openPanel(Settings.ACTION_BLUETOOTH_SETTINGS, "Bluetooth")
        } catch (_: Exception) {
            openPanel(Settings.ACTION_BLUETOOTH_SETTINGS, "Bluetooth")
        }
    }

    private fun toggleFlash() {
        try {
            val cm = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // The first camera id is used. With no cameras the method returns before torchOn is
            // flipped, so the flag stays unchanged; it flips only once the torch has changed.
            val id = cm.cameraIdList.firstOrNull() ?: return
            cm.setTorchMode(id, !torchOn)
            torchOn = !torchOn
            status("Lanterna ${if (torchOn) "ligada" else "desligada"}")
        } catch (_: Exception) {
            Toast.makeText(this, "Lanterna indisponível — verifique a permissão de câmera", Toast.LENGTH_SHORT).show()
        }
    }

    private fun toggleRotate() {
        // Without the write-settings grant, the user is sent to the grant screen and nothing is
        // changed. The next tap checks again.
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "Permita 'modificar configurações do sistema' para o Trunks", Toast.LENGTH_LONG).show()
            startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS))
            return
        }
        // A setting that cannot be read counts as 1. A value of 1 writes 0 and reports rotation
        // off, while 0 writes 1 and reports it on.
        val cur = try {
            Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION)
        } catch (_: Exception) { 1 }
        Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, if (cur == 1) 0 else 1)
        status("Rotação ${if (cur == 1) "desligada" else "ligada"}")
    }

    private fun toggleDnd() {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Changing the interruption filter needs notification policy access. Without it, the user
        // is sent to grant access and the tap does nothing else.
        if (!nm.isNotificationPolicyAccessGranted) {
            Toast.makeText(this, "Conceda acesso a 'Não perturbe' nas configurações", Toast.LENGTH_LONG).show()
            startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
            return
        }
        // Only NONE switches to ALL. Any other filter, such as priority-only or alarms-only,
        // switches to NONE.
        val next = if (nm.currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE)
            NotificationManager.INTERRUPTION_FILTER_ALL
        else NotificationManager.INTERRUPTION_FILTER_NONE
        nm.setInterruptionFilter(next)
        status("Não perturbe ${if (next == NotificationManager.INTERRUPTION_FILTER_NONE) "ligado" else "desligado"}")
    }

    private fun setBrightness(value: Int) {
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "Permita 'modificar configurações do sistema' para ajustar o brilho", Toast.LENGTH_LONG).show()
            startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS))
            return
        }
        try {
            // Brightness mode is set to manual first so that the level written below is the one
            // applied, not adaptive brightness.
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
            // Values are clamped to 10..255. A slider position of 5 writes 10, 128 passes
            // unchanged, and anything above 255 writes 255.
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value.coerceIn(10, 255))
        } catch (_: Exception) {}
    }

    /** Envia a tecla de mídia para o player em execução (como um controle). */
    private fun mediaKey(code: Int) {
        try {
            // A down event followed by an up event makes one full key press, the way a hardware
            // media button sends it.
            val down = KeyEvent(KeyEvent.ACTION_DOWN, code)
            val up = KeyEvent(KeyEvent.ACTION_UP, code)
            audio.dispatchMediaKeyEvent(down)
            audio.dispatchMediaKeyEvent(up)
        } catch (_: Exception) {
            Toast.makeText(this, "Nenhum player de mídia ativo", Toast.LENGTH_SHORT).show()
        }
    }

    private fun refreshStatus() {
        // The saver button only opens a panel, so this read is the hub's only display of
        // battery-saver state. It runs at startup.
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        status("Economia de bateria do sistema: ${if (pm.isPowerSaveMode) "ligada" else "desligada"}")
    }
}
