// Stand-in for the MPAndroidChart chart library (v3 API), which no registry here serves.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected int textColor;
    protected float textSize;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        // Unclamped and unconverted, unlike the library's 6–24 dp.
        textSize = size;
    }
}
