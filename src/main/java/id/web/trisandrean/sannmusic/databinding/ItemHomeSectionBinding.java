/*
 * Binds the item_home_section layout, exposing a title, a link TextView and a nested RecyclerView
 * of items under a LinearLayout root. The two inflate overloads inflate the layout and hand the
 * view to bind, which can also be called on an existing view. bind resolves items, link and title
 * in that order, throws on the first missing view and only then builds an instance whose fields
 * are all non-null.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

public final class ItemHomeSectionBinding implements ViewBinding {
    /**
     * Returned by getRoot; the cast in bind makes a non-LinearLayout root throw
     * ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    public final TextView link;
    public final RecyclerView items;
    public final TextView title;

    /**
     * link and title are both TextView, so the argument order (link, items, title) must be kept;
     * swapping them would still compile and mix up the two views.
     */
    private ItemHomeSectionBinding(@NonNull LinearLayout rootView,
                                   @NonNull TextView link,
                                   @NonNull RecyclerView items,
                                   @NonNull TextView title) {
        this.rootView = rootView;
        this.link = link;
        this.items = items;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToParent is handled by the addView below rather than by the inflater, and it needs
        // a non-null parent when true.
        View root = inflater.inflate(R.layout.item_home_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeSectionBinding bind(@NonNull View rootView) {
        // The lookup order does not follow the constructor order; id keeps the current lookup, so
        // a missing title after items and link were found throws with the id ending in title.
        int id = R.id.items;
        RecyclerView items = ViewBindings.findChildViewById(rootView, id);
        if (items != null) {
            id = R.id.link;
            TextView link = ViewBindings.findChildViewById(rootView, id);
            if (link != null) {
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    return new ItemHomeSectionBinding((LinearLayout) rootView, link, items, title);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
