/*
 * Binds the item_folder_card layout, holding a ShapeableImageView cover and two TextViews for name
 * and subtitle under a LinearLayout root. The inflate overloads inflate the layout and forward the
 * view to bind, and bind can also take a recycled or already inflated view. bind resolves cover,
 * name and subtitle in that order and only builds an instance when all three exist, otherwise
 * throwing with the missing view's resource name.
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

public final class ItemFolderCardBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's root must be one or ClassCastException
     * follows.
     */
    @NonNull private final LinearLayout rootView;

    public final ShapeableImageView cover;
    public final TextView name;
    public final TextView subtitle;

    /**
     * name and subtitle share the TextView type; swapping them in the call from bind would compile
     * but bind each field to the wrong view.
     */
    private ItemFolderCardBinding(@NonNull LinearLayout rootView,
                                  @NonNull ShapeableImageView cover,
                                  @NonNull TextView name,
                                  @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.cover = cover;
        this.name = name;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFolderCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFolderCardBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent only provides layout params here; with attachToParent true addView attaches
        // the root, which throws NullPointerException for a null parent.
        View root = inflater.inflate(R.layout.item_folder_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFolderCardBinding bind(@NonNull View rootView) {
        // Each lookup overwrites id first, so the exception names the first missing view; if cover
        // exists but name is missing, the message ends with id/name and subtitle is never looked
        // up.
        int id = R.id.cover;
        ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover != null) {
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name != null) {
                id = R.id.subtitle;
                TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                if (subtitle != null) {
                    return new ItemFolderCardBinding((LinearLayout) rootView, cover, name, subtitle);
                }
            }
        }
        // getResourceName converts the remembered id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
