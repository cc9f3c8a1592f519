/*
 * Binds the fragment_list layout under a LinearLayout root, giving typed access to a page title,
 * an empty-state text, a RecyclerView and a progress bar. Both inflate overloads inflate the
 * layout and pass the result to bind; bind can also be called on a view inflated elsewhere. bind
 * resolves empty, list, pageTitle and progress in that order and throws on the first missing one,
 * so an instance always holds four non-null views.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

public final class FragmentListBinding implements ViewBinding {
    /**
     * Unlike most of these bindings the root is a LinearLayout, and bind casts to it, so a root of
     * another type throws ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    public final TextView pageTitle;
    public final TextView empty;
    public final RecyclerView list;
    public final ProgressBar progress;

    /**
     * empty and pageTitle are both TextView, so swapping them in the call from bind would still
     * compile and silently bind each field to the other view; keep the argument order empty, list,
     * pageTitle, progress.
     */
    private FragmentListBinding(@NonNull LinearLayout rootView,
                                @NonNull TextView empty,
                                @NonNull RecyclerView list,
                                @NonNull TextView pageTitle,
                                @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.empty = empty;
        this.list = list;
        this.pageTitle = pageTitle;
        this.progress = progress;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflation uses the parent only for layout params; the root is attached by addView when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so the exception below names whichever view was
        // missing; for example a layout without pageTitle fails with the id ending in pageTitle
        // after empty and list were found.
        int id = R.id.empty;
        TextView empty = ViewBindings.findChildViewById(rootView, id);
        if (empty != null) {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                id = R.id.pageTitle;
                TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
                if (pageTitle != null) {
                    id = R.id.progress;
                    ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                    if (progress != null) {
                        return new FragmentListBinding((LinearLayout) rootView, empty, list, pageTitle, progress);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
