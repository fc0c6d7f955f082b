/*
 * Gives the home screen typed access to the twenty-one views of the activity_home layout: six
 * buttons, a search field, a progress bar, four LinearLayout containers and nine text views, all
 * under a ScrollView root. inflate creates the view tree and hands it to bind. bind looks the
 * views up one at a time, in the same order as the fields, and builds the binding only when every
 * one is found. Callers keep the returned object and reach views through its final fields, and
 * nothing is looked up again after bind.
 */
package com.velnovia.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnovia.launcher.R;

/**
 * Binding com referências a todos os botões e IDs do layout activity_home.xml.
 * Cada campo "public final" aponta para uma View da tela.
 */
public final class ActivityHomeBinding implements ViewBinding {

    /**
     * Held privately and handed out by getRoot. bind casts the inflated root to ScrollView, so a
     * layout whose root is another type fails with ClassCastException. A ScrollView takes one
     * direct child, so all the views below sit inside that child.
     */
    @NonNull private final ScrollView rootView;
    /**
     * The six buttons share one type, as do the nine text views from tvBattery on. Swapping two of
     * them in the constructor call inside bind still compiles, but it wires a field to the wrong
     * view.
     */
    @NonNull public final Button btnAllApps;
    @NonNull public final Button btnHub;
    @NonNull public final Button btnLite;
    @NonNull public final Button btnOptimize;
    @NonNull public final Button btnSettings;
    @NonNull public final Button btnSpace;
    @NonNull public final LinearLayout cardPerf;
    /**
     * Typed as EditText. findChildViewById casts its result to the declared variable type without
     * checking, so an etSearch id placed on another kind of view fails in bind with
     * ClassCastException rather than returning null.
     */
    @NonNull public final EditText etSearch;
    @NonNull public final LinearLayout listComunicacao;
    @NonNull public final LinearLayout listEssenciais;
    @NonNull public final LinearLayout listSocial;
    @NonNull public final ProgressBar progressPerf;
    @NonNull public final TextView tvBattery;
    @NonNull public final TextView tvBatteryBig;
    @NonNull public final TextView tvClock;
    @NonNull public final TextView tvConn;
    @NonNull public final TextView tvDate;
    @NonNull public final TextView tvPerf;
    @NonNull public final TextView tvRam;
    @NonNull public final TextView tvSeconds;
    @NonNull public final TextView tvWeather;

    /**
     * Private so that bind, after all lookups succeed, is the only way to create the binding.
     * Parameters follow field order, and adding a view means a new field, parameter, assignment,
     * lookup level and argument, each in the matching position.
     */
    private ActivityHomeBinding(
            @NonNull ScrollView rootView,
            @NonNull Button btnAllApps,
            @NonNull Button btnHub,
            @NonNull Button btnLite,
            @NonNull Button btnOptimize,
            @NonNull Button btnSettings,
            @NonNull Button btnSpace,
            @NonNull LinearLayout cardPerf,
            @NonNull EditText etSearch,
            @NonNull LinearLayout listComunicacao,
            @NonNull LinearLayout listEssenciais,
            @NonNull LinearLayout listSocial,
            @NonNull ProgressBar progressPerf,
            @NonNull TextView tvBattery,
            @NonNull TextView tvBatteryBig,
            @NonNull TextView tvClock,
            @NonNull TextView tvConn,
            @NonNull TextView tvDate,
            @NonNull TextView tvPerf,
            @NonNull TextView tvRam,
            @NonNull TextView tvSeconds,
            @NonNull TextView tvWeather
    ) {
        this.rootView = rootView;
        this.btnAllApps = btnAllApps;
        this.btnHub = btnHub;
        this.btnLite = btnLite;
        this.btnOptimize = btnOptimize;
        this.btnSettings = btnSettings;
        this.btnSpace = btnSpace;
        this.cardPerf = cardPerf;
        this.etSearch = etSearch;
        this.listComunicacao = listComunicacao;
        this.listEssenciais = listEssenciais;
        this.listSocial = listSocial;
        this.progressPerf = progressPerf;
        this.tvBattery = tvBattery;
        this.tvBatteryBig = tvBatteryBig;
        this.tvClock = tvClock;
        this.tvConn = tvConn;
        this.tvDate = tvDate;
        this.tvPerf = tvPerf;
        this.tvRam = tvRam;
        this.tvSeconds = tvSeconds;
        this.tvWeather = tvWeather;
    }

