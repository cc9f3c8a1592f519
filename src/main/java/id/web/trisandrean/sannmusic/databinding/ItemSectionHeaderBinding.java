/*
 * Holds the views of the section header row layout, whose root is itself the header TextView. Both
 * inflate overloads inflate without attaching, add the view to the parent only when asked, and
 * hand the root to bind, which wraps it.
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
 * ViewBinding for {@code item_section_header.xml}.
 */
public final class ItemSectionHeaderBinding implements ViewBinding {
    @NonNull private final TextView rootView;

    /**
     * Same object as rootView, because bind passes the one TextView for both.
     */
    public final TextView header;

    private ItemSectionHeaderBinding(@NonNull TextView rootView,
                                     @NonNull TextView header) {
        this.rootView = rootView;
        this.header = header;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSectionHeaderBinding bind(@NonNull View rootView) {
        if (rootView == null) throw new NullPointerException("rootView");
        // A root that is not a TextView fails here with a ClassCastException.
        return new ItemSectionHeaderBinding((TextView) rootView, (TextView) rootView);
    }
}
