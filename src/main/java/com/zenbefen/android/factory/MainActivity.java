/*
 * On first creation only, reads the home module's sign from configuration (default "mixlist10").
 * It then looks up that module's title and passes both as arguments to ModMixListStyle10Fragment,
 * placed in the content view.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The launcher: shows the home module that the app's configuration names (config_map "attrs/home"),
 * under that module's title.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the home fragment, so it is not added
        // again.
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("sign", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/home", "mixlist10"));
        // The title lookup uses the sign just stored, so it follows the configured home module.
        args.putString("title", ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(args.getString("sign")), "title", ""));
        Fragment fragment = new ModMixListStyle10Fragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
