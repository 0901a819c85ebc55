/*
 * Solves the quadratic equation a·x²+b·x+c=0 on the app's main screen by completing the square
 * over Rational coefficients. It builds math markup strings that jqmath typesets inside WebViews.
 * onCreate wires three CustomVariableInput fields and the buttons. evaluate reads the fields,
 * fills the step lists, the solution text and the vertex x (graphHighlights), then either shows
 * the solution or hands everything to the explanation screen. solvedFor records which field values
 * the cached results belong to, so the explain and graph handlers can tell whether to solve again
 * first. Shared preferences hold the launch count, the first-run flag, the zoom size and the ad
 * switch, and resumeCount spaces out interstitial ads across resumes.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    CustomVariableInput myVarA, myVarB, myVarC;
    Button solve, graph, clear, explain;
    /**
     * Results of the last successful evaluate. solvedFor is the fieldValues() string taken at that
     * moment, so it goes stale as soon as any field changes.
     */
    String solution, initialEquation, solvedFor;
    boolean notFirstTime = false;
    /**
     * Two pairs of index-aligned lists: titles and bodies for the completing-the-square route, and
     * titles and bodies for the formula route. Every add to a title list is matched by an add to
     * its body list, and the duplicate-removal loop in evaluate relies on that match.
     */
    ArrayList<CharSequence> stepTitles, stepExplanation, stepTitlesEq, stepExplanationEq;
    /**
     * Persisted launch count, also incremented in memory by onResume; its parity decides whether
     * onResume checks permissions or tries to show an ad.
     */
    private int launchedTimes = 1;
    /**
     * Becomes true only when the stored "vibrate_time" equals 332; it then skips ad setup, the
     * permission prompt and the interstitial on back.
     */
    private boolean isActivated = false;
    NestedScrollView nsv;
    /**
     * Upward scroll events counted while the floating button is hidden; it is reset only when the
     * button is shown again.
     */
    private int scrollCount = 0;
    /**
     * Text zoom percentage for the solution WebView, recomputed from the stored size in onCreate
     * by webZoom(Context).
     */
    private int webZoom = 90;
    /**
     * x of the parabola's vertex found in step 6, or 0 when b is zero, which is then also the
     * vertex x.
     */
    private Rational graphHighlights = new Rational(0, 1);
    FloatingActionButton fab;
    /**
     * Drives interstitial spacing in onResume: ads are tried only while it is positive, and
     * showing one resets it below zero.
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // apply theme
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SharedPreferences sharedPreferences = getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity", MODE_PRIVATE);
        notFirstTime = sharedPreferences.getBoolean("notFirstTime", false);
        // The count is read, increased by one and saved at once, so each creation of this screen
        // counts as one launch.
        launchedTimes = sharedPreferences.getInt("launchedTimes", 0);
        webZoom = webZoom(this);
        boolean showMiniKeypad = sharedPreferences.getBoolean("miniKeypad", true);
        launchedTimes +=1;
        sharedPreferences.edit().putInt("launchedTimes", launchedTimes).apply();

        int code = sharedPreferences.getInt("vibrate_time", 0);
        if (code == 332) {
            isActivated = true;
        }

        // initializing mobile sdk
        if (!isActivated) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        }

        myVarA = (CustomVariableInput) findViewById(R.id.customVarA);
        myVarB = (CustomVariableInput) findViewById(R.id.customVarB);
        myVarC = (CustomVariableInput) findViewById(R.id.customVarC);

        // Each field gets its letter, a default value and the stored mini-keypad choice, which
        // defaults to shown.
        myVarA.setProperties("a", new Rational(1.0), showMiniKeypad);
        myVarB.setProperties("b", new Rational(0.0), showMiniKeypad);
        myVarC.setProperties("c", new Rational(0.0), showMiniKeypad);

        // On the very first run the fields get the sample equation 2x²+5x−3 and the flag is saved.
        // On later runs the fields are cleared in the order c, b, a, so a receives the last
        // clearAndFocus call.
        if (!notFirstTime) {
            myVarA.setText("2");
            myVarB.setText("5");
            myVarC.setText("-3");
            sharedPreferences.edit().putBoolean("notFirstTime", true).apply();
        } else {
            myVarC.clearAndFocus();
            myVarB.clearAndFocus();
            myVarA.clearAndFocus();
        }

        solve = (Button) findViewById(R.id.button_solve);
        clear = (Button) findViewById(R.id.button_clear);
        nsv = (NestedScrollView) findViewById(R.id.my_nsv);

        // Shared by the solve button and the floating button. It solves and scrolls, then hides
        // the keyboard and moves focus to the clicked view so no input field keeps it.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate(false, true);
                hideKeyboard(MainActivity.this);
                v.requestFocusFromTouch();
            }
        };
        solve.setOnClickListener(onClickListener);
        WebView webView = (WebView) findViewById(R.id.mywebview_init);
        // The header always shows the general form at a fixed zoom of 150, independent of the
        // user's webSize.
        appendMathTextToWebView(webView, "$$ax^2+bx+c=0$$", 150);

        explain = (Button) findViewById(R.id.button_explanation);
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no solution has been built for the current field values, evaluate builds it
                // and starts the explanation activity itself. Otherwise the cached results are sent.
                if (solution == null || solution.equals("") || !solvedFor.equals(fieldValues())) {
                    // compute the solution, then open the explanation
                    evaluate(true, true);
                } else {
                    // These extras repeat the explanation intent built at the end of evaluate;
                    // keep the keys and values of both in step, because the receiving screen reads
                    // them by name.
                    Intent intent = new Intent(MainActivity.this, Quadratic_answer.class);
                    intent.putExtra("varA", myVarA.getRationNumber().toDouble());
                    intent.putExtra("varB", myVarB.getRationNumber().toDouble());
                    intent.putExtra("varC", myVarC.getRationNumber().toDouble());
                    intent.putExtra("successCode", 26);
                    intent.putExtra("solution", solution);
                    intent.putExtra("initialEquation", initialEquation);
                    intent.putExtra("graphHighlights", graphHighlights.toDouble());
                    intent.putCharSequenceArrayListExtra("stepTitles", stepTitles);
                    intent.putCharSequenceArrayListExtra("stepExplanation", stepExplanation);
                    intent.putCharSequenceArrayListExtra("stepTitlesEq", stepTitlesEq);
                    intent.putCharSequenceArrayListExtra("stepExplanationEq", stepExplanationEq);
                    startActivity(intent);
                }
            }
        });

        graph = (Button) findViewById(R.id.button_graph);
        graph.setOnClickListener (new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openChartActivity();
            }
        });

        clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                myVarC.clearAndFocus();
                myVarB.clearAndFocus();
                myVarA.clearAndFocus();
            }
        });
        fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab != null)
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the solve button rather than the floating button, so focus lands on
                    // solve just as with a direct tap.
                    onClickListener.onClick(solve);
                }
            });
        // show whats new dialog after app update
        if (sharedPreferences.getInt("AppVersion", 0) != 13) {
            // The marker is saved before the dialog opens, so the dialog appears once each time
            // the stored value differs from 13.
            sharedPreferences.edit().putInt("AppVersion", 13).apply();
            showWhatsNewAlert(fab);
        }

        // Solves the prefilled or cleared fields at start without scrolling, so solution and
        // solvedFor are set before the graph or explain buttons can read them.
        evaluate(false, false);
        fab.show();

        // rate this app dialog
        RateThisApp.onStart(this);

        // show the fab again when scrolling up
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only upward movement counts. The button returns on the third such event, and the
                // counter then starts again from zero.
                if (!fab.isShown() && (scrollY < oldScrollY)) {
                    scrollCount += 1;
                    // show fab button with delay
                    if (scrollCount > 2) {
                        scrollCount = 0;
                        fab.show();
                    }
                }
            }
        });

        // initialize adView
        if (!isActivated) {
            // The banner request below depends only on AdManager.IsAdsEnabled(), not on
            // isActivated directly.
            AdManager.EnableAds(!isActivated);
            AdManager.InitInterstitialAds();
        }
        if (AdManager.IsAdsEnabled()) {
            final AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The banner is made visible only after an ad actually loads.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Each link of the chain is checked, because the window token needed by the input method
        // comes from the decor view.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Maps the stored size step to a text zoom percentage as (1+s²)/1.5·10+90, truncated. With the
     * default s=1 this gives 2/1.5·10+90 ≈ 103.3, so 103; s=2 gives 123; s=0 gives 96.
     */
    static int webZoom(Context context) {
        int webSize = context.getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity", MODE_PRIVATE).getInt("webSize", 1);
        return (int) ((1 + webSize * webSize) / 1.5 * 10 + 90);
    }

    // The toolbar of a screen other than this one, with an up arrow that finishes the screen.
    public static void showToolbarWithUp(final AppCompatActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        // The up arrow and its finish handler are set only when the toolbar actually became the
        // support action bar.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * The dialog has only an OK button with no handler, so it just closes. The view argument is
     * not used.
     */
    private void showWhatsNewAlert(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alert.setTitle(R.string.whats_new);
        alert.setMessage("☆ Performance improvements\n" +
                "\n☆ App will use less memory from the RAM" +
                "\n\n☆ Released the PRO version. You can get it for FREE until 5th-Sep-2018");
        alert.setPositiveButton(getString(android.R.string.ok), null);
        alert.create().show();
    }

    /**
     * Method runs when solve button is clicked.
     */
    private void evaluate(boolean explanation, boolean scrollToBottom) {
        try {
            // Solves by completing the square. It scales to integer coefficients with a positive
            // a, divides by a, moves c to the right, adds (b/2)² to both sides, writes a squared
            // binomial and takes the root. Each step is appended to stepTitles/stepExplanation
            // only when it changes something. Worked case 2x²+5x−3: divide by 2 gives b=5/2 and
            // c=−3/2; moving c gives 3/2 on the right; (5/4)²=25/16 is added, giving 49/16; the
            // roots are −5/4±7/4, that is 1/2 and −3. Any exception is printed and swallowed,
            // leaving the earlier results in place.
            Rational a = myVarA.getRationNumber();
            Rational b = myVarB.getRationNumber();
            Rational c = myVarC.getRationNumber();

            graphHighlights = new Rational(0,1);

            // A zero a would not be quadratic, so the user is warned, the field is reset, and
            // solving goes on with a=1.
            if (a.isZero()) {
                Toast.makeText(this, R.string.a_zero, Toast.LENGTH_LONG).show();
                myVarA.clearAndFocus();
                a = new Rational(1.0);
            }

            Rational minusC = new Rational(0.0);
            Rational bOverTwo, addMe;
            bOverTwo = addMe = new Rational(0.0);

            // A coefficient with isOne true prints only its sign; zero b or c terms are dropped;
            // non-negative b and c get an explicit "+", while negative values carry their own
            // minus from toString. For example, a=2, b=5, c=−3 gives 2x^2+5x-3=0.
            initialEquation  = "$$" + (a.isOne() ? (a.isNegative() ? "-" : "") : a) + "x^2" +
                    (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + "" + b) + "x") +
                    (c.isZero() ? "" : (c.isNegative() ? "" : "+") + "" + c) + "=0$$";

            stepTitles = new ArrayList<>();
            stepExplanation = new ArrayList<>();

            // step1
            long multiplier = Rational.lcm(a.denominator(),
                    Rational.lcm(a.denominator(),
                            Rational.lcm(b.denominator(),
                                    Rational.lcm(c.denominator(),
                                            Rational.lcm(minusC.denominator(), addMe.denominator())))));

            // Scaling happens when there are fractions or a is negative; a negative a flips the
            // multiplier's sign, so the leading coefficient becomes positive before step 2.
            if (a.isNegative() || multiplier > 1) {
                if (a.isNegative())
                    multiplier *= -1;
                Rational x = new Rational(multiplier);
                // x*(ax^2+bx+c) = 0
                a = a.times(x);
                b = b.times(x);
                c = c.times(x);

                stepTitles.add(getString(R.string.step1, multiplier));
                stepExplanation.add("$$" + (a.isOne() ? (a.isNegative() ? "-" : "") : a) + "x^2" +
                        (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + "" + b) + "x") +
                        (c.isZero() ? "" : (c.isNegative() ? "" : "+") + "" + c) + "=0$$");
            }


            // step2 if a is not 1 then divide whole equation by a
            if (!a.isOne()) {
                // Dividing by a makes the equation monic, so b and c become b/a and c/a. a is
                // divided last, because the divisions of b and c need the original a.
                stepTitles.add(getString(R.string.step2, a.numerator()));

                b = b.divides(a);
                c = c.divides(a);
                a = a.divides(a);

                stepExplanation.add("$$x^2" +
                        (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + "" + b) + "x") +
                        (c.isZero() ? "" : (c.isNegative() ? "" : "+") + "" + c) + "=0$$");
            }

            // step3 move constant to rhs
            if (!c.isZero()) {
                // minusC holds the right-hand side, starting as −c, while c is set to zero on the
                // left.
                minusC = minusC.minus(c);
                c = c.minus(c);

                stepTitles.add(getString(R.string.step3));
                stepExplanation.add("$$x^2" +
                        (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + "" + b) + "x") +
                        "=" + minusC + "$$");
            }

            // step4
            if (!b.isZero()) {
                stepTitles.add(getString(R.string.step4));

                String s = getString(R.string.x_coefficient) + " =$" + b + "$";
                // bOverTwo is half the x coefficient, and addMe is its square, added to both
                // sides. With b=5/2 this gives 5/4 and 25/16, so the left side becomes
                // x²+(5/2)x+25/16.
                bOverTwo = b.divides(new Rational(2.0));
                s += "<br><br>" + getString(R.string.half_x) + " =$" + bOverTwo + "$";
                s += "<br><br>" + getString(R.string.after_squrering) + " ${(" + bOverTwo + ")}^2 =" + bOverTwo.times(bOverTwo) + "$";
                addMe = bOverTwo.times(bOverTwo);
                s += "<br><br>" + getString(R.string.When_we_add, addMe) + ":";
                c = c.plus(addMe);
                s += "<br>$$x^2" +
                        (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + "" + b) + "x") +
                        "+" + c + "=" + minusC + (addMe.isNegative() ? "" : "+") + addMe + "$$";
                stepExplanation.add(s);
            }

            // step5 move the constant to the rhs
            if (!minusC.isZero() || !addMe.isZero()) {
                // The right side becomes −c+(b/2)², for example 3/2+25/16=49/16. A new step is
                // added only if this equation differs from the last one shown.
                minusC = minusC.plus(addMe);
                String equation = "$$x^2" +
                        (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + "" + b) + "x") +
                        (c.isZero() ? "" : (c.isNegative() ? "" : "+") + "" + c) +
                        "=" + minusC + "$$";
                if (!stepExplanation.get(stepExplanation.size() - 1).equals(equation)) {
                    stepTitles.add(getString(R.string.step5));
                    stepExplanation.add(equation);

                    // remove repeating equations, keeping the first occurrence
                    for (int i=stepExplanation.size()-1; i>=0; i--) {
                        boolean match = false;
                        int j=0;
                        for (j=0; j<i; j++) {
                            if (stepExplanation.get(j).equals(stepExplanation.get(i))) {
                                match = true;
                                break;
                            }
                        }
                        if (match) {
                            j++;
                            int last = i;
                            for (int k = j; k <= last; k++) {
                                i--;
                                stepExplanation.remove(j);
                                stepTitles.remove(j);
                            }
                        }
                    }
                }
            }

            // step6
            if (!b.isZero()) {
                stepTitles.add(getString(R.string.step6));
                String s = "";
                // b now holds half the monic x coefficient, so the left side is (x+b)² and its
                // vertex lies at x=−b. With b=5/4 the vertex x is −5/4.
                b = b.divides(new Rational(2.0));

                s += "$${(x" + (b.isNegative() ? "" : "+") + "" + b + ")}^2=" + minusC + "$$";
                graphHighlights = b.negate();
                stepExplanation.add(s);
            }

            // step7
            stepTitles.add(getString(R.string.step7));
            String s = "";
            s += "$$x" + (b.isZero() ? "" : ((b.isNegative() ? "" : "+") + "" + b)) +
                    "=\u00B1" + "\u221A{" + minusC + "}$$";
            stepExplanation.add(s);

            // step8
            stepTitles.add(getString(R.string.step8));
            s = "";
            // Writes the roots as x = r ± k·√p with r=−b. Scaling the right side by r's
            // denominator squared gives p, and k=1/that denominator, so √(rhs)=k·√p. For 49/16
            // with r=−5/4, p=49·... that is 49/16·16=49, and k=1/4.
            Rational r = b.negate();
            // x = r \pm k\sqrt{p}
            c = minusC.times(new Rational(r.denominator() * r.denominator()));           // p
            Rational k = new Rational(1, r.denominator());                                 // k
            Rational sol1, sol2;
            Boolean imaginary = false;
            String x1, previous_x1;
            String x2 = "";
            String previous_x2 = "";

            // A plain "x^2=0" form, meaning b and c are both zero, has the single root 0 and skips
            // the root formulas.
            if (initialEquation.contains("x^2=0")) {
                x1 = "$$x=0$$";
                previous_x1 = "$$x=0$$";
            } else {
                s += "$x=" + (r.isZero() ? "" : "" + r) +
                        (c.isZero() ? "" : ("\u00B1" + (k.isOne() ? "" : "" + k) + "\u221A{" + c + "}")) +
                        "$<br>that  is,<br>";

                // if (-c<0) means p is negative then change p to positive and make $imaginary=true.
                if (c.isNegative()) {
                    imaginary = true;
                    c = c.negate();
                }

                // simplify
                if (c.numerator() > 1 && c.numerator() < 100000000) {
                    long sq = (long) Math.sqrt(c.numerator());
                    while (c.numerator() % (sq * sq) != 0)
                        sq -= 1;
                    k = k.times(new Rational(sq));
                    c = c.divides(new Rational(sq * sq));
                }
                // The same square extraction for p's denominator: k is divided by sq and p's
                // denominator is reduced by sq².
                if (c.denominator() > 1 && c.denominator() < 100000000) {
                    long sq = (long) Math.sqrt(c.denominator());
                    while (c.denominator() % (sq * sq) != 0)
                        sq -= 1;
                    k = k.times(new Rational(1, sq));
                    c = c.divides(new Rational(1, sq * sq));
                }

                // p is a perfect square: both roots are rational
                if (c.isOne() && !imaginary) {
                    sol1 = new Rational(1.0).times(r).plus(k);
                    sol2 = new Rational(1.0).times(r).minus(k);
                    x1 = "";
                    x2 = "";
                    x1 += ("$$x_1 =" + (r.isZero() ? "" : "" + r) + (c.isZero() ? "" : "+" + k) + "=" + (sol1) + "$$");
                    x2 += ("$$x_2 =" + (r.isZero() ? "" : "" + r) + (c.isZero() ? "" : "-" + k) + "=" + (sol2) + "$$");

                    previous_x1 = "$$x_1 =" + sol1 + (sol1.denominator() > 1 ? ("=" + new NumberOutput().getString(sol1.toDouble(), 4)) : "") + "$$";
                    previous_x2 = "$$x_2 =" + sol2 + (sol2.denominator() > 1 ? ("=" + new NumberOutput().getString(sol2.toDouble(), 4)) : "") + "$$";
                } else if (r.isZero()) {
                    x1 = "";
                    x1 += "$$x_1 =" + (c.isZero() ? "" : "" + (k.isOne() ? "" : "" + k) + (c.isOne() ? "" : "\u221A{" + c + "}") + (imaginary ? "i" : "")) + "$$";
                    x2 = "";
                    x2 += "$$x_2 =" + (c.isZero() ? "" : "-" + (k.isOne() ? "" : "" + k) + (c.isOne() ? "" : "\u221A{" + c + "}") + (imaginary ? "i" : "")) + "$$";

                    previous_x1 = "$$x_1 =" + (c.isZero() ? "" : "" + (k.isOne() ? "" : "" + k) + (c.isOne() ? "" : "\u221A{" + c + "}") + (imaginary ? "i" : "")) +
                            "  = " + (imaginary ? (new NumberOutput().getString(k.toDouble() * Math.sqrt(c.toDouble()),4)) + "i" : (new NumberOutput().getString(r.toDouble() + k.toDouble() * Math.sqrt(c.toDouble()),4))) + "$$";
                    previous_x2 = "$$x_2 =" + (c.isZero() ? "" : "-" + (k.isOne() ? "" : "" + k) + (c.isOne() ? "" : "\u221A{" + c + "}") + (imaginary ? "i" : "")) +
                            "  = " + (imaginary ? ("-" + (new NumberOutput().getString(k.toDouble() * Math.sqrt(c.toDouble()),4)) + "i") : (new NumberOutput().getString(r.toDouble() - k.toDouble() * Math.sqrt(c.toDouble()),4))) + "$$";
                } else {
                    // General case: the real part r is followed by ±k√p, and for complex roots the
                    // decimal form shows the real part and k·√p·i separately.
                    x1 = "";
                    x1 += "$$x_1 =" + (r.isZero() ? "" : "" + r) + (c.isZero() ? "" : ("+" + (k.isOne() ? "" : "" + k) + (c.isOne() ? "" : "\u221A{" + c + "}") + (imaginary ? "i" : ""))) + "$$";
                    x2 = "";
                    x2 += "$$x_2 =" + (r.isZero() ? "" : "" + r) + (c.isZero() ? "" : "-" + (k.isOne() ? "" : "" + k) + (c.isOne() ? "" : "\u221A{" + c + "}") + (imaginary ? "i" : "")) + "$$";

                    previous_x1 = "$$x_1 =" + (r.isZero() ? "" : "" + r) + (c.isZero() ? "" : ("+" + (k.isOne() ? "" : "" + k) + (c.isOne() ? "" : "\u221A{" + c + "}") + (imaginary ? "i" : ""))) +
                            "  = " + (imaginary ? ((new NumberOutput().getString(r.toDouble(), 4)) + "+" + (new NumberOutput().getString(k.toDouble() * Math.sqrt(c.toDouble()),4)) + "i") : (new NumberOutput().getString(r.toDouble() + k.toDouble() * Math.sqrt(c.toDouble()),4))) + "$$";
                    previous_x2 = "$$x_2 =" + (r.isZero() ? "" : "" + r) + (c.isZero() ? "" : "-" + (k.isOne() ? "" : "" + k) + (c.isOne() ? "" : "\u221A{" + c + "}") + (imaginary ? "i" : "")) +
                            "  = " + (imaginary ? ((new NumberOutput().getString(r.toDouble(), 4)) + "-" + (new NumberOutput().getString(k.toDouble() * Math.sqrt(c.toDouble()),4)) + "i") : (new NumberOutput().getString(r.toDouble() - k.toDouble() * Math.sqrt(c.toDouble()),4))) + "$$";
                }
                // With no "±" in the formula line p is zero, so there is one double root: the
                // second root is blanked and x_1 is shown as x.
                if (!s.contains("\u00B1")) {
                    x2 = "";
                    previous_x2 = "";
                    x1 = x1.replace("x_1", "x");
                    previous_x1 = previous_x1.replace("x_1", "x");
                }
            }
            stepExplanation.add(s + "<br>" + x1 + "<br>" + x2 + "<br><br>");

            // show equation solver steps
            stepTitlesEq = new ArrayList<>();
            stepExplanationEq = new ArrayList<>();
            // The formula route uses the coefficients as typed, not the scaled ones, and ends with
            // the same root lines as the first route.
            stepTitlesEq.add(getString(R.string.step1eq));
            stepTitlesEq.add(getString(R.string.step2eq));
            stepTitlesEq.add(getString(R.string.step3eq));
            stepTitlesEq.add(getString(R.string.step8));

            String av = myVarA.getRationNumber().toString();
            String bv = myVarB.getRationNumber().toString();
            String cv = myVarC.getRationNumber().toString();
            // rootFact1 is 2a and rootFact2 is the discriminant b²−4ac; for 2, 5, −3 these are 4
            // and 25+24=49.
            String rootFact1 = new Rational(2.0).times(myVarA.getRationNumber()).toString();
            Rational rootFact2 = myVarB.getRationNumber().times(myVarB.getRationNumber()).minus(new Rational(4.0).times(myVarA.getRationNumber()).times(myVarC.getRationNumber()));
            s = "";
            s += " $$a="+ av + ", b="+ bv + ", c="+ cv + "$$";
            stepExplanationEq.add(s);
            s = "";
            s += "$$x={-b\u00B1\u221A(b^2-4ac)}/{2a}$$" + "<br>$$x={-(" + bv + ")\u00B1\u221A{{(" + bv +")}^2-4\u22C5(" +
                    av +")\u22C5(" + cv +")}}/{2\u22C5(" + av + ")}$$";
            stepExplanationEq.add(s);
            s = "";
            s += "$$x={-(" + bv + ")\u00B1\u221A{" + rootFact2 + "}}/{" + rootFact1 + "}$$";
            stepExplanationEq.add(s);
            stepExplanationEq.add(x1 + "<br>" + x2 + "<br><br>");

            // prepare solution for later usage
            Rational a2 = myVarA.getRationNumber();
            Rational b2 = myVarB.getRationNumber();
            Rational c2 = myVarC.getRationNumber();
            // y is the original polynomial's value at the vertex x; for 2x²+5x−3 at x=−5/4 this
            // gives 50/16−100/16−48/16 = −49/8.
            Rational y = a2.times(graphHighlights).times(graphHighlights).plus(b2.times(graphHighlights)).plus(c2);
            s = "$$x="+ graphHighlights + ", y="+ y + "$$";

            solution = getString(R.string.solution_text, initialEquation, previous_x1, previous_x2, s);
            // Recorded only after all results are built, so an exception earlier leaves the
            // previous pair of solution and solvedFor together.
            solvedFor = fieldValues();
            if (explanation) {
                Intent intent = new Intent(MainActivity.this, Quadratic_answer.class);
                intent.putExtra("varA", a2.toDouble());
                intent.putExtra("varB", b2.toDouble());
                intent.putExtra("varC", c2.toDouble());
                intent.putExtra("successCode", 26);
                intent.putExtra("graphHighlights", graphHighlights.toDouble());
                intent.putExtra("initialEquation", initialEquation);
                intent.putExtra("solution", solution);
                intent.putCharSequenceArrayListExtra("stepTitles", stepTitles);
                intent.putCharSequenceArrayListExtra("stepExplanation", stepExplanation);
                intent.putCharSequenceArrayListExtra("stepTitlesEq", stepTitlesEq);
                intent.putCharSequenceArrayListExtra("stepExplanationEq", stepExplanationEq);
                startActivity(intent);
            } else {
                WebView webView = (WebView) findViewById(R.id.mywebview_solution);
                appendMathTextToWebView(webView, solution, scrollToBottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the text at the user's zoom. When asked, it animates the scroll view toward 1.2 times
     * the content height over 500 ms and hides the floating button, which the scroll listener
     * brings back after upward scrolling.
     */
    public void appendMathTextToWebView(WebView webView, String mathText, boolean scrollToBottom) {
        // set the zoom after result
        appendMathTextToWebView(webView, mathText, webZoom);
        if (scrollToBottom) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.parentLinearLayout);
            ObjectAnimator animator = ObjectAnimator.ofInt(nsv, "scrollY", (int) (ll.getHeight() * 1.2));
            animator.setDuration(500);
            animator.start();
            fab.hide();
        }
    }

    /**
     * JavaScript must be on for the jqmath scripts, loaded from the app's assets, to typeset the
     * $$…$$ markup in the page body. Built-in zoom keeps pinch zoom while hiding the on-screen
     * controls.
     */
    public static void appendMathTextToWebView(WebView webView, String mathText, int textZoom) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(textZoom);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.loadDataWithBaseURL("", "<html><head>" +
                "<link rel='stylesheet' href='file:///android_asset/mathscribe/jqmath-0.4.3.css'>" +
                "<script src = 'file:///android_asset/mathscribe/jquery-1.4.3.min.js'></script>" +
                "<script src = 'file:///android_asset/mathscribe/jqmath-etc-0.4.3.min.js'></script>" +
                "</head>" +
                "<body" + ">" + mathText + "</body></html>", "text/html", "UTF-8", "");
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Comma-joined text of the three current coefficients; it is compared with solvedFor to detect
     * results that no longer match the fields.
     */
    private String fieldValues() {
        return myVarA.getRationNumber() + "," + myVarB.getRationNumber() + "," + myVarC.getRationNumber();
    }

    private void openChartActivity() {
        // The equation and the vertex x sent below are those of the last solution, so fields that
        // changed since then are solved first.
        if (!solvedFor.equals(fieldValues()))
            evaluate(false, false);
        // The coefficients are sent as doubles taken from the fields, together with the cached
        // equation text and vertex x.
        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("varA", myVarA.getRationNumber().toDouble());
        intent.putExtra("varB", myVarB.getRationNumber().toDouble());
        intent.putExtra("varC", myVarC.getRationNumber().toDouble());
        intent.putExtra("initialEquation", initialEquation);
        intent.putExtra("graphHighlights", graphHighlights.toDouble());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_answers)
        {
            // Each recognised item starts its screen or dialog and returns true; any other id goes
            // to the superclass.
            Intent intent = new Intent(this, Files.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_rate)
        {
            RateThisApp.showRateDialog(this);
            return true;
        }
        if (id == R.id.action_video)
        {
            // Opens a fixed video address in whatever app handles ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=iX9sWGuRByA&index=1&list=PL9Dipq_OWZRk6A1B_VKKCRbJeuEbVM-VF"));
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_about)
        {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_settings)
        {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.pro_version) {
            final String appPackageName = "com.sydafen.quadraticequationsolver.quadraticformulacalculator.pro";
            // A market: URI is used, so a device without a handler throws; the error is caught and
            // only a toast is shown.
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (Exception e) {
                Toast.makeText(this, "Couldn't launch the Play store.", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (id == R.id.whats_new) {
            showWhatsNewAlert(fab);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // resumeCount is set to −1 before leaving. If the rate dialog is shown, the activity stays
        // open; otherwise an interstitial is attempted and the activity finishes.
        if (!isActivated) {
            // store ads logic in resume count
            resumeCount = -1;
            if (!RateThisApp.showRateDialogIfNeeded(this))
            {
                AdManager.ShowInterstitialAd();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // apply theme
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);

        // read permissions if needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isActivated && launchedTimes %2 == 0) {
            // On these versions the ternary always picks the five-permission list; the dialog
            // opens only when ApplicationContext.hasPermissions returns false for it.
            if (!ApplicationContext.hasPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION}
                        : new String[]{})) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                alert.setTitle(getString(R.string.permissions));
                alert.setMessage(getString(R.string.permission_msg_body));
                alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ActivityCompat.requestPermissions(MainActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                                        ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION}
                                : new String[]{},
                                1);
                    }
                });
                alert.show();
            }
            launchedTimes +=1;
        }
        // show ad on every 3 times
        else if (resumeCount > 0 && AdManager.ShowInterstitialAd()) {
            resumeCount = -2;
        }
        resumeCount +=1;
    }
}
