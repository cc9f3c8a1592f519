/*
 * Wraps the item_chip layout, whose root view is itself the single TextView exposed as chip. Both
 * inflate overloads inflate the layout and end in bind, which needs no child lookups and only
 * casts the root. rootView and chip therefore refer to the same view.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import id.web.trisandrean.sannmusic.R;

/**
 * Minimal view binding for {@code item_chip.xml} (a single TextView).
 */
public final class ItemChipBinding implements ViewBinding {
    /**
     * Same object as chip; getRoot returns it for use as the list item's root.
     */
    @NonNull private final TextView rootView;

    public final TextView chip;

    private ItemChipBinding(@NonNull TextView rootView, @NonNull TextView chip) {
        this.rootView = rootView;
        this.chip = chip;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the chip gets no layout params from a container until someone
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChipBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Parent only supplies layout params; attachToParent true then adds the view, and a null
        // parent with true throws NullPointerException.
        View root = inflater.inflate(R.layout.item_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChipBinding bind(@NonNull View rootView) {
        // Explicit null check gives a NullPointerException naming rootView instead of a failure at
        // the cast.
        if (rootView == null) throw new NullPointerException("rootView");
        // The layout root must be a TextView; any other root type throws ClassCastException here.
        TextView chip = (TextView) rootView;
        return new ItemChipBinding((TextView) rootView, chip);
    }
}
