/*
 * Gives the main shell typed access to its search pill, overflow button, mini player views and
 * bottom navigation bar. inflate builds the tree from activity_main and passes the root to bind.
 * bind looks up eight children by id in field order and throws on the first one absent. The root
 * itself is stored twice, as rootView for getRoot and as the public shell field, so both always
 * refer to the same LinearLayout.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.web.trisandrean.sannmusic.R;

/**
 * ViewBinding for {@code activity_main.xml}.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Not found by id: bind passes the root view here, so the layout needs no separate shell id.
     */
    public final LinearLayout shell;
    public final TextView searchPill;
    public final Button overflow;
    public final LinearLayout miniPlayer;
    public final ImageView miniCover;
    public final TextView miniTitle;
    public final TextView miniArtist;
    /**
     * Typed as ImageButton, so a view of an unrelated class under this id makes the typed
     * assignment in bind fail with ClassCastException rather than the missing-view exception.
     */
    public final ImageButton miniPlayPause;
    /**
     * A Material BottomNavigationView; the lookup succeeds only if the view under this id is that
     * class or a subclass.
     */
    public final BottomNavigationView bottomNav;

    private ActivityMainBinding(@NonNull LinearLayout rootView,
                                @NonNull LinearLayout shell,
                                @NonNull TextView searchPill,
                                @NonNull Button overflow,
                                @NonNull LinearLayout miniPlayer,
                                @NonNull ImageView miniCover,
                                @NonNull TextView miniTitle,
                                @NonNull TextView miniArtist,
                                @NonNull ImageButton miniPlayPause,
                                @NonNull BottomNavigationView bottomNav) {
        this.rootView = rootView;
        this.shell = shell;
        this.searchPill = searchPill;
        this.overflow = overflow;
        this.miniPlayer = miniPlayer;
        this.miniCover = miniCover;
        this.miniTitle = miniTitle;
        this.miniArtist = miniArtist;
        this.miniPlayPause = miniPlayPause;
        this.bottomNav = bottomNav;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflated unattached first; the explicit addView when attachToParent is true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The first missing view stops the lookups, and id then names it in the exception.
        int id;
        missingId: {
            // If miniCover is absent, searchPill, overflow and miniPlayer are found, the block
            // breaks at miniCover, and miniTitle, miniArtist, miniPlayPause and bottomNav are
            // never looked up.
            id = R.id.searchPill;
            TextView searchPill = ViewBindings.findChildViewById(rootView, id);
            if (searchPill == null) {
                break missingId;
            }
            id = R.id.overflow;
            Button overflow = ViewBindings.findChildViewById(rootView, id);
            if (overflow == null) {
                break missingId;
            }
            id = R.id.miniPlayer;
            LinearLayout miniPlayer = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayer == null) {
                break missingId;
            }
            id = R.id.miniCover;
            ImageView miniCover = ViewBindings.findChildViewById(rootView, id);
            if (miniCover == null) {
                break missingId;
            }
            id = R.id.miniTitle;
            TextView miniTitle = ViewBindings.findChildViewById(rootView, id);
            if (miniTitle == null) {
                break missingId;
            }
            id = R.id.miniArtist;
            TextView miniArtist = ViewBindings.findChildViewById(rootView, id);
            if (miniArtist == null) {
                break missingId;
            }
            id = R.id.miniPlayPause;
            ImageButton miniPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayPause == null) {
                break missingId;
            }
            id = R.id.bottomNav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }
            // The same cast root fills both rootView and shell; a root that is not a LinearLayout
            // throws ClassCastException here, after all eight lookups succeeded.
            return new ActivityMainBinding((LinearLayout) rootView, (LinearLayout) rootView, searchPill, overflow, miniPlayer, miniCover, miniTitle, miniArtist, miniPlayPause, bottomNav);
        }
        // Only reached through break; the message carries the resource name of the id that failed,
        // not a list of every absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
