/*
 * Gives the search screen typed access to its back button, query field, empty-state group with its
 * title, and results list. inflate builds activity_search, and bind checks the five children in
 * field order and throws on the first absent one. The root is stored both as rootView and as the
 * public searchRoot field, so the two are always the same LinearLayout.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * ViewBinding for {@code activity_search.xml}.
 */
public final class ActivitySearchBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Supplied from the root passed to bind, not from a lookup, so the layout needs no separate
     * searchRoot id.
     */
    public final LinearLayout searchRoot;
    public final Button back;
    public final EditText query;
    /**
     * empty is a LinearLayout group, and emptyTitle is a TextView looked up separately from the
     * root, not from within empty.
     */
    public final LinearLayout empty;
    public final TextView emptyTitle;
    public final RecyclerView results;

    private ActivitySearchBinding(@NonNull LinearLayout rootView,
                                  @NonNull LinearLayout searchRoot,
                                  @NonNull Button back,
                                  @NonNull EditText query,
                                  @NonNull LinearLayout empty,
                                  @NonNull TextView emptyTitle,
                                  @NonNull RecyclerView results) {
        this.rootView = rootView;
        this.searchRoot = searchRoot;
        this.back = back;
        this.query = query;
        this.empty = empty;
        this.emptyTitle = emptyTitle;
        this.results = results;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToParent true requires a non-null parent, since the root is added with addView
        // after an unattached inflate.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // The first missing view stops the lookups, and id then names it in the exception.
        int id;
        missingId: {
            // If query is missing, back has been found, the exception names query, and empty,
            // emptyTitle and results are never looked up.
            id = R.id.back;
            Button back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            id = R.id.query;
            EditText query = ViewBindings.findChildViewById(rootView, id);
            if (query == null) {
                break missingId;
            }
            id = R.id.empty;
            LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            id = R.id.emptyTitle;
            TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyTitle == null) {
                break missingId;
            }
            id = R.id.results;
            RecyclerView results = ViewBindings.findChildViewById(rootView, id);
            if (results == null) {
                break missingId;
            }
            // The root is cast to LinearLayout for both root fields; another root type throws
            // ClassCastException here after all five lookups succeeded.
            return new ActivitySearchBinding((LinearLayout) rootView, (LinearLayout) rootView, back, query, empty, emptyTitle, results);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
