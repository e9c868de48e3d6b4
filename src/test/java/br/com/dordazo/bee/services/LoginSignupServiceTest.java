/*
 * Tests the signup and login services through the real service path; the test class itself is the
 * login and signup listener. setUp resets the host and registers the listeners. It then stores a
 * new user and runs the signup service, so every test starts with that user already on the server.
 * Each callback appends a string to events, and the tests assert the exact order of those strings.
 */
package br.com.dordazo.bee.services;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.alarms.AlarmLoginController;
import br.com.dordazo.bee.alarms.AlarmSignupController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.LoginListener;
import br.com.dordazo.bee.listeners.SignupListener;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The signup and login services against the stand-in server, registered and started as the screens
 * do it: a listener with BeeListenersController, Alarm*Controller.runService, then the host runs the
 * started services.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSignupServiceTest implements LoginListener, SignupListener {

    /**
     * Keeps the setUp signup callbacks unless a test clears it.
     */
    private final List<String> events = new ArrayList<>();
    private String login;

    @Before
    public void setUp() {
        Host.start();
        BeeListenersController.getInstance().addLoginListener(this);
        BeeListenersController.getInstance().addSignupListener(this);
        // What SignupActivity stores before it starts the signup service.
        login = "419" + (10_000_000 + new Random().nextInt(89_999_999));
        User user = new User();
        user.setLogin(login);
        user.setName("Ana Abelha");
        user.setType(UserType.BEEKEEPER);
        user.setPassword("segredo1");
        user.save();
        AlarmSignupController.runService();
        Host.runServices();
    }

    @Test
    public void signedUpUserLogsInAndIsStoredWithToken() {
        AlarmLoginController.runService(login, "segredo1");
        Host.runServices();

        // The first two events come from the signup that setUp ran.
        assertEquals(Arrays.asList("signup success", "signup finish", "login success", "login finish"), events);
        User stored = User.getUser();
        assertEquals(login, stored.getLogin());
        assertEquals("Ana Abelha", stored.getName());
        assertEquals(UserType.BEEKEEPER, stored.getType());
        assertEquals("segredo1", stored.getPassword());
        assertTrue(stored.getGuid() > 0);
        // Exactly one stored User: the login must leave the signed-up record as the only row.
        assertEquals(1, User.count(User.class));
        assertTrue(AppPreferences.getInstance().getUserToken().length() > 0);
    }

    @Test
    public void wrongPasswordAndTakenLoginReachTheListeners() {
        events.clear();
        AlarmLoginController.runService(login, "errada");
        Host.runServices();
        // The 401 carries an empty error text, hence the trailing space.
        assertEquals(Arrays.asList("login error 401 ", "login finish"), events);
        // A failed login must leave no token stored.
        assertEquals(null, AppPreferences.getInstance().getUserToken());

        events.clear();
        // The same stored user signs up again, so the server refuses the login as taken.
        AlarmSignupController.runService();
        Host.runServices();
        assertEquals(Arrays.asList("signup error Login j\u00e1 cadastrado", "signup finish"), events);
    }

    public void onLoginSuccess() { events.add("login success"); }

    public void onLoginError(int idError, String error) { events.add("login error " + idError + " " + error); }

    public void onLoginFinish() { events.add("login finish"); }

    public void onSignupSuccess() { events.add("signup success"); }

    public void onSignupError(int idError) { events.add("signup error " + idError); }

    /**
     * The taken-login refusal arrives through this String overload, not the int one.
     */
    public void onSignupError(String message) { events.add("signup error " + message); }

    public void onSignupFinish() { events.add("signup finish"); }
}
