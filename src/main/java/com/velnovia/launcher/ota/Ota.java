/*
 * The update helper behind OtaActivity. It keeps the manifest address in SharedPreferences,
 * reports the installed version, reads the JSON manifest, downloads the apk into the app's own
 * files (files/ota) while checking its SHA-256, and hands a verified file to the system installer
 * through the FileProvider that the manifest declares.
 */
package com.velnovia.launcher.ota;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Scanner;

/** Verificação, download e instalação de atualizações do Trunks. */
public final class Ota {

    private static final String PREFS = "trunks_ota";
    private static final String KEY_URL = "manifest_url";
    private static final String AUTHORITY = "com.velnovia.launcher.ota";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private Ota() {}

    /** Receives the download's progress, 0 to 100. */
    public interface Progress { void onProgress(int pct); }

    /** One manifest: {"versionCode":2,"versionName":"1.1.0","apk":"...","sha256":"...","notes":"..."}. */
    public static final class Info {
        public final int versionCode;
        public final String versionName;
        /** Absolute address of the apk; a relative one in the manifest is resolved against it. */
        public final String apk;
        public final String sha256;
        public final String notes;

        Info(int versionCode, String versionName, String apk, String sha256, String notes) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.apk = apk;
            this.sha256 = sha256;
            this.notes = notes;
        }
    }

    // ---------- endereço e versão instalada ----------

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUrl(Context c) { return prefs(c).getString(KEY_URL, ""); }

    public static void setUrl(Context c, String url) { prefs(c).edit().putString(KEY_URL, url).apply(); }

    private static PackageInfo self(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String installedName(Context c) { return self(c).versionName; }

    @SuppressWarnings("deprecation")
    public static int installedCode(Context c) { return self(c).versionCode; }

    // ---------- manifesto ----------

    /** Reads the manifest; an HTTP error or a missing field throws with a message for the panel. */
    public static Info fetch(String url) throws Exception {
        HttpURLConnection con = open(url);
        try (Scanner in = new Scanner(con.getInputStream(), "UTF-8")) {
            JSONObject j = new JSONObject(in.useDelimiter("\\A").hasNext() ? in.next() : "");
            return new Info(j.getInt("versionCode"), j.getString("versionName"),
                    new URL(new URL(url), j.getString("apk")).toString(), j.getString("sha256"),
                    j.optString("notes", ""));
        } finally {
            con.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(15000);
        con.setReadTimeout(30000);
        int code = con.getResponseCode();
        if (code >= 400) {
            con.disconnect();
            throw new IOException("HTTP " + code + " em " + url);
        }
        return con;
    }

    // ---------- download e verificação ----------

    private static File apkFile(Context c, Info info) {
        return new File(new File(c.getFilesDir(), "ota"), "trunks-" + info.versionCode + ".apk");
    }

    /** The file of an earlier download of this version, when its SHA-256 still matches; else null. */
    public static File cachedVerified(Context c, Info info) throws Exception {
        File f = apkFile(c, info);
        if (!f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            return sha256(in, null, null, 0).equalsIgnoreCase(info.sha256) ? f : null;
        }
    }

    /** Downloads the apk, reporting 0–100; a checksum that doesn't match leaves no file behind. */
    public static File download(Context c, Info info, Progress progress) throws Exception {
        File f = apkFile(c, info);
        File part = new File(f.getPath() + ".part");
        f.getParentFile().mkdirs();
        HttpURLConnection con = open(info.apk);
        String sum;
        try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            progress.onProgress(0);
            sum = sha256(in, out, progress, con.getContentLengthLong());
        } catch (Exception e) {
            part.delete();
            throw e;
        } finally {
            con.disconnect();
        }
        if (!sum.equalsIgnoreCase(info.sha256)) {
            part.delete();
            throw new IOException("SHA-256 do arquivo baixado não confere com o manifesto.");
        }
        if (!part.renameTo(f)) throw new IOException("não foi possível gravar " + f.getName());
        return f;
    }

    /**
     * Reads in to its end and returns its SHA-256 in hex, copying it to out and reporting each new
     * percentage of total to progress when those are given.
     */
    private static String sha256(InputStream in, OutputStream out, Progress progress, long total)
            throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] buf = new byte[64 * 1024];
        long read = 0;
        int last = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            md.update(buf, 0, n);
            if (out != null) out.write(buf, 0, n);
            read += n;
            int pct = total > 0 ? (int) (read * 100 / total) : 0;
            if (progress != null && pct != last) progress.onProgress(last = pct);
        }
        StringBuilder s = new StringBuilder();
        for (byte b : md.digest()) s.append(String.format("%02x", b));
        return s.toString();
    }

    // ---------- instalação ----------

    /**
     * Opens the system installer on the file as a content: URI. Returns null when it opened, or
     * the reason as text; when this app may not install packages yet, it also opens that setting.
     */
    public static String install(Context c, File file) {
        if (!c.getPackageManager().canRequestPackageInstalls()) {
            try {
                c.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + c.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) { }
            return "Permita que o Trunks instale apps (fontes desconhecidas) e toque de novo em Abrir instalador.";
        }
        Uri uri = FileProvider.getUriForFile(c, AUTHORITY, file);
        Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_TYPE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(i);
            return null;
        } catch (ActivityNotFoundException e) {
            return "Nenhum instalador de pacotes encontrado neste aparelho.";
        }
    }
}
