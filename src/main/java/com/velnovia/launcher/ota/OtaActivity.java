/*
 * Builds a one-screen update panel in code and drives a check, download and install sequence
 * through the helper Ota. On creation the saved manifest address is read, and when it is non-empty
 * a check starts at once; otherwise only a prompt is shown. check runs on the UI thread, sets the
 * busy flag and resets the widgets, then a background thread fetches the manifest, compares its
 * versionCode with the installed code, and gets a file from Ota.cachedVerified or Ota.download.
 * Every result goes back through ui, and the install button later passes the stored file to
 * Ota.install.
 */
package com.velnovia.launcher.ota;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Painel de Atualizações. Usa {@link Ota} e uma thread de fundo.
 *
 * Versão SILENCIOSA: ao abrir, já verifica sozinho (se houver endereço salvo). O campo de endereço,
 * o formato e o botão "Salvar" são OCULTADOS. Fluxo baixar → instalar é inalterado.
 */
public final class OtaActivity extends Activity {

    // ---------- paleta Trunks OS (charcoal + dourado) ----------
    private static final int BLACK      = 0xFF07070A;
    private static final int INK        = 0xFF141000;
    private static final int CARD       = 0xFF15151E;
    private static final int CARD_2     = 0xFF1D1D28;
    private static final int LINE       = 0x1AFFFFFF;
    private static final int GOLD       = 0xFFF2B705;
    private static final int GOLD_LIGHT = 0xFFFFCF3F;
    private static final int CREAM      = 0xFFFFF8E6;
    private static final int GREY       = 0xFFAAA396;

    /**
     * Cleared in onDestroy so that updates posted by the background thread after the screen is
     * gone are dropped inside ui instead of touching dead views.
     */
    private volatile boolean alive = true;
    /**
     * Read and written only on the UI thread: in check, and in finishBusy, which runs inside ui
     * callbacks. It stops a second check from starting while one is running.
     */
    private boolean busy;

