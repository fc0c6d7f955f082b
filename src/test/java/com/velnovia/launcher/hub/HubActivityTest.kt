/*
 * The hub's jobs: connectivity toggles and panels, the torch, battery saver, rotation and
 * do-not-disturb, the volume and brightness sliders, and the media keys.
 */
package com.velnovia.launcher.hub

import android.app.AppOpsManager
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.KeyEvent
import android.widget.SeekBar
import android.widget.TextView
import com.velnovia.launcher.R
import com.velnovia.launcher.app
import com.velnovia.launcher.lastToast
import com.velnovia.launcher.nextStarted
import com.velnovia.launcher.start
import com.velnovia.launcher.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager

@RunWith(RobolectricTestRunner::class)
class HubActivityTest {

    /** An adapter that refuses to be switched, as Android does without the Bluetooth grant. */
    @Implements(BluetoothAdapter::class)
    class RefusingBluetoothAdapter : ShadowBluetoothAdapter() {
        /**
         * refusedTogglesOpenTheirPanels relies on this throw to make the hub fall back to the
         * Bluetooth settings screen.
         */
        @Implementation
        override fun enable(): Boolean = throw SecurityException("BLUETOOTH_CONNECT")
    }

    /** An adapter that takes the switch and finishes it later, as Android does. */
    @Implements(BluetoothAdapter::class)
    class SwitchingBluetoothAdapter : ShadowBluetoothAdapter() {
        /**
         * Returning true without calling super leaves the shadow adapter disabled. A test can then
         * tell whether the hub reports the state it asked for or the adapter's current state.
         */
        @Implementation
        override fun enable(): Boolean = true
    }

    /** A camera service whose torch refuses to change while busy is set. */
    @Implements(CameraManager::class)
    class BusyCameraManager : ShadowCameraManager() {
        /**
         * The flag sits in a companion object because Robolectric creates the shadow instance
         * itself, so the test has no reference to it.
         */
        companion object { var busy = false }

        /**
         * When not busy, the call goes to the stock shadow, so getTorchMode reflects the change.
         * When busy, CAMERA_IN_USE is the failure that the hub must turn into a toast.
         */
        @Implementation
        override fun setTorchMode(cameraId: String, enabled: Boolean) =
            if (busy) throw CameraAccessException(CameraAccessException.CAMERA_IN_USE) else super.setTorchMode(cameraId, enabled)
    }

