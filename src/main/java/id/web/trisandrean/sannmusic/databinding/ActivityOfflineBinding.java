/*
 * Gives the offline screen typed access to its back button, empty-state text and RecyclerView
 * list. inflate creates the activity_offline tree, and bind checks the three children in that
 * order and throws on the first absent one. The root is kept both as rootView and as the public
 * offlineRoot field.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * ViewBinding for {@code activity_offline.xml}.
 */
public final class ActivityOfflineBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Not looked up by id; bind hands in the root itself, so offlineRoot and getRoot are the same
     * LinearLayout.
     */
    public final LinearLayout offlineRoot;
    public final Button back;
    public final TextView empty;
    public final RecyclerView list;

    private ActivityOfflineBinding(@NonNull LinearLayout rootView,
                                   @NonNull LinearLayout offlineRoot,
                                   @NonNull Button back,
                                   @NonNull TextView empty,
                                   @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.offlineRoot = offlineRoot;
        this.back = back;
        this.empty = empty;
        this.list = list;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOfflineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOfflineBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated unattached, then added to parent only when attachToParent is true, which needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.activity_offline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOfflineBinding bind(@NonNull View rootView) {
        // The first missing view stops the lookups, and id then names it in the exception.
        int id;
        missingId: {
            // If back exists but empty does not, the exception names empty and list is never
            // looked up.
            id = R.id.back;
            Button back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            // The root is cast to LinearLayout twice for the two root fields; any other root type
            // fails here with ClassCastException.
            return new ActivityOfflineBinding((LinearLayout) rootView, (LinearLayout) rootView, back, empty, list);
        }
        // getResourceName gives the readable name of whichever id the break left in id.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
