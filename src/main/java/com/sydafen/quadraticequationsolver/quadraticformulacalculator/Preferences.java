/*
 * Wraps the preferences file that SettingsActivity also opens by name, storing the font size as
 * the FontStyle constant's name. Activities read it before inflating to apply the matching theme
 * style.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    public enum FontStyle {
        Small(R.style.FontStyle_Small),
        Medium(R.style.FontStyle_Medium),
        Large(R.style.FontStyle_Large);

        private final int resId;

        FontStyle(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    private static final String FONT_STYLE = "FONT_STYLE";
    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity", Context.MODE_PRIVATE);
    }

    public FontStyle getFontStyle() {
        // Medium is returned when nothing is saved. valueOf needs the stored string to match a
        // constant name exactly.
        return FontStyle.valueOf(preferences.getString(FONT_STYLE, FontStyle.Medium.name()));
    }

    public void setFontStyle(FontStyle style) {
        preferences.edit().putString(FONT_STYLE, style.name()).apply();
    }
}
