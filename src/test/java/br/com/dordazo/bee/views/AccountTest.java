/*
 * Drives the account screens end to end under Robolectric: signup, login with the phone mask, the
 * forgot-password dialog, the options screen of each user type with its rows, bell badge, logout
 * and intro video, and the refusal paths. The helpers chain screens: a tap clicks a view and idles
 * the main looper, then the next started intent is checked for its class and built with
 * Robolectric. Host creates accounts on the server and waits on conditions. The tests assert on
 * session state held in AppPreferences and User.getUser.
 */
package br.com.dordazo.bee.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperActivity;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperOptionsActivity;
import br.com.dordazo.bee.views.chat.ChatActivity;
import br.com.dordazo.bee.views.login.LoginActivity;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.producer.ProducerActivity;
import br.com.dordazo.bee.views.producer.ProducerOptionsActivity;
import br.com.dordazo.bee.views.provider.ProviderOptionsActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationActivity;
import br.com.dordazo.bee.views.signup.SignupActivity;
import br.com.dordazo.bee.views.video.PlayVideoActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 7: sign up, log in, forgot password, options screens with bell and logout, intro video. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by the tests for phones and emails, so the accounts made in one run are unlikely to
     * share a login.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        Host.start();
        // Sets the tutorial flag in the preferences before any screen of the test is built.
        AppPreferences.getInstance().setTutorialRead();
    }

    // ---- helpers

    private static Intent next(Activity activity) {
        // Waits until the activity has started something; peek leaves the intent queued, so the
        // get that follows returns that same intent.
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String toast() {
        // Waits for any toast, so a test that expects a new one must call ShadowToast.reset first
        // or it would read the previous toast.
        Host.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String newPhone() {
        // Always eleven digits starting with 119: nextInt gives 0 to 89999999, so the suffix runs
        // from 10000000 to 99999999, e.g. 0 gives "11910000000".
        return "119" + (10000000 + RANDOM.nextInt(90000000));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails fast when the intent targets another screen; setup then takes the activity through
        // create, start and resume.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        // Reaches the TextInputLayout two parents above the EditText; a field not wrapped that way
        // throws ClassCastException.
        return ((TextInputLayout) activity.findViewById(id).getParent().getParent()).getError();
    }

    /** From the start: the login choice, the phone and password typed, Access pressed. */
    private static LoginActivity login(String phone, String password) {
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        tap(main, R.id.btnLogin);
        // The login screen is read straight from the queue without waiting, since the tap on the
        // login choice starts it synchronously.
        LoginActivity login = open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        type(login, R.id.edtPhone, phone);
        type(login, R.id.edtPassword, password);
        tap(login, R.id.btnAccess);
        return login;
    }

    /** An existing account of the type, logged in from the start: its options screen. */
    private static <T extends Activity> T signedIn(String type, Class<T> options) {
        String phone = newPhone();
        // The account has an empty email; next then waits for the server's answer to the login
        // before opening the options screen.
        Host.account(phone, type, "");
        return open(options, next(login(phone, Host.PASS)));
    }

    /** From the start: the signup choice and the form filled in (who: spinner position). */
    private static SignupActivity signupForm(String phone, String cpf, String email, int who, String pass2) {
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        tap(main, R.id.btnSignup);
        SignupActivity signup = open(SignupActivity.class, shadowOf(main).getNextStartedActivity());
        type(signup, R.id.edtPhone, phone);
        type(signup, R.id.edtName, "Maria Silva");
        type(signup, R.id.edtCpf, cpf);
        type(signup, R.id.edtEmail, email);
        ((Spinner) signup.findViewById(R.id.spinnerWhoIam)).setSelection(who, false);
        type(signup, R.id.edtPassword, "abcd");
        type(signup, R.id.edtPassword2, pass2);
        return signup;
    }

    /** A tap; the looper then runs what it posted (ButterKnife re-enables clicks by a post). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent click(Activity activity, int id) {
        tap(activity, id);
        // No waiting, so this is only for screens started synchronously by the tap; it returns
        // null when nothing started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String video(Activity options) {
        PlayVideoActivity play = open(PlayVideoActivity.class, click(options, R.id.layoutVideo));
        // Reads the URI string the VideoView was given on the video screen opened from the options
        // row.
        return shadowOf((VideoView) play.findViewById(R.id.video_view)).getVideoURIString();
    }

    private static AlertDialog forgotDialog(LoginActivity login) {
        tap(login, R.id.txtForgotPass);
        // The forgot dialog is taken as the latest dialog shown, so nothing else may open a dialog
        // in between.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // ---- jobs

    @Test
    public void signupLogsInAndOpensOptionsOfChosenType() {
        String phone = newPhone();
        SignupActivity signup = signupForm(phone, "12345678901", "maria@exemplo.com", 2, "abcd");
        // The CPF mask formats while typing: "12345678901" reads back as "123.456.789-01".
        assertEquals("123.456.789-01", ((EditText) signup.findViewById(R.id.edtCpf)).getText().toString());
        tap(signup, R.id.btnSignup);

        // Position 2 must lead, after the server's answer, to the producer options screen, with
        // the signed-up phone and type stored as the user.
        open(ProducerOptionsActivity.class, next(signup));
        assertEquals(phone, User.getUser().getLogin());
        assertEquals(UserType.PRODUCER, User.getUser().getType());
        assertTrue(AppPreferences.getInstance().getUserToken().length() > 0);
    }

    @Test
    public void loginWithMaskedPhoneOpensOptionsByType() {
        String phone = newPhone();
        Host.account(phone, "BEEKEEPER", "");
        LoginActivity login = login(phone, Host.PASS);
        // The phone mask, e.g. "11912345678": substring(2, 7) is "91234" and substring(7) is
        // "5678", giving "(11) 91234-5678".
        assertEquals("(11) " + phone.substring(2, 7) + "-" + phone.substring(7),
                ((EditText) login.findViewById(R.id.edtPhone)).getText().toString());

        open(BeeKeeperOptionsActivity.class, next(login));
        assertEquals(UserType.BEEKEEPER, User.getUser().getType());
        // The login screen finishes once the options screen starts.
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTypedEmailAndShowsResult() {
        String email = "esqueci" + RANDOM.nextInt(1000000) + "@exemplo.com";
        Host.account(newPhone(), "PRODUCER", email);
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        LoginActivity login = open(LoginActivity.class, click(main, R.id.btnLogin));

        AlertDialog dialog = forgotDialog(login);
        // An empty email gets a toast at once and the dialog stays open, so no waiting is needed
        // here.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(str(R.string.login_forgot_dialog_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Cleared so that toast() waits for the server's answer instead of returning the
        // empty-email toast.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.edtDialogEmail)).setText("ninguem@exemplo.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An email with no account gets the error toast.
        assertEquals(str(R.string.login_forgot_error), toast());

        // The dialog is taken again from a fresh tap on the forgot link before the known email is
        // sent.
        dialog = forgotDialog(login);
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.edtDialogEmail)).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(str(R.string.login_forgot_success), toast());
        // Success shows its toast and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void producerOptionsRowsBellAndLogout() {
        ProducerOptionsActivity options = signedIn("PRODUCER", ProducerOptionsActivity.class);
        // Each producer row starts its own screen; the video URI must end in the producer's
        // suffix, which differs from the beekeeper's below.
        assertEquals(ProducerActivity.class.getName(), click(options, R.id.layoutAddProperty).getComponent().getClassName());
        assertEquals(PulverizationActivity.class.getName(), click(options, R.id.layoutReportActivity).getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), click(options, R.id.layoutMyMessages).getComponent().getClassName());
        assertTrue(video(options).endsWith("/2131689472"));

        // The menu is rebuilt and the looper idled so the bell badge reads the new count of 3.
        AppPreferences.getInstance().setNotificationCount(3);
        options.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = options.findViewById(R.id.toolbar);
        View bell = toolbar.getMenu().findItem(R.id.menuBell).getActionView();
        assertEquals("3", ((TextView) bell.findViewById(R.id.menu_badge)).getText().toString());
        // Opening the bell shows the notification panel and resets the count to 0.
        shadowOf(options).clickMenuItem(R.id.menuBell);
        assertEquals(View.VISIBLE, options.findViewById(R.id.layoutNotifications).getVisibility());
        assertEquals(0, AppPreferences.getInstance().getNotificationCount());

        // Confirming the logout must open the login choice, finish the options screen and clear
        // the stored user.
        shadowOf(options).clickMenuItem(R.id.menuLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginMainActivity main = open(LoginMainActivity.class, next(options));
        assertTrue(options.isFinishing());
        assertNull(User.getUser());
        assertFalse(main.isFinishing());
    }

    @Test
    public void beekeeperOptionsAndVideo() {
        BeeKeeperOptionsActivity beekeeper = signedIn("BEEKEEPER", BeeKeeperOptionsActivity.class);
        // The report row is hidden for a beekeeper.
        assertEquals(View.GONE, beekeeper.findViewById(R.id.layoutReportActivity).getVisibility());
        assertEquals(BeeKeeperActivity.class.getName(), click(beekeeper, R.id.layoutAddProperty).getComponent().getClassName());
        assertTrue(video(beekeeper).endsWith("/2131689473"));
    }

    // ---- error paths

    @Test
    public void signupRefusesInvalidFormWithMessages() {
        // Every field starts invalid: a seven-digit phone, a three-digit CPF, an email with no
        // domain, spinner position 0 and a second password that differs; the name is also cleared,
        // so the name error is checked first.
        SignupActivity s = signupForm("1198765", "123", "maria@", 0, "abce");
        type(s, R.id.edtName, "");
        tap(s, R.id.btnSignup);
        assertEquals(str(R.string.error_empty), error(s, R.id.edtName));

        type(s, R.id.edtName, "Maria Silva");
        // Each row holds a field, the error expected on it and a value that fixes it; the rows are
        // fixed one at a time in this order, so each tap runs with every earlier field already
        // corrected.
        Object[][] steps = {
                {R.id.edtPhone, str(R.string.error_phone), "11987654321"},
                {R.id.edtCpf, str(R.string.error_cpf_invalid), "12345678000195"},
                {R.id.edtEmail, str(R.string.error_email_invalid), "maria@exemplo.com"},
        };
        for (Object[] step : steps) {
            tap(s, R.id.btnSignup);
            assertEquals(step[1], String.valueOf(error(s, (Integer) step[0])));
            type(s, (Integer) step[0], (String) step[2]);
        }
        tap(s, R.id.btnSignup);
        // With the text fields valid, position 0 is refused with a toast; position 1 then passes.
        assertEquals(str(R.string.error_who_i_am_invalid), ShadowToast.getTextOfLatestToast());
        ((Spinner) s.findViewById(R.id.spinnerWhoIam)).setSelection(1, false);
        tap(s, R.id.btnSignup);
        // Differing passwords put the error on the second field, and no service was started by any
        // of the refused taps.
        assertEquals(str(R.string.error_password_not_equal), String.valueOf(error(s, R.id.edtPassword2)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void signupOfTakenPhoneShowsServerMessage412() {
        String phone = newPhone();
        Host.account(phone, "PROVIDER", "");
        // The phone already has an account, and the empty email and spinner position 3 are sent as
        // they are.
        SignupActivity signup = signupForm(phone, "12345678901", "", 3, "abcd");
        tap(signup, R.id.btnSignup);
        // The server's message is shown as the toast; no screen starts and no user is stored.
        assertEquals("Login j\u00e1 cadastrado", toast());
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertNull(User.getUser());
    }

    @Test
    public void unauthorized401WrongPasswordStaysAndStaleSessionStillLogsOut() {
        String phone = newPhone();
        Host.account(phone, "PROVIDER", "");
        // A wrong password shows the login error and keeps the login screen open.
        LoginActivity login = login(phone, "errada");
        assertEquals(str(R.string.error_login), toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        ProviderOptionsActivity options = open(ProviderOptionsActivity.class, next(login(phone, Host.PASS)));
        // The stored token is replaced before the logout; the logout must still clear the user and
        // return to the login choice.
        AppPreferences.getInstance().setUserToken("expirado");
        shadowOf(options).clickMenuItem(R.id.menuLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        open(LoginMainActivity.class, next(options));
        assertNull(User.getUser());
    }
}
