/*
 * Wraps an inflated activity_generic layout so callers reach its back button, vertical container,
 * title and subtitle through typed fields instead of repeated lookups. Both inflate overloads end
 * in bind, which resolves each required child by id in a fixed order and throws on the first one
 * that is missing. The root must itself be a ScrollView because bind casts it.
 */
package com.velnovia.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnovia.launcher.R;

/**
 * Binding simples para activities que mostram um título, subtítulo e um
 * container vertical.
 */
public final class ActivityGenericBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, whose ScrollView return type narrows the View
     * declared by ViewBinding.
     */
    @NonNull private final ScrollView rootView;
    @NonNull public final Button btnBack;
    @NonNull public final LinearLayout container;
    @NonNull public final TextView tvSubtitle;
    @NonNull public final TextView tvTitle;

    private ActivityGenericBinding(
            @NonNull ScrollView rootView,
            @NonNull Button btnBack,
            @NonNull LinearLayout container,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.container = container;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override @NonNull
    public ScrollView getRoot() { return rootView; }

    @NonNull
    public static ActivityGenericBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGenericBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToParent is always false here so inflate returns the layout root rather than
        // parent, while a non-null parent still supplies layout params. Attaching happens below,
        // and passing true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_generic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGenericBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so when the chain stops it names the first missing
        // view.
        int id = R.id.btnBack;
        Button btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.tvSubtitle;
                TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
                if (tvSubtitle != null) {
                    id = R.id.tvTitle;
                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        return new ActivityGenericBinding(
                                (ScrollView) rootView, btnBack, container, tvSubtitle, tvTitle);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the int id into its full
        // resource name, which ends in id/container if only the container was absent.
        String missing = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
