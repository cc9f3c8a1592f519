/*
 * Gives LoginActivity typed access to the sign-in layout's error text, three input fields and
 * sign-in button, so each view is found once rather than on every use. inflate builds the layout
 * tree and hands its root to bind. bind looks up each required child by id and either constructs
 * the binding or throws, naming the first absent view. The constructor is private and every field
 * final, so any instance that exists had all five views present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * ViewBinding for {@code activity_login.xml}.
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so a layout whose root is another type fails with
     * ClassCastException instead of the missing-view message.
     */
    @NonNull private final LinearLayout rootView;

    public final TextView error;
    public final EditText serverUrl;
    public final EditText username;
    public final EditText password;
    public final Button signIn;

    private ActivityLoginBinding(@NonNull LinearLayout rootView,
                                 @NonNull TextView error,
                                 @NonNull EditText serverUrl,
                                 @NonNull EditText username,
                                 @NonNull EditText password,
                                 @NonNull Button signIn) {
        this.rootView = rootView;
        this.error = error;
        this.serverUrl = serverUrl;
        this.username = username;
        this.password = password;
        this.signIn = signIn;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The root is always inflated unattached and added afterwards only when attachToParent is
        // true, which requires a non-null parent; otherwise parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // The first missing view stops the lookups, and id then names it in the exception.
        int id;
        missingId: {
            // Lookups follow the field order error, serverUrl, username, password, signIn; if both
            // username and signIn are absent, the exception names username and signIn is never
            // checked.
            id = R.id.error;
            TextView error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }
            id = R.id.serverUrl;
            EditText serverUrl = ViewBindings.findChildViewById(rootView, id);
            if (serverUrl == null) {
                break missingId;
            }
            id = R.id.username;
            EditText username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }
            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }
            id = R.id.signIn;
            Button signIn = ViewBindings.findChildViewById(rootView, id);
            if (signIn == null) {
                break missingId;
            }
            return new ActivityLoginBinding((LinearLayout) rootView, error, serverUrl, username, password, signIn);
        }
        // Reached only through break, since a full match returns above; getResourceName turns the
        // numeric id into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
