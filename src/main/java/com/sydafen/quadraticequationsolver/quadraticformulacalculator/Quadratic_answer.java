/*
 * Builds one HTML page from the extras it receives: the equation in bold, then the titled steps of
 * both methods, then the solution. It shows the page in the WebView and writes it to a file named
 * after the equation, which is the file Files lists later. The graph button passes the same extras
 * on to ChartActivity.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Shows the steps of both methods for the equation MainActivity sends, and saves them.
 */
public class Quadratic_answer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);

        super.onCreate(savedInstanceState);

        final Bundle bundle = getIntent().getExtras();
        // With no extras, or with a successCode other than 26, the screen closes at once. The
        // return keeps the rest of onCreate from running on missing data.
        if (bundle == null || bundle.getInt("successCode") != 26) {
            finish();
            return;
        }
        setContentView(R.layout.activity_quadratic_answer);

        MainActivity.showToolbarWithUp(this);

        String initialEquation = bundle.getString("initialEquation");
        String body = "<b>" + initialEquation + "</b><br>" +
                "<h3>" + getString(R.string.completing_square) + "</h3>" +
                steps(bundle.getCharSequenceArrayList("stepTitles"), bundle.getCharSequenceArrayList("stepExplanation")) +
                "<h3>" + getString(R.string.quadratic_formula) + "</h3>" +
                steps(bundle.getCharSequenceArrayList("stepTitlesEq"), bundle.getCharSequenceArrayList("stepExplanationEq")) +
                bundle.getString("solution");
        MainActivity.appendMathTextToWebView((WebView) findViewById(R.id.webview_answer), body, MainActivity.webZoom(this));

        try {
            File dir = answersDir(this);
            // mkdirs creates the answers folder on the first save and leaves an existing folder as
            // it is.
            dir.mkdirs();
            // The URL-encoded equation becomes the file name, so solving the same equation again
            // overwrites its earlier file and refreshes its modification time.
            FileOutputStream out = new FileOutputStream(new File(dir, URLEncoder.encode(initialEquation, "UTF-8")));
            out.write(body.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        findViewById(R.id.button_graph).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hands on the extras it was given, among them the coefficients, equation and vertex
                startActivity(new Intent(Quadratic_answer.this, ChartActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * Pairs each title with the explanation at the same index, so explanations must hold at least
     * as many items as titles.
     */
    private static String steps(ArrayList<CharSequence> titles, ArrayList<CharSequence> explanations) {
        String s = "";
        for (int i = 0; i < titles.size(); i++)
            s += "<b>" + titles.get(i) + "</b><br>" + explanations.get(i) + "<br>";
        return s;
    }

    static File answersDir(Context context) {
        return new File(context.getFilesDir(), "answers");
    }
}
