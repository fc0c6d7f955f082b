/*
 * Binds the activity_hub layout: thirteen buttons, two seek bars and two text views under a
 * ScrollView root. As in the other bindings, inflate builds the tree without attaching, optionally
 * adds it to the parent, and passes it to bind. bind finds each view by id in field order and
 * constructs the binding only after all seventeen are found. The first missing id ends the chain
 * with a NullPointerException naming it.
 */
package com.velnovia.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnovia.launcher.R;

/**
 * Instances come only from bind, through the private constructor, so every field refers to a view
 * that was present when the binding was made.
 */
public final class ActivityHubBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;
    @NonNull public final Button btnAirplane;
    @NonNull public final Button btnBack;
    @NonNull public final Button btnBt;
    @NonNull public final Button btnCenter;
    @NonNull public final Button btnData;
    @NonNull public final Button btnDnd;
    @NonNull public final Button btnFlash;
    @NonNull public final Button btnNext;
    @NonNull public final Button btnPlay;
    @NonNull public final Button btnPrev;
    @NonNull public final Button btnRotate;
    @NonNull public final Button btnSaver;
    @NonNull public final Button btnWifi;
    /**
     * The two SeekBars are the only views of their type here. The Buttons and the pair of
     * TextViews can be swapped in the constructor call without a compile error, so argument order
     * must match parameter order.
     */
    @NonNull public final SeekBar seekBrightness;
    @NonNull public final SeekBar seekVolume;
    @NonNull public final TextView tvHubNote;
    @NonNull public final TextView tvHubStatus;

    /**
     * Parameters run in the same order as the fields and as the lookups in bind, and a new view
     * needs a matching entry in all three.
     */
    private ActivityHubBinding(
            @NonNull ScrollView rootView, @NonNull Button btnAirplane, @NonNull Button btnBack,
            @NonNull Button btnBt, @NonNull Button btnCenter, @NonNull Button btnData,
            @NonNull Button btnDnd, @NonNull Button btnFlash, @NonNull Button btnNext,
            @NonNull Button btnPlay, @NonNull Button btnPrev, @NonNull Button btnRotate,
            @NonNull Button btnSaver, @NonNull Button btnWifi, @NonNull SeekBar seekBrightness,
            @NonNull SeekBar seekVolume, @NonNull TextView tvHubNote, @NonNull TextView tvHubStatus) {
        this.rootView = rootView;
        this.btnAirplane = btnAirplane;
        this.btnBack = btnBack;
        this.btnBt = btnBt;
        this.btnCenter = btnCenter;
        this.btnData = btnData;
        this.btnDnd = btnDnd;
        this.btnFlash = btnFlash;
        this.btnNext = btnNext;
        this.btnPlay = btnPlay;
        this.btnPrev = btnPrev;
        this.btnRotate = btnRotate;
        this.btnSaver = btnSaver;
        this.btnWifi = btnWifi;
        this.seekBrightness = seekBrightness;
        this.seekVolume = seekVolume;
        this.tvHubNote = tvHubNote;
        this.tvHubStatus = tvHubStatus;
    }

    @NonNull @Override public ScrollView getRoot() {
        return rootView;
    }

    @NonNull public static ActivityHubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static ActivityHubBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // Inflated with attachToParent false so the layout root comes back rather than parent. A
        // true flag with a null parent throws NullPointerException on the next line.
        View root = inflater.inflate(R.layout.activity_hub, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static ActivityHubBinding bind(@NonNull View rootView) {
        // Declared without a value and set before each lookup, so after the chain it holds the id
        // of the first view not found.
        int id;
        id = R.id.btnAirplane;
        Button btnAirplane = ViewBindings.findChildViewById(rootView, id);
        // Each if opens a block that is closed in the run of braces before the throw, so this is
        // the same nested chain as in the other bindings despite the flat indentation.
        if (btnAirplane != null) {
        id = R.id.btnBack;
        Button btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
        id = R.id.btnBt;
        Button btnBt = ViewBindings.findChildViewById(rootView, id);
        if (btnBt != null) {
        id = R.id.btnCenter;
        Button btnCenter = ViewBindings.findChildViewById(rootView, id);
        if (btnCenter != null) {
        id = R.id.btnData;
        Button btnData = ViewBindings.findChildViewById(rootView, id);
        if (btnData != null) {
        id = R.id.btnDnd;
        Button btnDnd = ViewBindings.findChildViewById(rootView, id);
        if (btnDnd != null) {
        id = R.id.btnFlash;
        Button btnFlash = ViewBindings.findChildViewById(rootView, id);
        if (btnFlash != null) {
        id = R.id.btnNext;
        Button btnNext = ViewBindings.findChildViewById(rootView, id);
        if (btnNext != null) {
        id = R.id.btnPlay;
        Button btnPlay = ViewBindings.findChildViewById(rootView, id);
        if (btnPlay != null) {
        id = R.id.btnPrev;
        Button btnPrev = ViewBindings.findChildViewById(rootView, id);
        if (btnPrev != null) {
        id = R.id.btnRotate;
        Button btnRotate = ViewBindings.findChildViewById(rootView, id);
        if (btnRotate != null) {
        id = R.id.btnSaver;
        Button btnSaver = ViewBindings.findChildViewById(rootView, id);
        if (btnSaver != null) {
        id = R.id.btnWifi;
        Button btnWifi = ViewBindings.findChildViewById(rootView, id);
        if (btnWifi != null) {
        id = R.id.seekBrightness;
        SeekBar seekBrightness = ViewBindings.findChildViewById(rootView, id);
        if (seekBrightness != null) {
        id = R.id.seekVolume;
        SeekBar seekVolume = ViewBindings.findChildViewById(rootView, id);
        if (seekVolume != null) {
        id = R.id.tvHubNote;
        TextView tvHubNote = ViewBindings.findChildViewById(rootView, id);
        if (tvHubNote != null) {
        id = R.id.tvHubStatus;
        TextView tvHubStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvHubStatus != null) {
          // Reached only when all seventeen lookups returned views. The cast requires the inflated
          // root to be a ScrollView, otherwise bind throws ClassCastException.
          return new ActivityHubBinding((ScrollView) rootView, btnAirplane, btnBack, btnBt,
              btnCenter, btnData, btnDnd, btnFlash, btnNext, btnPlay, btnPrev, btnRotate, btnSaver,
              btnWifi, seekBrightness, seekVolume, tvHubNote, tvHubStatus);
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
        // Example: if btnFlash is missing, the six lookups before it succeed and id is
        // R.id.btnFlash. The message carries its full resource name, and btnNext onward is never
        // searched.
        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
