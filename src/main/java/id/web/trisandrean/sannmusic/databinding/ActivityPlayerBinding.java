/*
 * Binds the player screen layout, whose root is a FrameLayout, to typed fields. The fields cover
 * the background art, header buttons, cover and lyrics panes, track texts, the seek bar with its
 * time labels, and the transport controls with their shuffle and repeat indicators. inflate builds
 * the tree and passes its root to bind, which checks twenty-five children in field order and
 * throws on the first absent one. No field aliases the root, so getRoot is the only way to reach
 * the FrameLayout. The private constructor means every instance holds all twenty-five views.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * ViewBinding for {@code activity_player.xml}.
 */
public final class ActivityPlayerBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root to FrameLayout, so a root of another type fails
     * with ClassCastException rather than the missing-view message.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * A descendant found by id, not the root itself, even though the root is also a layout holding
     * the art and content.
     */
    public final ImageView bgArt;
    /**
     * A descendant LinearLayout found by id; it is not the root, which stays reachable only
     * through getRoot.
     */
    public final LinearLayout playerContent;
    public final Button collapse;
    public final TextView sourceName;
    public final Button lyricsToggle;
    /**
     * coverWrap and cover are each searched from the root, not cover from within coverWrap, so
     * either lookup succeeds wherever its view sits in the tree.
     */
    public final FrameLayout coverWrap;
    public final ImageView cover;
    public final ScrollView lyricsScroll;
    public final LinearLayout lyricsContent;
    public final LinearLayout lyricsState;
    public final ProgressBar lyricsProgress;
    public final TextView lyricsStateText;
    public final TextView title;
    public final TextView artist;
    /**
     * bind only stores seek, position and duration; nothing here connects the bar to the two time
     * labels.
     */
    public final SeekBar seek;
    public final TextView position;
    public final TextView duration;
    public final Button shuffle;
    /**
     * Declared as plain View, so any view type works under this id, unlike the typed fields where
     * a mismatched class makes bind throw ClassCastException.
     */
    public final View shuffleDot;
    public final Button previous;
    /**
     * The only ImageButton among the controls; collapse, lyricsToggle, shuffle, previous, next and
     * repeat are plain Buttons.
     */
    public final ImageButton playPause;
    public final Button next;
    public final Button repeat;
    /**
     * Like shuffleDot, accepted as any View type.
     */
    public final View repeatDot;
    /**
     * repeatOne is a TextView distinct from repeat and repeatDot; all three must exist for bind to
     * succeed.
     */
    public final TextView repeatOne;

    /**
     * Private, so instances come only from bind after all twenty-five lookups returned non-null
     * views.
     */
    private ActivityPlayerBinding(@NonNull FrameLayout rootView,
                                  @NonNull ImageView bgArt,
                                  @NonNull LinearLayout playerContent,
                                  @NonNull Button collapse,
                                  @NonNull TextView sourceName,
                                  @NonNull Button lyricsToggle,
                                  @NonNull FrameLayout coverWrap,
                                  @NonNull ImageView cover,
                                  @NonNull ScrollView lyricsScroll,
                                  @NonNull LinearLayout lyricsContent,
                                  @NonNull LinearLayout lyricsState,
                                  @NonNull ProgressBar lyricsProgress,
                                  @NonNull TextView lyricsStateText,
                                  @NonNull TextView title,
                                  @NonNull TextView artist,
                                  @NonNull SeekBar seek,
                                  @NonNull TextView position,
                                  @NonNull TextView duration,
                                  @NonNull Button shuffle,
                                  @NonNull View shuffleDot,
                                  @NonNull Button previous,
                                  @NonNull ImageButton playPause,
                                  @NonNull Button next,
                                  @NonNull Button repeat,
                                  @NonNull View repeatDot,
                                  @NonNull TextView repeatOne) {
        this.rootView = rootView;
        this.bgArt = bgArt;
        this.playerContent = playerContent;
        this.collapse = collapse;
        this.sourceName = sourceName;
        this.lyricsToggle = lyricsToggle;
        this.coverWrap = coverWrap;
        this.cover = cover;
        this.lyricsScroll = lyricsScroll;
        this.lyricsContent = lyricsContent;
        this.lyricsState = lyricsState;
        this.lyricsProgress = lyricsProgress;
        this.lyricsStateText = lyricsStateText;
        this.title = title;
        this.artist = artist;
        this.seek = seek;
        this.position = position;
        this.duration = duration;
        this.shuffle = shuffle;
        this.shuffleDot = shuffleDot;
        this.previous = previous;
        this.playPause = playPause;
        this.next = next;
        this.repeat = repeat;
        this.repeatDot = repeatDot;
        this.repeatOne = repeatOne;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is created without container layout params and attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated unattached and then added only when attachToParent is true, which needs a
        // non-null parent; otherwise parent only informs the root's layout params.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayerBinding bind(@NonNull View rootView) {
        // The first missing view stops the lookups, and id then names it in the exception.
        int id;
        missingId: {
            // Lookups run in field order; if lyricsProgress is missing, the ten views before it
            // were found, and the fourteen after it, from lyricsStateText to repeatOne, are never
            // checked.
            id = R.id.bgArt;
            ImageView bgArt = ViewBindings.findChildViewById(rootView, id);
            if (bgArt == null) {
                break missingId;
            }
            id = R.id.playerContent;
            LinearLayout playerContent = ViewBindings.findChildViewById(rootView, id);
            if (playerContent == null) {
                break missingId;
            }
            id = R.id.collapse;
            Button collapse = ViewBindings.findChildViewById(rootView, id);
            if (collapse == null) {
                break missingId;
            }
            id = R.id.sourceName;
            TextView sourceName = ViewBindings.findChildViewById(rootView, id);
            if (sourceName == null) {
                break missingId;
            }
            id = R.id.lyricsToggle;
            Button lyricsToggle = ViewBindings.findChildViewById(rootView, id);
            if (lyricsToggle == null) {
                break missingId;
            }
            id = R.id.coverWrap;
            FrameLayout coverWrap = ViewBindings.findChildViewById(rootView, id);
            if (coverWrap == null) {
                break missingId;
            }
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.lyricsScroll;
            ScrollView lyricsScroll = ViewBindings.findChildViewById(rootView, id);
            if (lyricsScroll == null) {
                break missingId;
            }
            id = R.id.lyricsContent;
            LinearLayout lyricsContent = ViewBindings.findChildViewById(rootView, id);
            if (lyricsContent == null) {
                break missingId;
            }
            // lyricsState, lyricsProgress and lyricsStateText are three separate lookups, so a
            // layout with the state text but no progress bar still fails at lyricsProgress.
            id = R.id.lyricsState;
            LinearLayout lyricsState = ViewBindings.findChildViewById(rootView, id);
            if (lyricsState == null) {
                break missingId;
            }
            id = R.id.lyricsProgress;
            ProgressBar lyricsProgress = ViewBindings.findChildViewById(rootView, id);
            if (lyricsProgress == null) {
                break missingId;
            }
            id = R.id.lyricsStateText;
            TextView lyricsStateText = ViewBindings.findChildViewById(rootView, id);
            if (lyricsStateText == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.artist;
            TextView artist = ViewBindings.findChildViewById(rootView, id);
            if (artist == null) {
                break missingId;
            }
            // The lookup for seek comes after the title and artist texts; if both artist and seek
            // are absent, only artist is reported.
            id = R.id.seek;
            SeekBar seek = ViewBindings.findChildViewById(rootView, id);
            if (seek == null) {
                break missingId;
            }
            id = R.id.position;
            TextView position = ViewBindings.findChildViewById(rootView, id);
            if (position == null) {
                break missingId;
            }
            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }
            id = R.id.shuffle;
            Button shuffle = ViewBindings.findChildViewById(rootView, id);
            if (shuffle == null) {
                break missingId;
            }
            id = R.id.shuffleDot;
            View shuffleDot = ViewBindings.findChildViewById(rootView, id);
            if (shuffleDot == null) {
                break missingId;
            }
            id = R.id.previous;
            Button previous = ViewBindings.findChildViewById(rootView, id);
            if (previous == null) {
                break missingId;
            }
            id = R.id.playPause;
            ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
            if (playPause == null) {
                break missingId;
            }
            id = R.id.next;
            Button next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }
            id = R.id.repeat;
            Button repeat = ViewBindings.findChildViewById(rootView, id);
            if (repeat == null) {
                break missingId;
            }
            id = R.id.repeatDot;
            View repeatDot = ViewBindings.findChildViewById(rootView, id);
            if (repeatDot == null) {
                break missingId;
            }
            id = R.id.repeatOne;
            TextView repeatOne = ViewBindings.findChildViewById(rootView, id);
            if (repeatOne == null) {
                break missingId;
            }
            // All twenty-five views are passed by position; the argument order must match the
            // constructor's parameters, since many share a type and a swap would still compile.
            return new ActivityPlayerBinding((FrameLayout) rootView, bgArt, playerContent, collapse, sourceName, lyricsToggle, coverWrap, cover, lyricsScroll, lyricsContent, lyricsState, lyricsProgress, lyricsStateText, title, artist, seek, position, duration, shuffle, shuffleDot, previous, playPause, next, repeat, repeatDot, repeatOne);
        }
        // Reached only through break; the message names the single id that failed, so one run
        // reveals only the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
