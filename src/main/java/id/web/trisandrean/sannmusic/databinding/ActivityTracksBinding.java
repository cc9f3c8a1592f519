/*
 * Holds typed references to the empty-state text, the RecyclerView and the progress bar of the
 * activity_tracks layout, whose root is a FrameLayout. Both inflate overloads inflate the layout
 * and then call bind, and callers that already have the inflated view can call bind directly. bind
 * looks up each child by id in a fixed order and builds an instance only when all three are found,
 * so a constructed binding never holds a null view. The fields are final and set once, so the
 * binding stays tied to the view tree it was built from.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * ViewBinding for {@code activity_tracks.xml}.
 */
public final class ActivityTracksBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given root to FrameLayout, so a root of any other type
     * fails with ClassCastException before the constructor runs.
     */
    @NonNull private final FrameLayout rootView;

    public final RecyclerView list;
    public final TextView empty;
    public final ProgressBar progress;

    private ActivityTracksBinding(@NonNull FrameLayout rootView,
                                  @NonNull TextView empty,
                                  @NonNull RecyclerView list,
                                  @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.empty = empty;
        this.list = list;
        this.progress = progress;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTracksBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated root gets no layout params from a container and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTracksBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root while false keeps it
        // detached; attaching is done by hand below, so attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_tracks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTracksBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so the exception below names the first
        // missing view; for example a layout without list throws with a name ending in id/list,
        // and progress is never looked up.
        int id = R.id.empty;
        TextView empty = ViewBindings.findChildViewById(rootView, id);
        if (empty != null) {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                id = R.id.progress;
                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    return new ActivityTracksBinding((FrameLayout) rootView, empty, list, progress);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
