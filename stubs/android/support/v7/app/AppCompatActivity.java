package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the Support Library's AppCompatActivity, which no registry reached here serves.
 * The app calls nothing of AppCompat's own, so a plain Activity does the work.
 */
public class AppCompatActivity extends Activity {
}
