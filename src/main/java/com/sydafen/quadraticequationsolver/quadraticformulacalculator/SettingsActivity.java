/*
 * Shows the font size, math size and mini keypad settings. Each control is first set from its
 * stored value and then saves every change straight away. The id arrays are ordered like the
 * values they stand for, so a stored index or FontStyle ordinal picks a button, and indexOf turns
 * a checked id back into that index. All three values live in the preferences file that
 * Preferences uses.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public class SettingsActivity extends AppCompatActivity {

    private static final int[] FONT_BUTTONS = {R.id.font_small, R.id.font_medium, R.id.font_large};
    private static final int[] SIZE_BUTTONS = {R.id.math_size_0, R.id.math_size_1, R.id.math_size_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Preferences preferences = new Preferences(this);
        getTheme().applyStyle(preferences.getFontStyle().getResId(), true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        MainActivity.showToolbarWithUp(this);

        final SharedPreferences sharedPreferences = getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity", MODE_PRIVATE);

        RadioGroup fontStyle = (RadioGroup) findViewById(R.id.font_style);
        // The ordinal order Small, Medium, Large matches FONT_BUTTONS, so reordering either one
        // breaks the mapping.
        fontStyle.check(FONT_BUTTONS[preferences.getFontStyle().ordinal()]);
        fontStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the stored value changes here. Each activity applies the style in its own
                // onCreate, so it takes effect there.
                preferences.setFontStyle(Preferences.FontStyle.values()[indexOf(FONT_BUTTONS, checkedId)]);
            }
        });

        RadioGroup mathSize = (RadioGroup) findViewById(R.id.math_size);
        // webSize defaults to 1, the middle button, and is stored as the button's index, 0 to 2.
        mathSize.check(SIZE_BUTTONS[sharedPreferences.getInt("webSize", 1)]);
        mathSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sharedPreferences.edit().putInt("webSize", indexOf(SIZE_BUTTONS, checkedId)).apply();
            }
        });

        CheckBox miniKeypad = (CheckBox) findViewById(R.id.mini_keypad);
        // The keypad setting counts as on until the user turns it off.
        miniKeypad.setChecked(sharedPreferences.getBoolean("miniKeypad", true));
        miniKeypad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean("miniKeypad", isChecked).apply();
            }
        });
    }

    /**
     * Finds the position of id in ids by linear search.
     */
    private static int indexOf(int[] ids, int id) {
        int i = 0;
        while (ids[i] != id) i++;
        return i;
    }
}
