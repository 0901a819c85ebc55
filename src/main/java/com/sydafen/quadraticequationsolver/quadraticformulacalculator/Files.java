/*
 * Reads the files that Quadratic_answer wrote into its answers folder and sorts them by
 * modification time. Each file name is shown decoded, and a tapped file's stored HTML goes into
 * the answer WebView. The files list and the names list are filled in the same order, so a tapped
 * position indexes straight into files.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the answers Quadratic_answer saved, newest first, and shows the one tapped.
 */
public class Files extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);

        MainActivity.showToolbarWithUp(this);

        File[] saved = Quadratic_answer.answersDir(this).listFiles();
        // listFiles returns null when the folder cannot be listed, for instance before any answer
        // has been saved. That case gives an empty list, and the empty view shows instead.
        final ArrayList<File> files = new ArrayList<>(saved == null ? Collections.<File>emptyList() : Arrays.asList(saved));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Larger timestamps sort first. Long.compare avoids casting a long difference to
                // int.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        ArrayList<String> equations = new ArrayList<>();
        try {
            for (File file : files)
                equations.add(URLDecoder.decode(file.getName(), "UTF-8").replace("$", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ListView list = (ListView) findViewById(R.id.answers_list);
        list.setEmptyView(findViewById(R.id.answers_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, equations));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    File file = files.get(position);
                    // The whole file is read into a buffer sized by its length, then decoded as
                    // UTF-8, the charset it was written in.
                    byte[] body = new byte[(int) file.length()];
                    DataInputStream in = new DataInputStream(new FileInputStream(file));
                    in.readFully(body);
                    in.close();
                    MainActivity.appendMathTextToWebView((WebView) findViewById(R.id.webview_answer), new String(body, "UTF-8"), MainActivity.webZoom(Files.this));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
