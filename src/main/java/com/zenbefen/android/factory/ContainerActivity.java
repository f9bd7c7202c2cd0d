/*
 * Puts a frame with a generated id on screen and, on first creation only, creates the named
 * fragment class by reflection and places it in that frame. If the fragment cannot be created, a
 * warning is logged and the activity closes.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows the fragment named by the intent extra "fragment" full screen. The fragment gets the
 * "extra" bundle's values as arguments, plus "sign" and "extra".
 */
public class ContainerActivity extends FragmentActivity {
    private static final String TAG = "ContainerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a view id to target, so one is generated for the frame.
        container.setId(View.generateViewId());
        setContentView(container);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        String fragmentName = getIntent().getStringExtra("fragment");
        Bundle extra = getIntent().getBundleExtra("extra");
        Bundle args = new Bundle();
        if (extra != null) {
            args.putAll(extra);
        }
        args.putString("sign", getIntent().getStringExtra("sign"));
        // An empty bundle is stored when none was passed, so the fragment can read "extra" without
        // a null check.
        args.putBundle("extra", extra != null ? extra : new Bundle());
        try {
            // The class needs a public no-argument constructor. A null or unknown name, or a class
            // that is not a Fragment, throws an exception that the catch below handles.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        } catch (Exception e) {
            Log.w(TAG, "cannot show fragment " + fragmentName, e);
            finish();
        }
    }
}