    private TextView tvStatus, tvNotes;
    private ProgressBar progress;
    private EditText etUrl;
    private Button btnCheck, btnInstall;
    /**
     * Holds the file from the last successful check. check sets it to null first, so the install
     * button can never hand over a file from an earlier run.
     */
    private File downloaded;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildUi();
        // buildUi must run first, because etUrl and the status views it creates are used right
        // here and inside check.
        String url = Ota.getUrl(this);
        etUrl.setText(url);
        // Versão silenciosa: checa sozinho ao abrir (sem o usuário apertar nada).
        if (!url.isEmpty()) check(false);
        else setStatus("Cole o endereço do seu latest.json (HTTPS).", GREY);
    }

    /**
     * The flag is cleared before the super call. The daemon thread keeps running, but its later ui
     * posts become no-ops.
     */
    @Override protected void onDestroy() { alive = false; super.onDestroy(); }

    // ============================== UI ==============================

    private void buildUi() {
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(BLACK);
        scroll.setFillViewport(true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(18), dp(20), dp(28));
        // WRAP_CONTENT height together with setFillViewport(true) lets short content still fill
        // the screen while long content scrolls.
        scroll.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // cabeçalho
        TextView title = text("Trunks Update", 26, GOLD);
        title.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
        title.setLetterSpacing(-0.01f);
        root.addView(title);
        TextView sub = text("Atualizações do Trunks OS", 13, GREY);
        sub.setPadding(0, dp(2), 0, 0);
        root.addView(sub);

        // ---- versão instalada ----
        LinearLayout h = card();
        h.addView(section("VERSÃO INSTALADA"));
        TextView instText = text(Ota.installedName(this) + "  (código " + Ota.installedCode(this) + ")",
                18, CREAM);
        instText.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        instText.setPadding(0, dp(4), 0, 0);
        h.addView(instText);
        root.addView(h, cardParams(dp(16)));

        // ---- endereço do manifesto (oculto na operação silenciosa) ----
        LinearLayout u = card();
        TextView urlSec = section("ENDEREÇO DO MANIFESTO");
        u.addView(urlSec);
        // The field is still created and filled even though it is hidden further down. The check
        // handler reads its text back and saves it as the address.
        etUrl = new EditText(this);
        etUrl.setSingleLine(true);
        etUrl.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        etUrl.setHint("https://seu-servidor/trunks/latest.json");
        etUrl.setHintTextColor(0xFF6F6A5E);
        etUrl.setTextSize(13);
        etUrl.setTextColor(CREAM);
        etUrl.setBackground(rounded(CARD_2, dp(12), LINE, dp(1)));
        etUrl.setPadding(dp(14), dp(12), dp(14), dp(12));
        u.addView(etUrl, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView format = text("Formato: {\"versionCode\":2,\"versionName\":\"1.1.0\",\"apk\":\"...apk\","
                + "\"sha256\":\"...\",\"notes\":\"...\"}", 10, GREY);
        format.setPadding(0, dp(8), 0, 0);
        format.setLineSpacing(0, 1.15f);
        u.addView(format);

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(12), 0, 0);
        Button btnSave = action("SALVAR", CARD_2, GOLD_LIGHT, false);
        // The typed text is saved as it stands. Only check looks at whether the stored address is
        // empty.
        btnSave.setOnClickListener(v -> { Ota.setUrl(this, etUrl.getText().toString());
            setStatus("Endereço salvo.", CREAM); Toast.makeText(this, "Endereço salvo",
                    Toast.LENGTH_SHORT).show(); });
        row.addView(btnSave, new LinearLayout.LayoutParams(0, dp(46), 1f));
        btnCheck = action("VERIFICAR AGORA", GOLD, INK, true);
        // The address is saved before the check because check reads it back through Ota.getUrl,
        // not from the field. With the field hidden, this writes back the value loaded in
        // onCreate.
        btnCheck.setOnClickListener(v -> { Ota.setUrl(this, etUrl.getText().toString()); check(true); });
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(0, dp(46), 1.6f);
        cp.leftMargin = dp(10);
        row.addView(btnCheck, cp);
        u.addView(row);
        root.addView(u, cardParams(dp(12)));
        // Operação silenciosa: o cartão vira seção de status; campo, formato e "Salvar" ficam ocultos
        urlSec.setText("ATUALIZAÇÕES AUTOMÁTICAS");
        // Only the field, the format hint and the save button are hidden. The row and btnCheck
        // stay visible, so a manual check is still possible.
        etUrl.setVisibility(View.GONE);
        format.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);

        // ---- status / progresso / instalar ----
        LinearLayout s = card();
        tvStatus = text("Pronto.", 13, CREAM);
        tvStatus.setLineSpacing(0, 1.2f);
        s.addView(tvStatus);
        // Progress is a 0–100 percentage, matching the pct values the download callback sends.
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setProgress(0);
        progress.setVisibility(View.GONE);
        progress.setProgressTintList(ColorStateList.valueOf(GOLD));
        progress.setProgressBackgroundTintList(ColorStateList.valueOf(0xFF26262E));
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(6));
        pp.topMargin = dp(12);
        s.addView(progress, pp);
        tvNotes = text("", 12, GREY);
        tvNotes.setLineSpacing(0, 1.2f);
        tvNotes.setPadding(0, dp(10), 0, 0);
        tvNotes.setVisibility(View.GONE);
        s.addView(tvNotes);
        btnInstall = action("ABRIR INSTALADOR", GOLD, INK, true);
        LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(46));
        ip.topMargin = dp(12);
        btnInstall.setVisibility(View.GONE);
        // Ota.install returns null on success or an error text, which is shown as the status.
        // downloaded is only non-null once the button has been made visible.
        btnInstall.setOnClickListener(v -> { String err = Ota.install(this, downloaded);
            if (err != null) setStatus(err, GOLD_LIGHT); });
        s.addView(btnInstall, ip);
        root.addView(s, cardParams(dp(12)));

        Button btnHome = action("VOLTAR PARA A TELA INICIAL", CARD, GOLD_LIGHT, false);
        btnHome.setOnClickListener(v -> finish());
        LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        hp.topMargin = dp(18);
        root.addView(btnHome, hp);

        setContentView(scroll);
    }

    // ---------- helpers de UI ----------
    private TextView text(String t, int sp, int color) {
        TextView v = new TextView(this);
        v.setText(t);
        v.setTextSize(sp);
        v.setTextColor(color);
        return v;
    }

    private TextView section(String t) {
        TextView v = text(t, 11, GOLD);
        v.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
        v.setLetterSpacing(0.10f);
        return v;
    }

    private LinearLayout card() {
        LinearLayout c = new LinearLayout(this);
        c.setOrientation(LinearLayout.VERTICAL);
        c.setBackground(rounded(CARD, dp(18), LINE, dp(1)));
        c.setPadding(dp(16), dp(14), dp(16), dp(16));
        return c;
    }

    private LinearLayout.LayoutParams cardParams(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }

    private Button action(String label, int fill, int textColor, boolean bold) {
        Button b = new Button(this);
        b.setText(label);
        b.setAllCaps(true);
        b.setTextSize(12);
        b.setTextColor(textColor);
        b.setTypeface(Typeface.create("sans-serif-medium", bold ? Typeface.BOLD : Typeface.NORMAL));
        b.setLetterSpacing(0.04f);
        b.setGravity(Gravity.CENTER);
        b.setPadding(dp(10), 0, dp(10), 0);
        b.setMinWidth(0);
        b.setMinimumWidth(0);
        b.setMinHeight(0);
        b.setMinimumHeight(0);
        b.setStateListAnimator(null);
        // Only the CARD_2 fill gets the faint LINE border. Other buttons pass color 0, which is
        // fully transparent in ARGB, so their stroke is still drawn but cannot be seen.
        b.setBackground(rounded(fill, dp(12), fill == CARD_2 ? LINE : 0, dp(1)));
        return b;
    }

    private GradientDrawable rounded(int fill, int radius, int strokeColor, int strokeW) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.RECTANGLE);
        g.setColor(fill);
        g.setCornerRadius(radius);
        // A stroke width of zero or less leaves the shape without a border.
        if (strokeW > 0) g.setStroke(strokeW, strokeColor);
        return g;
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. For example, at density 2.75 dp(20)
     * is 20 × 2.75 = 55 px, and dp(6) is 16.5, which rounds to 17 px.
     */
    private int dp(int v) { return Math.round(v * getResources().getDisplayMetrics().density); }

    private void setStatus(String s, int color) { tvStatus.setText(s); tvStatus.setTextColor(color); }

    // ============================== LÓGICA ==============================

    /** @param manual true = clique do usuário ; false = checagem automática ao abrir (silenciosa) */
    private void check(boolean manual) {
        // If a check is already running, the call does nothing, so repeated taps or an automatic
        // check cannot start a second thread.
        if (busy) return;
        String url = Ota.getUrl(this);
        if (url.isEmpty()) { setStatus("Configure o endereço do manifesto primeiro.", GOLD_LIGHT); return; }
        busy = true;
        // The old result is cleared and the install button hidden before any network work, so a
        // failed check leaves nothing installable on screen.
        downloaded = null;
        btnInstall.setVisibility(View.GONE);
        btnCheck.setEnabled(false);
        tvNotes.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progress.setProgress(0);
        setStatus(manual ? "Verificando atualização…" : "Verificando em segundo plano…", CREAM);

        // Everything on this thread touches views only through ui. url is read once above, so
        // later edits to the saved address do not affect this run.
        Thread t = new Thread(() -> {
            try {
                final Ota.Info info = Ota.fetch(url);
                int installed = Ota.installedCode(this);
                // Only a strictly higher code counts as an update. For example, a manifest code of
                // 2 with 2 installed reports "up to date", while 3 starts a download.
                if (info.versionCode <= installed) {
                    ui(() -> { progress.setVisibility(View.GONE);
                        setStatus("Você já está na versão mais recente (" + Ota.installedName(this) + ").", CREAM);
                        finishBusy(); });
                    return;
                }
                // Notes appear as soon as a newer version is known, before the file is obtained.
                // They stay hidden when the notes text is empty.
                ui(() -> { setStatus("Baixando Trunks " + info.versionName + "…", GOLD_LIGHT);
                    if (!info.notes.isEmpty()) { tvNotes.setText(info.notes); tvNotes.setVisibility(View.VISIBLE); } });

                File apk = Ota.cachedVerified(this, info);
                // The download runs only when Ota.cachedVerified returns null. Each progress value
                // is posted to the UI thread on its own.
                if (apk == null) apk = Ota.download(this, info, pct -> ui(() -> {
                    progress.setProgress(pct);
                    // At 100 the text is left as it was, showing the last lower percentage until
                    // the success message below replaces it.
                    if (pct < 100) setStatus("Baixando Trunks " + info.versionName + "… " + pct + "%",
                            GOLD_LIGHT);
                }));
                // apk is reassigned above, so it is not effectively final. This copy is what lets
                // the lambda capture it.
                final File done = apk;
                ui(() -> { downloaded = done; progress.setVisibility(View.GONE);
                    setStatus("Trunks " + info.versionName + " baixado e verificado. Toque em "
                            + "Abrir instalador.", GOLD_LIGHT);
                    btnInstall.setVisibility(View.VISIBLE); finishBusy(); });
            } catch (Throwable t2) {
                // Any Throwable, including errors thrown by the helper calls, ends here. The
                // spinner is hidden and busy cleared so the user can try again.
                ui(() -> { progress.setVisibility(View.GONE);
                    setStatus(friendly(t2), GOLD_LIGHT); finishBusy(); });
            }
        }, "trunks-ota"); t.setDaemon(true); t.start();
    }

    /**
     * The null check covers calls made before buildUi has assigned the button.
     */
    private void finishBusy() { busy = false; if (btnCheck != null) btnCheck.setEnabled(true); }

    private String friendly(Throwable e) {
        String m = e.getMessage();
        // Falls back to the exception's simple class name when the message is null or only spaces.
        // For example, an IOException with no message gives "Não foi possível atualizar:
        // IOException".
        return "Não foi possível atualizar: " + (m == null || m.trim().isEmpty() ? e.getClass().getSimpleName() : m);
    }

    private void ui(Runnable r) {
        // The alive test runs on the UI thread when the task is executed, not when it is posted,
        // so tasks already queued before onDestroy are also skipped.
        runOnUiThread(() -> { if (alive) r.run(); });
    }
}
