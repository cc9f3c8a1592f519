/*
 * Binds the fragment_library layout, exposing an empty-state TextView, a RecyclerView and a
 * progress bar held by a FrameLayout root. Creation runs either through inflate, which inflates
 * the layout and hands the view to bind, or through bind directly on an inflated view. bind
 * resolves empty, list and progress in turn and only builds the instance when none of them is
 * null, throwing with the missing view's resource name otherwise.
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

public final class FragmentLibraryBinding implements ViewBinding {
    /**
     * getRoot returns this view; the cast in bind requires the layout root to be a FrameLayout or
     * it throws ClassCastException.
     */
    @NonNull private final FrameLayout rootView;

    public final TextView empty;
    public final RecyclerView list;
    public final ProgressBar progress;

    private FragmentLibraryBinding(@NonNull FrameLayout rootView,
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
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller must add the returned root
        // to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // false keeps the inflater from attaching, and the optional addView below does it instead;
        // attachToParent true with a null parent ends in NullPointerException.
        View root = inflater.inflate(R.layout.fragment_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLibraryBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so when for example progress is absent the exception
        // names the id ending in progress rather than an earlier one.
        int id = R.id.empty;
        TextView empty = ViewBindings.findChildViewById(rootView, id);
        if (empty != null) {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                id = R.id.progress;
                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    return new FragmentLibraryBinding((FrameLayout) rootView, empty, list, progress);
                }
            }
        }
        // Reached only after some lookup returned null; the message ends with the full resource
        // name of that id.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
