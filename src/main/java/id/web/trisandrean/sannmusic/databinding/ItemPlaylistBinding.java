/*
 * Binds the item_playlist row layout, holding a cover image, a folder image and TextViews for meta
 * and name under a LinearLayout root. Both inflate overloads inflate the layout and pass it to
 * bind, which can also run on an existing view. bind resolves cover, coverFolder, meta and name in
 * that order, throwing on the first missing one, so a built instance has four non-null views.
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

public final class ItemPlaylistBinding implements ViewBinding {
    /**
     * The cast in bind requires the layout root to be a LinearLayout or ClassCastException is
     * thrown.
     */
    @NonNull private final LinearLayout rootView;

    public final ShapeableImageView cover;
    public final ImageView coverFolder;
    public final TextView meta;
    public final TextView name;

    /**
     * cover is a ShapeableImageView and coverFolder a plain ImageView, and meta and name are both
     * TextView; a swap of meta and name in the call from bind would compile yet mix up the two
     * views.
     */
    private ItemPlaylistBinding(@NonNull LinearLayout rootView,
                                @NonNull ShapeableImageView cover,
                                @NonNull ImageView coverFolder,
                                @NonNull TextView meta,
                                @NonNull TextView name) {
        this.rootView = rootView;
        this.cover = cover;
        this.coverFolder = coverFolder;
        this.meta = meta;
        this.name = name;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller must attach the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent only shapes layout params, and attaching is done by addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlaylistBinding bind(@NonNull View rootView) {
        // id follows each lookup, so the exception names the first absent view; if cover and
        // coverFolder exist but meta does not, the message ends with id/meta and name is not
        // looked up.
        int id = R.id.cover;
        ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover != null) {
            id = R.id.coverFolder;
            ImageView coverFolder = ViewBindings.findChildViewById(rootView, id);
            if (coverFolder != null) {
                id = R.id.meta;
                TextView meta = ViewBindings.findChildViewById(rootView, id);
                if (meta != null) {
                    id = R.id.name;
                    TextView name = ViewBindings.findChildViewById(rootView, id);
                    if (name != null) {
                        return new ItemPlaylistBinding((LinearLayout) rootView, cover, coverFolder, meta, name);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
