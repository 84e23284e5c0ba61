/*
 * Abstract splash screen that ignores the back button and leaves the end of the splash to
 * subclasses through onSplashFinished. When delayTask runs, it sets delayFinished and then calls
 * onSplashFinished.
 */
package im.copy.eideas.base;

import android.app.Activity;

public abstract class BaseSplashActivity extends Activity {

    public static int DELAY_TIME = 3000;

    private String  titleText = "";
    private String  subtitleText = "";
    private String  imageUrl = "";

    private boolean delayFinished = false;

    private Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            delayFinished = true;
            onSplashFinished();
        }
    };

    /**
     * Leaving super uncalled means Back never closes the splash.
     */
    @Override
    public void onBackPressed() {
        //disable go back
    }

    protected abstract void onSplashFinished();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
