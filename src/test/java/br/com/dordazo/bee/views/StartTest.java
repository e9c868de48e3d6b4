/*
 * Drives the app's start screens under Robolectric. It covers the launcher screen that sends a
 * first run to onboarding, a signed-in user to the options screen of their UserType, and anyone
 * else to the login and signup choices, plus the five-page onboarding pager. Each test builds an
 * activity, performs clicks, then hands that screen to follow, which asserts the class of the
 * intent it started and builds the next activity from it, so a chain of screens is walked the way
 * the app would launch them. What routes the launcher lives in AppPreferences and the stored User,
 * which tests set before building the first screen.
 */
package br.com.dordazo.bee.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperOptionsActivity;
import br.com.dordazo.bee.views.login.LoginActivity;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.onboarding.OnBoardingActivity;
import br.com.dordazo.bee.views.producer.ProducerOptionsActivity;
import br.com.dordazo.bee.views.provider.ProviderOptionsActivity;
import br.com.dordazo.bee.views.signup.SignupActivity;
import br.com.dordazo.bee.views.terms.TermsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a simulated Android runtime, so activities are created, started and
 * resumed through controllers without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Expected title of each onboarding page in pager order: index i is compared with the page at
     * position i, so it must hold exactly as many entries as the five pages and the five indicator
     * dots.
     */
    private static final int[] TITLES = {R.string.onboarding_title_1, R.string.onboarding_title_2,
            R.string.onboarding_title_3, R.string.onboarding_title_4, R.string.onboarding_title_5};

    @Before
    public void setUp() {
        // Runs before every test, so the preference writes and sign-ins in a test body always come
        // after it.
        Host.start();
    }

    @Test
    public void firstRunOpensOnboarding() {
        // No tutorial flag is set here, so the launcher is expected to finish itself during setup
        // and leave an intent for the onboarding, which follow then checks.
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        follow(main, OnBoardingActivity.class);
    }

    @Test
    public void signedInUserOpensTheOptionsOfTheirType() {
        // With the tutorial marked read, the launcher skips onboarding and routes on the signed-in
        // user's type instead.
        AppPreferences.getInstance().setTutorialRead();
        // Each row pairs a UserType with the options activity the launcher should open for it; the
        // loop signs in a new user per row.
        Object[][] types = {{UserType.BEEKEEPER, BeeKeeperOptionsActivity.class},
                {UserType.PRODUCER, ProducerOptionsActivity.class}, {UserType.PROVIDER, ProviderOptionsActivity.class}};
        for (Object[] type : types) {
            // The random suffix gives each of the three sign-ins its own login, so the users in
            // one run do not collide.
            Host.signIn("st" + UUID.randomUUID(), (UserType) type[0]);
            assertEquals(type[0], User.getUser().getType());
            LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
            assertTrue(main.isFinishing());
            Activity options = follow(main, (Class<?>) type[1]);
            // The options screen must still be open after the services it started have run.
            Host.runServices();
            assertFalse(options.isFinishing());
        }
        // A provider's first start, before the location permission is granted, sets the screen up too.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Built directly rather than through the launcher, so it starts with the location
        // permissions denied just above; its notifications list must still get an adapter.
        ProviderOptionsActivity provider = Robolectric.buildActivity(ProviderOptionsActivity.class).setup().get();
        assertNotNull(((RecyclerView) provider.findViewById(R.id.rvNotifications)).getAdapter());
    }

    @Test
    public void anyoneElseStaysOnLoginAndSignupChoices() {
        AppPreferences.getInstance().setTutorialRead();
        // What a signup that never reached the login leaves: a stored user without a token.
        User unsent = new User();
        unsent.setLogin("41999990000");
        unsent.save();
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // The stored user has no token, so the launcher must stay open and start nothing.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Terms, login and signup are each checked by clicking and then following the single
        // intent that click queued.
        main.findViewById(R.id.txtTerms).performClick();
        follow(main, TermsActivity.class);
        main.findViewById(R.id.btnLogin).performClick();
        follow(main, LoginActivity.class);
        main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        main.findViewById(R.id.btnSignup).performClick();
        follow(main, SignupActivity.class);
    }

    @Test
    public void onboardingSwipesFivePagesThenTermsAndStart() {
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ViewPager pager = onboarding.sparkleViewPagerLayout.getViewPager();
        // Pages 0 to 4: each pass checks the pager position, the highlighted dot and the page
        // title, then swipes forward, except on the last page.
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page, selectedDot(onboarding.layoutPageIndicator));
            TextView title = page(onboarding, page).findViewById(R.id.txtTitle);
            assertEquals(onboarding.getString(TITLES[page]), title.getText().toString());
            if (page < 4) {
                pager.beginFakeDrag();
                // A negative offset drags the content left by 0.6 of the pager width, more than
                // half a page, so on release the pager moves on to the next item, which the next
                // pass asserts.
                pager.fakeDragBy(-pager.getWidth() * 0.6f);
                pager.endFakeDrag();
                // The settle scroll only advances as looper time passes and frames are drawn, so
                // this must run before the next position check.
                drawFrames(onboarding);
            }
        }
        // Opening the terms from the last page must leave the tutorial unread; only the start
        // button marks it read, finishes the onboarding and opens the launcher.
        page(onboarding, 4).findViewById(R.id.btnTerms).performClick();
        follow(onboarding, TermsActivity.class);
        assertFalse(AppPreferences.getInstance().isTutorialRead());
        page(onboarding, 4).findViewById(R.id.btnStart).performClick();
        assertTrue(AppPreferences.getInstance().isTutorialRead());
        assertTrue(onboarding.isFinishing());
        follow(onboarding, LoginMainActivity.class);
    }

    /** The next activity that the screen started must be of this class; it is started as Android would. */
    private static Activity follow(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns from the queue, so each started
        // screen can be followed once, and a second call sees the one after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compared by class name because the intent only carries a ComponentName.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // asSubclass turns the wildcard class into an Activity class for buildActivity; setup
        // creates, starts and resumes the screen with the very intent it was started with.
        return (Activity) Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
    }

    /** The display's part while a page settles: a frame every 16 ms for 0.8 s (the pager scrolls as it is drawn). */
    private static void drawFrames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // An off-screen ARGB bitmap the size of the decor view is the draw target; the drawing
        // pass matters here, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            // Advances the main looper 16 ms before each draw so posted animation callbacks run
            // first; 50 passes cover 800 ms.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
    }

    /** The view of one onboarding page, found as the pager adapter finds it. */
    private static View page(OnBoardingActivity onboarding, int position) {
        return onboarding.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + onboarding.sparkleViewPagerLayout.getViewPager().getId() + ":" + position).getView();
    }

    /**
     * Returns the index of the dot whose colour differs from the fixed unselected colour, or -1 if
     * all five match; if several differ, the last one wins. It first asserts exactly five dots,
     * one per page.
     */
    private static int selectedDot(LinearLayout dots) {
        assertEquals(5, dots.getChildCount());
        int selected = -1;
        for (int i = 0; i < 5; i++) {
            // Each dot's layoutIcon background is cast to GradientDrawable, and the default colour
            // of its ColorStateList is what gets compared.
            GradientDrawable dot = (GradientDrawable) dots.getChildAt(i).findViewById(R.id.layoutIcon).getBackground();
            if (dot.getColor().getDefaultColor() != 0xFFBDBDBD) {
                selected = i;
            }
        }
        return selected;
    }
}
