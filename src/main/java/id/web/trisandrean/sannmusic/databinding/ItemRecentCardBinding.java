/*
 * Binds the item_recent_card layout under a LinearLayout root, exposing a cover image and
 * TextViews for badge, title and subtitle. The inflate overloads inflate the layout and forward it
 * to bind, which can also take an existing view. bind resolves badge, cover, subtitle and title in
 * that order and builds an instance only when all four are found, otherwise throwing with the
 * missing view's resource name.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

public final class ItemRecentCardBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts to LinearLayout, so any other root type throws
     * ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    public final TextView title;
    public final TextView badge;
    public final ShapeableImageView cover;
    public final TextView subtitle;

    /**
     * badge, subtitle and title are all TextView, so the argument order badge, cover, subtitle,
     * title must be kept; a swap would compile but bind fields to the wrong views.
     */
    private ItemRecentCardBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextView badge,
                                  @NonNull ShapeableImageView cover,
                                  @NonNull TextView subtitle,
                                  @NonNull TextView title) {
        this.rootView = rootView;
        this.badge = badge;
        this.cover = cover;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecentCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecentCardBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Attaching is done by the addView below, not by the inflater; attachToParent true with a
        // null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_recent_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecentCardBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so a missing view is reported by its own name; for
        // example a card without subtitle fails with the id ending in subtitle after badge and
        // cover were found.
        int id = R.id.badge;
        TextView badge = ViewBindings.findChildViewById(rootView, id);
        if (badge != null) {
            id = R.id.cover;
            ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover != null) {
                id = R.id.subtitle;
                TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                if (subtitle != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        return new ItemRecentCardBinding((LinearLayout) rootView, badge, cover,
                                subtitle, title);
                    }
                }
            }
        }
        // getResourceName turns the remembered id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
