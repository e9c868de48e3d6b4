package br.com.dordazo.bee.views;

import android.content.Intent;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.onboarding.OnBoardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void firstRunOpensOnboarding() {
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
    }
}
