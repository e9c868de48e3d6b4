/*
 * Drives the app from its launch intent the way a launcher and the screens would. The test resets
 * the host, opens each started activity through open, and asserts which screen comes next. open
 * builds the activity, runs any started services, then calls settle and show. settle advances the
 * looper while drawing frames so animations finish. show prints the visible texts and saves a
 * numbered PNG.
 */
package br.com.dordazo.bee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.onboarding.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would (README: mvn -q -o test -Dtest=StartApp): the stand-in server and
 * the host's part (Host), then the manifest's launcher activity; it follows the started screens
 * (first run: onboarding, its five pages, start, back to the login/signup choices), prints each
 * screen's visible texts and writes each screen's picture to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Counts the pictures written so far and numbers the file names; JUnit makes a new instance
     * per test, so it starts from zero each run.
     */
    private int shot;

    @Test
    public void startsAsTheLauncherWould() throws IOException {
        // Must come first: it resets the app's singletons, starts the server, puts the device
        // online and grants permissions before any screen is created.
        Host.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        assertEquals(LoginMainActivity.class, screen.getClass());

        // On a first run the login screen starts onboarding, taken here from that activity's queue
        // of started intents.
        screen = open(shadowOf(screen).getNextStartedActivity());
        assertEquals(OnBoardingActivity.class, screen.getClass());
        ViewPager pager = ((OnBoardingActivity) screen).sparkleViewPagerLayout.getViewPager();
        // Page 0 was already pictured by open, so pages 1 to 4 complete the five; a smooth scroll
        // only ends after settle has drawn it.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page, true);
            settle(screen);
            show(screen);
        }
        // The pager keeps neighbouring pages as children, and each holds a btnStart; only the
        // child whose left edge equals the scroll position is the page on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.btnStart).performClick();
            }
        }
        // Clicking start may queue services; they run before the next screen is checked.
        Host.runServices();

        screen = open(shadowOf(screen).getNextStartedActivity());
        assertEquals(LoginMainActivity.class, screen.getClass());
        // Null means the login screen started nothing further on its own.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** Starts the screen that the intent names, as Android would, and prints what it shows. */
    private Activity open(Intent intent) throws IOException {
        Class<? extends Activity> cls;
        try {
            // asSubclass rejects a component that is not an Activity with a ClassCastException.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.runServices();
        settle(activity);
        show(activity);
        return activity;
    }

    /** Frames of the display while the screen settles (the pager scrolls as it is drawn). */
    private static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 50 frames of 16 ms each advance the looper by 800 ms of simulated time, drawing the
        // decor view after every step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Example: the third picture, taken of OnBoardingActivity, is written as
        // target/screens/03-OnBoardingActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "")
                + " " + file + "\n   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view, or one with no on-screen rectangle such as an off-screen pager page, is
        // skipped with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        // Line breaks become spaces so each screen's texts stay on one printed line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
