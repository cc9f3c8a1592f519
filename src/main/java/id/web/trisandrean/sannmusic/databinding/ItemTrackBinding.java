/*
 * Holds the views of a track row: a LinearLayout root with title, subtitle and duration TextViews.
 * inflate builds the view tree without attaching it and adds it to the parent only when asked. It
 * then passes the root to bind, which finds each child by id and throws, naming the first one
 * absent.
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

import id.web.trisandrean.sannmusic.R;

/**
 * ViewBinding for {@code item_track.xml}.
 */
public final class ItemTrackBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    public final TextView title;
    public final TextView subtitle;
    public final TextView duration;

    private ItemTrackBinding(@NonNull LinearLayout rootView,
                             @NonNull TextView title,
                             @NonNull TextView subtitle,
                             @NonNull TextView duration) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.duration = duration;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // With a parent but attachToParent false, the row still gets the parent's layout params.
        // The one-argument overload passes null, so it gets none.
        View root = inflater.inflate(R.layout.item_track, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTrackBinding bind(@NonNull View rootView) {
        // The first missing view stops the lookups, and id then names it in the exception.
        int id;
        // Each failed lookup breaks out of the labelled block to the throw. Only when all three
        // are found does the return inside it run.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }
            // The cast assumes the root is a LinearLayout, and any other root type throws a
            // ClassCastException.
            return new ItemTrackBinding((LinearLayout) rootView, title, subtitle, duration);
        }
        // For example, if title and subtitle resolve but duration does not, id still holds
        // R.id.duration and the message ends with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