    /**
     * Returns the same ScrollView on every call: the top of the tree that inflate produced or that
     * was passed to bind.
     */
    @Override @NonNull
    public ScrollView getRoot() { return rootView; }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attachment gives a detached root, so the root's layout_ attributes
        // from the XML are not applied against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The third argument is always false so inflate returns the layout root instead of parent;
        // parent, when given, still supplies layout params for that root.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        // Attaching by hand keeps the return value pointing at the layout root. attachToParent
        // true with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and read after the chain, so on failure it holds the
        // id of the first view that was not found.
        int id = R.id.btnAllApps;
        // findChildViewById searches the children of rootView and their descendants, not rootView
        // itself, and returns null when no view carries the id.
        Button btnAllApps = ViewBindings.findChildViewById(rootView, id);
        // Each null check guards the rest of the chain: a missing view skips every later lookup
        // and drops straight to the exception below.
        if (btnAllApps != null) {
            id = R.id.btnHub;
            Button btnHub = ViewBindings.findChildViewById(rootView, id);
            if (btnHub != null) {
                id = R.id.btnLite;
                Button btnLite = ViewBindings.findChildViewById(rootView, id);
                if (btnLite != null) {
                    id = R.id.btnOptimize;
                    Button btnOptimize = ViewBindings.findChildViewById(rootView, id);
                    if (btnOptimize != null) {
                        id = R.id.btnSettings;
                        Button btnSettings = ViewBindings.findChildViewById(rootView, id);
                        if (btnSettings != null) {
                            id = R.id.btnSpace;
                            Button btnSpace = ViewBindings.findChildViewById(rootView, id);
                            if (btnSpace != null) {
                                id = R.id.cardPerf;
                                LinearLayout cardPerf = ViewBindings.findChildViewById(rootView, id);
                                if (cardPerf != null) {
                                    id = R.id.etSearch;
                                    EditText etSearch = ViewBindings.findChildViewById(rootView, id);
                                    if (etSearch != null) {
                                        id = R.id.listComunicacao;
                                        LinearLayout listComunicacao = ViewBindings.findChildViewById(rootView, id);
                                        if (listComunicacao != null) {
                                            id = R.id.listEssenciais;
                                            LinearLayout listEssenciais = ViewBindings.findChildViewById(rootView, id);
                                            if (listEssenciais != null) {
                                                id = R.id.listSocial;
                                                LinearLayout listSocial = ViewBindings.findChildViewById(rootView, id);
                                                if (listSocial != null) {
                                                    id = R.id.progressPerf;
                                                    ProgressBar progressPerf = ViewBindings.findChildViewById(rootView, id);
                                                    if (progressPerf != null) {
                                                        id = R.id.tvBattery;
                                                        TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvBattery != null) {
                                                            id = R.id.tvBatteryBig;
                                                            TextView tvBatteryBig = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvBatteryBig != null) {
                                                                id = R.id.tvClock;
                                                                TextView tvClock = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvClock != null) {
                                                                    id = R.id.tvConn;
                                                                    TextView tvConn = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvConn != null) {
                                                                        // Worked case: if the layout lacks tvDate, the
                                                                        // sixteen lookups from btnAllApps to tvConn succeed
                                                                        // and this one returns null. id stays R.id.tvDate,
                                                                        // tvPerf onward is never searched, and the message
                                                                        // names tvDate.
                                                                        id = R.id.tvDate;
                                                                        TextView tvDate = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvDate != null) {
                                                                            id = R.id.tvPerf;
                                                                            TextView tvPerf = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvPerf != null) {
                                                                                id = R.id.tvRam;
                                                                                TextView tvRam = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvRam != null) {
                                                                                    id = R.id.tvSeconds;
                                                                                    TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvSeconds != null) {
                                                                                        id = R.id.tvWeather;
                                                                                        TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvWeather != null) {
                                                                                            // Reached only with all twenty-one views non-null,
                                                                                            // which is what lets every field be declared
                                                                                            // NonNull.
                                                                                            return new ActivityHomeBinding(
                                                                                                    (ScrollView) rootView,
                                                                                                    btnAllApps, btnHub, btnLite, btnOptimize,
                                                                                                    btnSettings, btnSpace, cardPerf, etSearch,
                                                                                                    listComunicacao, listEssenciais, listSocial,
                                                                                                    progressPerf, tvBattery, tvBatteryBig,
                                                                                                    tvClock, tvConn, tvDate, tvPerf, tvRam,
                                                                                                    tvSeconds, tvWeather);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup; getResourceName converts the numeric id into its
        // full resource name for the message. The NullPointerException carries that name to the
        // caller of bind or inflate.
        String missing = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
