/*
 * Holds the views of the hero block: a LinearLayout root with a back button, a cover image, three
 * text lines, play and shuffle buttons, and a save button with its label. inflate builds the tree
 * unattached, adds it to the parent only when asked, and passes the root to bind. bind looks up
 * the nine children one by one in a fixed order. It either builds the binding or throws, naming
 * the first missing id. The root is exposed twice, as getRoot() and as heroRoot.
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

import id.web.trisandrean.sannmusic.R;

/**
 * ViewBinding for {@code view_hero.xml}.
 */
public final class ViewHeroBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Same object as rootView. bind passes the root, cast to LinearLayout, for both, so no child
     * lookup happens for it.
     */
    public final LinearLayout heroRoot;
    public final Button heroBack;
    public final ImageView heroCover;
    public final TextView heroOverline;
    public final TextView heroTitle;
    public final TextView heroMeta;
    public final Button heroPlay;
    public final Button heroShuffle;
    /**
     * heroSave is an ImageButton, and its caption heroSaveText is a separate TextView; each is
     * looked up on its own.
     */
    public final ImageButton heroSave;
    public final TextView heroSaveText;

    private ViewHeroBinding(@NonNull LinearLayout rootView,
                            @NonNull LinearLayout heroRoot,
                            @NonNull Button heroBack,
                            @NonNull ImageView heroCover,
                            @NonNull TextView heroOverline,
                            @NonNull TextView heroTitle,
                            @NonNull TextView heroMeta,
                            @NonNull Button heroPlay,
                            @NonNull Button heroShuffle,
                            @NonNull ImageButton heroSave,
                            @NonNull TextView heroSaveText) {
        this.rootView = rootView;
        this.heroRoot = heroRoot;
        this.heroBack = heroBack;
        this.heroCover = heroCover;
        this.heroOverline = heroOverline;
        this.heroTitle = heroTitle;
        this.heroMeta = heroMeta;
        this.heroPlay = heroPlay;
        this.heroShuffle = heroShuffle;
        this.heroSave = heroSave;
        this.heroSaveText = heroSaveText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHeroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHeroBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Attaching is never left to the inflater. When attachToParent is true, parent must be
        // non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.view_hero, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHeroBinding bind(@NonNull View rootView) {
        // The first missing view stops the lookups, and id then names it in the exception.
        int id;
        // The order of the lookups decides which id is reported. If heroPlay and heroSave are both
        // absent, the lookups stop at heroPlay and the message names it.
        missingId: {
            id = R.id.heroBack;
            // findChildViewById returns a generic type. A view with this id but of another class
            // therefore fails with a ClassCastException at this assignment rather than yielding
            // null.
            Button heroBack = ViewBindings.findChildViewById(rootView, id);
            if (heroBack == null) {
                break missingId;
            }
            id = R.id.heroCover;
            ImageView heroCover = ViewBindings.findChildViewById(rootView, id);
            if (heroCover == null) {
                break missingId;
            }
            id = R.id.heroOverline;
            TextView heroOverline = ViewBindings.findChildViewById(rootView, id);
            if (heroOverline == null) {
                break missingId;
            }
            id = R.id.heroTitle;
            TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
            if (heroTitle == null) {
                break missingId;
            }
            id = R.id.heroMeta;
            TextView heroMeta = ViewBindings.findChildViewById(rootView, id);
            if (heroMeta == null) {
                break missingId;
            }
            id = R.id.heroPlay;
            Button heroPlay = ViewBindings.findChildViewById(rootView, id);
            if (heroPlay == null) {
                break missingId;
            }
            id = R.id.heroShuffle;
            Button heroShuffle = ViewBindings.findChildViewById(rootView, id);
            if (heroShuffle == null) {
                break missingId;
            }
            id = R.id.heroSave;
            ImageButton heroSave = ViewBindings.findChildViewById(rootView, id);
            if (heroSave == null) {
                break missingId;
            }
            id = R.id.heroSaveText;
            TextView heroSaveText = ViewBindings.findChildViewById(rootView, id);
            if (heroSaveText == null) {
                break missingId;
            }
            // Reached only after all nine lookups succeed. rootView fills both the root slot and
            // the heroRoot slot.
            return new ViewHeroBinding((LinearLayout) rootView, (LinearLayout) rootView, heroBack, heroCover, heroOverline, heroTitle, heroMeta, heroPlay, heroShuffle, heroSave, heroSaveText);
        }
        // id holds the last id tried, which is the one whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
