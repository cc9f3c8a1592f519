/*
 * Binds the item_library row layout under a LinearLayout root, exposing a cover image, a folder
 * icon and three TextViews for name, subtitle and duration. The inflate overloads inflate the
 * layout and call bind, and bind also accepts a view inflated elsewhere. bind looks up cover,
 * duration, folderIcon, name and subtitle in that order, throws on the first missing one, and
 * passes the views to the constructor in a different order. Every field of a built instance is
 * therefore non-null.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

public final class ItemLibraryBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout; any other root type throws ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    public final ShapeableImageView cover;
    public final TextView name;
    public final ImageView folderIcon;
    public final TextView subtitle;
    public final TextView duration;

    /**
     * name, subtitle and duration are all TextView, so any two swapped in the call from bind would
     * compile yet bind the wrong views; keep the order cover, folderIcon, name, subtitle,
     * duration.
     */
    private ItemLibraryBinding(@NonNull LinearLayout rootView,
                               @NonNull ShapeableImageView cover,
                               @NonNull ImageView folderIcon,
                               @NonNull TextView name,
                               @NonNull TextView subtitle,
                               @NonNull TextView duration) {
        this.rootView = rootView;
        this.cover = cover;
        this.folderIcon = folderIcon;
        this.name = name;
        this.subtitle = subtitle;
        this.duration = duration;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLibraryBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent serves only for layout params; with attachToParent true the root is attached
        // by addView, and a null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.item_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLibraryBinding bind(@NonNull View rootView) {
        // id is reassigned before each of the five lookups, so the exception names the first view
        // not found; for example with cover present and duration missing the message ends with
        // id/duration and the other three are never looked up.
        int id = R.id.cover;
        ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover != null) {
            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration != null) {
                id = R.id.folderIcon;
                ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
                if (folderIcon != null) {
                    id = R.id.name;
                    TextView name = ViewBindings.findChildViewById(rootView, id);
                    if (name != null) {
                        id = R.id.subtitle;
                        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            // Lookup order and argument order differ: duration is found second but
                            // passed last.
                            return new ItemLibraryBinding((LinearLayout) rootView, cover,
                                    folderIcon, name, subtitle, duration);
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; getResourceName makes the id readable.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
