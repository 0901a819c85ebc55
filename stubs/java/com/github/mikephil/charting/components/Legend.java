// Stand-in for the MPAndroidChart chart library (v3 API), which no registry here serves.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
