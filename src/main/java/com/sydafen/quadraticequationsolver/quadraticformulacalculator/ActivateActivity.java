/*
 * Lets the user request and enter an activation key that turns off ads. A six-digit lock number is
 * generated once, encoded with CaesarCipherEncrypt and persisted in SharedPreferences. It is then
 * mailed together with the device name. A typed key is accepted when its decoded number plus the
 * decoded lock equals 920132. Acceptance stores an int flag that onCreate reads on later launches
 * to show the activated message instead of the entry panel. Once activated, Back reopens
 * MainActivity with the activity stack above it cleared.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class ActivateActivity extends AppCompatActivity {

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    LinearLayout activationLayout;
    TextView activatedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The font style must be applied to the theme before super.onCreate and setContentView, so
        // the inflated views pick it up.
        int stt = (new Preferences(this)).getFontStyle().getResId();
        getTheme().applyStyle(stt, true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String PREFS_NAME = "com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity";
        // Both the lock and the activation flag live in this preferences file, so they survive
        // restarts; editor is shared by CreateLock and VerifiedKey.
        sp = getSharedPreferences(PREFS_NAME, 0);
        editor = sp.edit();

        activationLayout = (LinearLayout) findViewById(R.id.cont_panel);
        activatedText = (TextView) findViewById(R.id.activated_message);

        // VerifiedKey writes 332 under this key on success; any other stored value, or none
        // (default 0), shows the entry panel.
        if (sp.getInt("vibrate_time", 0) == 332) {
            activatedText.setVisibility(View.VISIBLE);
            activationLayout.setVisibility(View.GONE);
            // Makes onBackPressed return to MainActivity instead of just finishing.
            isActivated = true;
        } else {
            activatedText.setVisibility(View.GONE);
            activationLayout.setVisibility(View.VISIBLE);
        }

        Button linkButton = (Button) findViewById(R.id.textactivationlink);
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String deviceName, model, manufacturer;
                model = Build.MODEL;
                manufacturer = Build.MANUFACTURER;
                deviceName = manufacturer + " " + model;

                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"App developer"
                        + "<developer@mail.example>"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Quadratic Equation Solver : Request for the Ad-Free version");
                email.putExtra(
                        Intent.EXTRA_TEXT,
                        "Your message\n" +
                                "\n" +
                                "\n" +
                                "=====================================\n" +
                                getString(R.string.dont_edit) +
                                "Device Name : " + deviceName + "\n" +
                                "User Number : " + CreateLock() + "\n" +
                                "\n" +
                                "=====================================");

                try {
                    startActivity(Intent.createChooser(email,
                            "Request for the Ad-Free version..."));
                } catch (ActivityNotFoundException ex) {

                    Toast.makeText(getApplicationContext(), getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
                }
            }
        });

        linkButton.setVisibility(View.VISIBLE);

        Button submitBtn = (Button) findViewById(R.id.submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EditText key = (EditText) findViewById(R.id.recieved_key);

                // Spaces and line breaks pasted from the mail are removed before the length check.
                String input = key.getText().toString().replaceAll("\\s+", "");

                // Eight characters is the length CaesarCipherEncrypt produces for a six-digit
                // number: one leading digit, six encoded digits and one trailing digit.
                if (input.length() == 8) {
                    if (VerifiedKey(CreateLock(), input)) {
                        activatedText.setVisibility(View.VISIBLE);
                        activationLayout.setVisibility(View.GONE);
                        // This only switches ads off in memory for the running process; later
                        // launches rely on the flag that VerifiedKey has just committed.
                        AdManager.EnableAds(false);

                        AlertDialog.Builder altDlg = new AlertDialog.Builder(ActivateActivity.this, R.style.AppCompatAlertDialogStyle);
                        altDlg.setTitle(getString(R.string.successfully_activated));
                        altDlg.setMessage(getString(R.string.activation_msg));
                        altDlg.setPositiveButton(getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        altDlg.show();

                    } else {

                        Toast.makeText(getApplicationContext(), R.string.incorrect_key, Toast.LENGTH_LONG).show();

                    }
                } else {

                    Toast.makeText(getApplicationContext(), R.string.incorrect_key, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    String CreateLock() {

        // The default "a" has length 1, so a missing lock always falls through to generation.
        String lock = sp.getString("activation_lock", "a");

        if (lock.length() == 8) return lock;

        int randomNumber = (int) Math.abs(System.nanoTime() % 900000L);

        // Bounds the number to 100000..800000, so 920132 minus it lies in 120132..820132 and
        // always has six digits; for example 500000 gives 420132.
        while (randomNumber < 100000 || randomNumber > 800000) {
            randomNumber = (int) Math.abs(System.nanoTime() % 900000L);
        }

        lock = CaesarCipherEncrypt((920132 - randomNumber) + "");

        editor.putString("activation_lock", lock);
        // commit writes synchronously, so the lock is on disk before it is put into the mail.
        editor.commit();

        return lock;

    }

    /**
     * Set either in onCreate from the stored flag or not at all; a key accepted in this session
     * does not set it.
     */
    boolean isActivated = false;

    @Override
    public void onBackPressed() {
        if (isActivated) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes the activities above an existing MainActivity instead of stacking
            // a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    String CreateKey(String lock) {
        return CaesarCipherEncrypt((920132 - Integer.parseInt(CaesarCipherDecrypt(lock))) + "");
    }

    boolean VerifiedKey(String Lock, String key) {

        boolean verified = false;
        // Both codes are decoded first because each encoding uses random shift digits, so equal
        // numbers rarely give equal strings.
        String lock = CaesarCipherDecrypt(Lock);
        String Key = CaesarCipherDecrypt(key);

        // Decoded values are compared as integers, so a leading zero in a decoded key does not
        // matter.
        if (920132 == Integer.parseInt(lock) + Integer.parseInt(Key)) {
            verified = true;
        }

        if (verified) {
            // The flag is written only on success; a wrong key leaves preferences untouched.
            editor.putInt("vibrate_time", 332);
            editor.commit();
        }

        return verified;
    }

    String CaesarCipherEncrypt(String text) {

        Random random1 = new Random();
        // Math.abs of a long remainder by 10 gives a digit 0..9; the loop below redraws until a
        // and b differ.
        int a = (int) Math.abs(random1.nextLong() % 10);
        Random random2 = new Random();
        int b = (int) Math.abs(random2.nextLong() % 10);
        while (a == b) {
            random1 = new Random();
            a = (int) Math.abs(random1.nextLong() % 10);
            random2 = new Random();
            b = (int) Math.abs(random2.nextLong() % 10);
        }

        int intMessageChar;
        String s = a + "";
        for (int i = 0; i < text.length(); i++) {

            // Digits at even positions are shifted by a and those at odd positions by b, modulo
            // 10. Example: "123456" with a=3, b=7 gives 4,9,6,1,8,3, so the result is "34961837".
            intMessageChar = (text.charAt(i) - '0' + 10 + ((i % 2 == 0) ? a : b)) % 10;
            s += intMessageChar;
        }
        // The keys travel with the text: a is the first character and b the last, so
        // CaesarCipherDecrypt needs nothing else.
        s += b;
        return s;
    }

    String CaesarCipherDecrypt(String text) {
        String s = "";

        // Needs at least two characters; the first and last are read back as the shift digits a
        // and b.
        int a = text.charAt(0) - '0';
        int b = text.charAt(text.length() - 1) - '0';
        text = text.substring(1, text.length() - 1);
        int intMessageChar;

        for (int i = 0; i < text.length(); i++) {

            // Adding 10 before subtracting keeps the value non-negative ahead of the modulo.
            // Example: "34961837" yields a=3, b=7, then 4-3=1, 9-7=2, 6-3=3, 11-7=4, 8-3=5,
            // 13-7=6, which gives back "123456".
            intMessageChar = (text.charAt(i) - '0' + 10 - ((i % 2 == 0) ? a : b)) % 10;
            s += intMessageChar;
        }
        return s;
    }
}
