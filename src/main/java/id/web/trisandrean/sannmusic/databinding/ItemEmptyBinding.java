/*
 * Wraps the item_empty layout, whose root is a lone TextView exposed as emptyText. The inflate
 * overloads inflate the layout and call bind, which only casts the root, so rootView and emptyText
 * are one and the same view.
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
 * Minimal view binding for {@code item_empty.xml} (a single TextView).
 */
public final class ItemEmptyBinding implements ViewBinding {
    /**
     * Shares the object with emptyText; kept separately to satisfy getRoot.
     */
    @NonNull private final TextView rootView;

    public final TextView emptyText;

    private ItemEmptyBinding(@NonNull TextView rootView, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.emptyText = emptyText;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves attaching to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent, when given, shapes layout params only; attaching happens through addView
        // below and requires a non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.item_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEmptyBinding bind(@NonNull View rootView) {
        // A null root fails here with a message naming rootView, before the cast below could fail
        // instead.
        if (rootView == null) throw new NullPointerException("rootView");
        // No child lookup takes place: the root itself must be a TextView, otherwise
        // ClassCastException is thrown.
        TextView emptyText = (TextView) rootView;
        return new ItemEmptyBinding((TextView) rootView, emptyText);
    }
}
