/*
 * Hosts a single fragment filling android.R.id.content.
 */
package com.quabenor.player;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import decoder.NativeInjector;

// Shows the fragment that the intent's extra names: 1 for the full player.
public class FragmentHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, since after recreation the fragment manager restores the
        // fragment itself. Any other extra value leaves the activity empty.
        if (savedInstanceState == null && getIntent().getIntExtra(NativeInjector.decode(""), 0) == 1) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PlayerFragment2())
                    .commit();
        }
    }
}
