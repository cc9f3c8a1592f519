/*
 * Wraps the fragment_home layout, giving typed access to a RecyclerView, a progress bar and a
 * welcome LinearLayout under a FrameLayout root. Inflation goes through the two inflate overloads,
 * which both finish in bind, while bind alone serves views that are already inflated. bind checks
 * list, progress and welcome in that order and throws on the first one missing, so every field of
 * a built instance is non-null.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

public final class FragmentHomeBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so a fragment_home root of another type throws
     * ClassCastException.
     */
    @NonNull private final FrameLayout rootView;

    public final LinearLayout welcome;
    public final RecyclerView list;
    public final ProgressBar progress;

    /**
     * The argument order (list, progress, welcome) differs from the field order; each parameter
     * has a distinct type, so a mismatched call in bind would not compile.
     */
    private FragmentHomeBinding(@NonNull FrameLayout rootView,
                                @NonNull RecyclerView list,
                                @NonNull ProgressBar progress,
                                @NonNull LinearLayout welcome) {
        this.rootView = rootView;
        this.list = list;
        this.progress = progress;
        this.welcome = welcome;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent only supplies layout params here; with attachToParent true the root is added
        // by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Lookups stop at the first null, and id then still names that view; if welcome is
        // missing, list and progress were found but the message names the id ending in welcome.
        int id = R.id.list;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list != null) {
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                id = R.id.welcome;
                LinearLayout welcome = ViewBindings.findChildViewById(rootView, id);
                if (welcome != null) {
                    return new FragmentHomeBinding((FrameLayout) rootView, list, progress, welcome);
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, which makes the
        // message readable.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
