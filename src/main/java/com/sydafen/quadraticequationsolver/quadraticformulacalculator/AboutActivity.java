/*
 * Shows the about screen with the installed app's version name and a button that opens
 * ActivateActivity, using the font style saved in Preferences for its theme.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style goes onto the theme before setContentView inflates the layout, so the inflated
        // views take its text sizes.
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        MainActivity.showToolbarWithUp(this);

        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version view keeps whatever text the layout gives
            // it.
            e.printStackTrace();
        }

        findViewById(R.id.button_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, ActivateActivity.class));
            }
        });
    }
}
