/*
 * Inflates a labelled field for one coefficient and turns its text into a Rational. setProperties
 * sets the label, the hint and the value used when the text gives no number, and shows or hides
 * the keypad. Each keypad button writes its own label into the field, and callers read the
 * coefficient through getRationNumber.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One coefficient's input: its name, a field and a mini keypad with the keys that a number
 * keyboard lacks.
 */
public class CustomVariableInput extends LinearLayout {

    private TextView name;
    private EditText input;
    private LinearLayout miniKeypad;
    /**
     * Zero until setProperties supplies another default.
     */
    private Rational defaultValue = new Rational(0, 1);

    public CustomVariableInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_variable_input, this);
        name = (TextView) findViewById(R.id.var_name);
        input = (EditText) findViewById(R.id.var_input);
        miniKeypad = (LinearLayout) findViewById(R.id.mini_keypad);
        for (int i = 0; i < miniKeypad.getChildCount(); i++) {
            miniKeypad.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the selection with the button's label, or inserts the label at the
                    // cursor when nothing is selected, so a key lands where the user is typing.
                    input.getText().replace(input.getSelectionStart(), input.getSelectionEnd(), ((Button) v).getText());
                }
            });
        }
    }

    public void setProperties(String variableName, Rational defaultValue, boolean showMiniKeypad) {
        name.setText(variableName + " =");
        this.defaultValue = defaultValue;
        // The hint shows the default, so an empty field plainly stands for that value.
        input.setHint(defaultValue.toString());
        miniKeypad.setVisibility(showMiniKeypad ? View.VISIBLE : View.GONE);
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void clearAndFocus() {
        input.setText("");
        input.requestFocus();
    }

    // "3", "-2.5", "1/2" or "-3/4" exactly; the default when the field is empty or holds no
    // number yet, such as "-", "." or "/"
    public Rational getRationNumber() {
        String text = input.getText().toString().trim();
        if (text.isEmpty())
            return defaultValue;
        try {
            // "/" alone splits into an empty array, so parts[0] throws
            // ArrayIndexOutOfBoundsException and the catch returns the default. A text with two or
            // more "/" uses only the first two parts.
            String[] parts = text.split("/");
            // Each side goes through a double and Rational(double), so "0.1/3" is 1/10 divided by
            // 3, which gives 1/30.
            Rational number = new Rational(Double.parseDouble(parts[0]));
            return parts.length > 1 ? number.divides(new Rational(Double.parseDouble(parts[1]))) : number;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return defaultValue;
        }
    }
}
