/*
 * Shows the splash layout for splashDelay milliseconds, then opens FirstActivity and finishes
 * itself; onDestroy drops the pending jump.
 */
package turban.photoeditor.freeappgamedev;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public class SpalshActivity extends Activity {
    /**
     * 2000 ms, passed to postDelayed as the splash time.
     */
    private static int splashDelay = 2000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                openFirstActivity();
            } else {
                openFirstActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // A splash left by back, or rebuilt on rotation, must not open the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The Runnable runs on the main thread after the delay. Calling finish means back from
     * FirstActivity does not return to the splash.
     */
    private void openFirstActivity(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SpalshActivity.this, FirstActivity.class);
                startActivity(intent);
                finish();
            }
        }, splashDelay);
    }

}
