/*
 * The update panel against an HTTP server on 127.0.0.1 inside the test JVM, whose address is
 * saved through Ota.setUrl: check, download and verify, the errors, the cached file and the
 * hand-over to the system installer.
 */
package com.velnovia.launcher.ota

import android.content.Intent
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.View
import android.widget.Button
import com.sun.net.httpserver.HttpServer
import com.velnovia.launcher.app
import com.velnovia.launcher.idle
import com.velnovia.launcher.nextStarted
import com.velnovia.launcher.start
import com.velnovia.launcher.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.security.MessageDigest

/**
 * Runs the update activity against a real HttpServer on a loopback port. The server serves a
 * manifest from a mutable string and a fixed 200,000-byte payload whose SHA-256 hex is computed
 * once per test instance. Tests save the manifest address with Ota.setUrl before starting a panel,
 * then call awaitCheck, which pumps the main looper until the check button is enabled again.
 * Assertions read the visible texts, the file saved under filesDir/ota, the count of payload
 * requests and the intents the panel starts. JUnit creates a new instance for each test, and the
 * server is started before and stopped after each one, so counters and ports never carry over.
 */
@RunWith(RobolectricTestRunner::class)
class OtaActivityTest {

    /**
     * A fixed byte pattern, so the saved file can be compared with the served bytes byte for byte.
     */
    private val apk = ByteArray(200_000) { (it % 251).toByte() }
    /**
     * Each byte becomes two lowercase hex digits, 64 characters in all. This is the form written
     * into the manifest; a same-length wrong value is used to force a verification failure.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    /**
     * The /latest.json handler reads this on every request, so a test can change the offered
     * version between checks without restarting the server.
     */
    private var manifest = ""
    /**
     * The server thread increments this; the cache test expects exactly 1 after two checks.
     */
    private var apkRequests = 0
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun serve() {
        // Port 0 lets the system pick a free port. The actual port is read back after start to
        // build base.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of 0 tells HttpServer to send a chunked body of unknown length.
        server.createContext("/latest.json") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write(manifest.toByteArray()) } }
        // Sends the exact content length before writing the payload.
        server.createContext("/trunks.apk") {
            apkRequests++
            it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { o -> o.write(apk) }
        }
        // HttpServer routes to the longest matching path prefix, so "/" catches every other path.
        // A length of -1 means no body.
        server.createContext("/") { it.sendResponseHeaders(404, -1); it.close() }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Only the version code and hash vary; the version name, payload path and notes are fixed. The
     * hash defaults to the correct one.
     */
    private fun manifest(code: Int, sha256: String = sha) {
        manifest = """{"versionCode":$code,"versionName":"1.3.0","apk":"trunks.apk","sha256":"$sha256","notes":"Mais rápido."}"""
    }

    private fun panel(): OtaActivity = start<OtaActivity>().get()

    /** A panel opened with a saved address whose manifest offers version code 6, checked. */
    private fun newerVersionPanel(): OtaActivity {
        // Version code 6 is why the downloaded file is named trunks-6.apk.
        manifest(6)
        Ota.setUrl(app, "$base/latest.json")
        return panel().apply { awaitCheck() }
    }

    private fun OtaActivity.shows(): List<String> = texts(window.decorView)

    /**
     * Searches the view tree depth-first for a button whose text matches exactly; the !! fails the
     * test if none is found.
     */
    private fun OtaActivity.button(label: String): Button {
        fun find(v: View): Button? = when (v) {
            is Button -> v.takeIf { it.text.toString() == label }
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(window.decorView)!!
    }

    /** Runs the main looper until the background check has ended (the check button is back). */
    private fun OtaActivity.awaitCheck() {
        // The 10-second cap makes a hung check fail the assertion instead of looping forever. The
        // 10 ms sleep gives the worker time between looper runs.
        val deadline = System.currentTimeMillis() + 10_000
        do { Thread.sleep(10); idle() } while (!button("VERIFICAR AGORA").isEnabled && System.currentTimeMillis() < deadline)
        assertTrue(button("VERIFICAR AGORA").isEnabled)
    }

    /**
     * Picks the first visible text that starts with one of the three status prefixes; first throws
     * if none is present.
     */
    private fun OtaActivity.status() = shows().first { it.startsWith("Trunks 1.3.0") || it.startsWith("Você") || it.startsWith("Não") }

    private val saved get() = File(app.filesDir, "ota/trunks-6.apk")

    /**
     * After the download, a manifest offering 5 yields the up-to-date message naming the installed
     * 1.2.2, and the install label is no longer among the texts.
     */
    @Test
    fun newerVersionIsDownloadedVerifiedAndOffered() {
        val panel = newerVersionPanel()
        assertEquals("Trunks 1.3.0 baixado e verificado. Toque em Abrir instalador.", panel.status())
        assertTrue(panel.shows().contains("Mais rápido."))
        assertTrue(panel.button("ABRIR INSTALADOR").visibility == View.VISIBLE)
        assertTrue(saved.readBytes().contentEquals(apk))

        manifest(5)
        panel.button("VERIFICAR AGORA").performClick()
        panel.awaitCheck()
        assertEquals("Você já está na versão mais recente (1.2.2).", panel.status())
        assertFalse(panel.shows().contains("ABRIR INSTALADOR"))
    }

    /**
     * Covers each failure path in turn: no saved address shows a prompt, an unknown path gives
     * HTTP 404, and a refused connection gives the generic prefix. A wrong hash gives a SHA-256
     * error and leaves no file behind; orEmpty covers the case where the ota directory does not
     * exist.
     */
    @Test
    fun failuresAreShownAndTheCheckCanBeRepeated() {
        val panel = panel()
        assertTrue(panel.shows().contains("Cole o endereço do seu latest.json (HTTPS)."))

        Ota.setUrl(app, "$base/missing.json")
        val again = panel().apply { awaitCheck() }
        assertTrue(again.status(), again.status().startsWith("Não foi possível atualizar: HTTP 404"))

        // The socket is closed when use returns, leaving a port that nothing listens on.
        val closed = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        Ota.setUrl(app, "http://127.0.0.1:$closed/latest.json")
        val unreachable = panel().apply { awaitCheck() }
        assertTrue(unreachable.status().startsWith("Não foi possível atualizar: "))

        manifest(6, sha256 = "0".repeat(64))
        Ota.setUrl(app, "$base/latest.json")
        val corrupt = panel().apply { awaitCheck() }
        assertTrue(corrupt.status(), corrupt.status().startsWith("Não foi possível atualizar: SHA-256"))
        assertFalse(File(app.filesDir, "ota").listFiles().orEmpty().any())
    }

    /**
     * A second check of the same version reuses the saved file, so the payload is requested only
     * once.
     */
    @Test
    fun aSecondCheckOfTheSameVersionUsesTheDownloadedFile() {
        val panel = newerVersionPanel()
        panel.button("VERIFICAR AGORA").performClick()
        panel.awaitCheck()
        assertEquals("Trunks 1.3.0 baixado e verificado. Toque em Abrir instalador.", panel.status())
        assertEquals(1, apkRequests)
    }

    /**
     * Without permission to install packages, the click opens the unknown-sources screen and shows
     * a hint. Once permission is granted, the click sends ACTION_VIEW with the package MIME type
     * and a read grant flag.
     */
    @Test
    fun installHandsTheVerifiedFileToTheInstallerOrSaysWhyNot() {
        val panel = newerVersionPanel()
        panel.button("ABRIR INSTALADOR").performClick()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, nextStarted()!!.action)
        assertTrue(panel.shows().any { it.startsWith("Permita que o Trunks instale apps") })

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        panel.button("ABRIR INSTALADOR").performClick()
        val install = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The content: URI that the installer gets resolves, through the FileProvider, to the file.
        app.contentResolver.query(install.data!!, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(saved.name, it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(apk.size.toLong(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
    }
}