    /**
     * A single tap of a media key is expected as a down event followed by an up event. The
     * media-keys test repeats this once per button.
     */
    private val shortPress = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)

    /**
     * Every call launches a new activity, which reads its initial state from the services at that
     * moment.
     */
    private fun hub() = start<HubActivity>().get()

    /**
     * performClick runs the click listener synchronously, so the assertions that follow already
     * see its effects.
     */
    private fun HubActivity.click(id: Int) = findViewById<TextView>(id).performClick()

    /**
     * The listener is called directly with fromUser true to simulate a drag. The SeekBar's own
     * progress is not changed by this call.
     */
    private fun HubActivity.slide(id: Int, progress: Int) = findViewById<SeekBar>(id).let {
        shadowOf(it).onSeekBarChangeListener.onProgressChanged(it, progress, true)
    }

    /**
     * Marks WRITE_SETTINGS as errored for this app's uid in the shadow AppOpsManager. The rotation
     * and brightness tests call this partway through, then expect no write and a launch of the
     * write-settings screen.
     */
    private fun refuseWritingSettings() {
        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
    }

    /**
     * getInt without a default throws SettingNotFoundException for a key that was never written,
     * so the rotation test seeds 0 first.
     */
    private fun rotation() = Settings.System.getInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION)

    /**
     * Wi-Fi starts enabled in the shadow, so one click turns it off. Bluetooth starts off, so one
     * click turns it on. Mobile data and airplane mode are not switched: the hub opens their
     * settings screens, shows a toast and explains on the status line.
     */
    @Test
    fun wifiAndBluetoothToggleAndTheOtherConnectionsOpenTheirPanels() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val hub = hub()
        hub.click(R.id.btnWifi)
        assertFalse(wifi.isWifiEnabled)
        assertEquals("Wi-Fi desligado", hub.text(R.id.tvHubStatus))
        hub.click(R.id.btnBt)
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals("Bluetooth ligado", hub.text(R.id.tvHubStatus))

        hub.click(R.id.btnData)
        assertEquals(Settings.ACTION_NETWORK_OPERATOR_SETTINGS, nextStarted()!!.action)
        assertEquals(app.getString(R.string.open_official_panel), lastToast())
        assertEquals("Dados móveis: painel oficial aberto (o Android não permite alterar direto pelo launcher)",
            hub.text(R.id.tvHubStatus))
        hub.click(R.id.btnAirplane)
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStarted()!!.action)
        assertTrue(hub.text(R.id.tvHubStatus).startsWith("Modo avião: painel oficial aberto"))
    }

    /**
     * With Wi-Fi made unmodifiable and Bluetooth enable() throwing, each toggle falls back to
     * opening its own settings screen, with a status line that names the panel.
     */
    @Test
    @Config(shadows = [RefusingBluetoothAdapter::class])
    fun refusedTogglesOpenTheirPanels() {
        shadowOf(app.getSystemService(WifiManager::class.java)).setWifiModifiable(false)
        val hub = hub()
        hub.click(R.id.btnWifi)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted()!!.action)
        assertTrue(hub.text(R.id.tvHubStatus).startsWith("Wi-Fi: painel oficial aberto"))
        hub.click(R.id.btnBt)
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted()!!.action)
        assertTrue(hub.text(R.id.tvHubStatus).startsWith("Bluetooth: painel oficial aberto"))
    }

    /**
     * Right after the click the adapter is still disabled, yet the status says on. The message
     * therefore comes from the requested state, not from reading the adapter back.
     */
    @Test
    @Config(shadows = [SwitchingBluetoothAdapter::class])
    fun bluetoothNamesTheStateItAskedForWhileTheAdapterSwitches() {
        val hub = hub()
        hub.click(R.id.btnBt)
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals("Bluetooth ligado", hub.text(R.id.tvHubStatus))
    }

    /**
     * With no camera registered, the torch click leaves the status text as it was. After camera
     * "0" is added, clicks alternate the torch on and off. While busy, the failure shows as a
     * toast. The click after busy is cleared turns the torch on, so the failed attempt did not
     * count as a switch.
     */
    @Test
    @Config(shadows = [BusyCameraManager::class])
    fun torchFollowsTheFirstCameraAndNoCameraChangesNothing() {
        val hub = hub()
        val before = hub.text(R.id.tvHubStatus)
        hub.click(R.id.btnFlash)
        assertEquals(before, hub.text(R.id.tvHubStatus))

        val cameras = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        hub.click(R.id.btnFlash)
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        assertEquals("Lanterna ligada", hub.text(R.id.tvHubStatus))
        hub.click(R.id.btnFlash)
        assertFalse(shadowOf(cameras).getTorchMode("0"))
        assertEquals("Lanterna desligada", hub.text(R.id.tvHubStatus))
        // busy is static, so it is reset just after use; later clicks then reach the stock shadow
        // again.
        BusyCameraManager.busy = true
        hub.click(R.id.btnFlash)
        assertEquals("Lanterna indisponível — verifique a permissão de câmera", lastToast())
        BusyCameraManager.busy = false
        hub.click(R.id.btnFlash)
        assertTrue(shadowOf(cameras).getTorchMode("0"))

        // Battery saver is never switched directly; the click only opens its settings screen.
        hub.click(R.id.btnSaver)
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, nextStarted()!!.action)
    }

    /**
     * Seeding 0 gives the first click a known starting point, and each click then flips the value
     * between 0 and 1. Once writes are refused, the value stays 0 and the hub opens the screen
     * where write access is granted.
     */
    @Test
    fun rotationFlipsWhenWritingSettingsIsAllowed() {
        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        val hub = hub()
        hub.click(R.id.btnRotate)
        assertEquals(1, rotation())
        assertEquals("Rotação ligada", hub.text(R.id.tvHubStatus))
        hub.click(R.id.btnRotate)
        assertEquals(0, rotation())
        assertEquals("Rotação desligada", hub.text(R.id.tvHubStatus))

        refuseWritingSettings()
        hub.click(R.id.btnRotate)
        assertEquals(0, rotation())
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStarted()!!.action)
    }

    /**
     * Without policy access, the click only opens the access screen and the filter stays ALL. Once
     * access is granted, clicks alternate the filter between NONE and ALL.
     */
    @Test
    fun doNotDisturbSwitchesOnlyWithPolicyAccess() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val hub = hub()
        hub.click(R.id.btnDnd)
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextStarted()!!.action)
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.currentInterruptionFilter)

        shadowOf(nm).setNotificationPolicyAccessGranted(true)
        hub.click(R.id.btnDnd)
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, nm.currentInterruptionFilter)
        assertEquals("Não perturbe ligado", hub.text(R.id.tvHubStatus))
        hub.click(R.id.btnDnd)
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.currentInterruptionFilter)
        assertEquals("Não perturbe desligado", hub.text(R.id.tvHubStatus))
    }

    /**
     * Music volume 7 and brightness 100 are seeded so the initial slider positions can be checked.
     * The volume slider's max follows the stream's max volume. A brightness progress of 5 is
     * stored as 10, not 5, and the mode is forced to manual. After writes are refused, a slide to
     * 200 leaves 10 in place and opens the write-settings screen.
     */
    @Test
    fun slidersStartFromTheSystemAndWriteItBack() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 100)
        val hub = hub()
        val volume = hub.findViewById<SeekBar>(R.id.seekVolume)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.max)
        assertEquals(7, volume.progress)
        assertEquals(100, hub.findViewById<SeekBar>(R.id.seekBrightness).progress)

        hub.slide(R.id.seekVolume, 3)
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        hub.slide(R.id.seekBrightness, 5)
        assertEquals(10, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
            Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE))

        refuseWritingSettings()
        hub.slide(R.id.seekBrightness, 200)
        assertEquals(10, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStarted()!!.action)
    }

    /**
     * Power save is on before launch, so the status line reports it when the hub opens. Each media
     * button dispatches a down/up pair of its key code through AudioManager, in click order. The
     * centre button only shows a toast.
     */
    @Test
    fun mediaKeysCentreButtonAndBatterySaverLine() {
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val hub = hub()
        assertEquals("Economia de bateria do sistema: ligada", hub.text(R.id.tvHubStatus))

        hub.click(R.id.btnPlay)
        hub.click(R.id.btnPrev)
        hub.click(R.id.btnNext)
        // The shadow records events in dispatch order, so both the key-code list and the action
        // list are compared position by position.
        val keys = shadowOf(audio).dispatchedMediaKeyEvents
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_NEXT), keys.map { it.keyCode })
        assertEquals(shortPress + shortPress + shortPress, keys.map { it.action })

        hub.click(R.id.btnCenter)
        assertEquals("Trunks OS 1.0.0 — Leve. Rápido. Essencial.", lastToast())
    }
}
