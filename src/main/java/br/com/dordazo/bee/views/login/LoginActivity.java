/*
 * Drives the phone-and-password login screen: the form is validated, the credentials go to a
 * background login service, and the result comes back through listener callbacks registered with
 * BeeListenersController. A successful login saves the push registration id and starts the
 * notification, login-update and chat services. It then waits for the notification callback before
 * opening the options screen that matches the user's type. The same screen sends password-reset
 * requests from a dialog. Each flow registers this activity as a listener just before starting its
 * service and unregisters it in the callback, and the callbacks post their UI work to the main
 * thread.
 */
package br.com.dordazo.bee.views.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmChatController;
import br.com.dordazo.bee.alarms.AlarmForgotPasswordController;
import br.com.dordazo.bee.alarms.AlarmLoginController;
import br.com.dordazo.bee.alarms.AlarmLoginUpdateController;
import br.com.dordazo.bee.alarms.AlarmNotificationController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.ForgotPasswordListener;
import br.com.dordazo.bee.listeners.LoginListener;
import br.com.dordazo.bee.listeners.NotificationListener;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperOptionsActivity;
import br.com.dordazo.bee.views.producer.ProducerOptionsActivity;
import br.com.dordazo.bee.views.provider.ProviderOptionsActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class LoginActivity extends BaseActivity implements Validator.ValidationListener, LoginListener, ForgotPasswordListener, NotificationListener {

    @BindView(R.id.layoutClose)
    LinearLayout layoutClose;

    @BindView(R.id.btnAccess)
    Button btnAccess;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.txtForgotPass)
    TextView txtForgotPass;

    @NotEmpty(messageResId = R.string.error_empty)
    @BindView(R.id.edtPassword)
    EditText edtPassword;

    @NotEmpty(messageResId = R.string.error_empty)
    @BindView(R.id.edtPhone)
    EditText edtPhone;

    @BindView(R.id.imgPasswordIcon)
    ImageView imgPasswordIcon;

    private Validator validator;

    private ProgressDialog progress;

    /**
     * Set in beforeTextChanged when an edit removes more characters than it adds; while it is set,
     * the phone watcher does not reformat, so the user can delete the parentheses, space and dash.
     */
    private boolean backspacingFlag = false;
    /**
     * Set just before the phone watcher calls setText, which re-enters the watcher; that nested
     * afterTextChanged sees the flag, skips formatting and clears it, so the reformat does not
     * repeat itself.
     */
    private boolean editedFlag = false;
    /**
     * Distance of the cursor from the end of the phone text, taken before each change, so that
     * after reformatting the cursor keeps the same distance from the end.
     */
    private int cursorComplement;

    /**
     * False while the password is masked; each tap on the eye icon flips it.
     */
    private boolean showingPassword;

    /**
     * Holds the last forgot-password dialog, or null if none was opened; both the login and the
     * reset callbacks dismiss it.
     */
    private AlertDialog alertDialog = null;

    /**
     * Built once in onCreate: the open eye shows while the password is masked, the slashed eye
     * while it is visible.
     */
    private Drawable iconEyeClose, iconEyeOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        Util.logout();

        // The permission request is asynchronous; onCreate carries on without waiting for the
        // user's answer.
        this.requestLocationPermission();

        this.validator = new Validator(this);
        this.validator.setValidationListener(this);

        // Not cancelable, so the user cannot close it during a login; only the login and
        // notification callbacks dismiss it.
        this.progress = new ProgressDialog(this, R.style.progressStyle);
        this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progress.setCancelable(false);
        this.progress.setMessage(this.getResources().getString(R.string.waiting));

        this.edtPhone.addTextChangedListener(this.inputListenerPhone);

        this.edtPassword.setTransformationMethod(new PasswordTransformationMethod());

        this.iconEyeClose = new IconicsDrawable(AppBee.getInstance()).icon(FontAwesome.Icon.faw_eye_slash).sizeDp(18).color(Color.GRAY);
        this.iconEyeOpen = new IconicsDrawable(AppBee.getInstance()).icon(FontAwesome.Icon.faw_eye).sizeDp(18).color(Color.GRAY);

        this.edtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, this.iconEyeOpen, null);
        this.edtPassword.setTransformationMethod(new PasswordTransformationMethod());

        this.txtTitle.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
    }

    private void requestLocationPermission() {
        // If any one of the four permissions is missing, all four are requested together with
        // request code 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED  ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /**
     * All three callbacks are overridden without calling super, so the base class's own formatting
     * never runs; this code builds a mask of the form (DD) DDDDD-DDDD from the digits instead.
     */
    private PhoneNumberFormattingTextWatcher inputListenerPhone = new PhoneNumberFormattingTextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            cursorComplement = s.length() - edtPhone.getSelectionStart();
            // count > after means the edit removes characters; for example, one backspace gives
            // count 1 and after 0.
            backspacingFlag = count > after;
        }

        public void afterTextChanged(Editable s) {
            String string = s.toString();
            // Everything but digits is stripped, so the mask is rebuilt from scratch on every
            // edit.
            String phone = string.replaceAll("[^\\d]", "");

            if (!editedFlag) {
                // With 7 or more digits, the first two go in parentheses, the next five follow,
                // and the rest come after a dash: 12345678 becomes (12) 34567-8, and exactly 7
                // digits end in a bare dash.
                if (phone.length() >= 7 && !backspacingFlag) {
                    editedFlag = true;
                    String ans = "(" + phone.substring(0, 2) + ") " + phone.substring(2, 7) + "-" + phone.substring(7);
                    edtPhone.setText(ans);
                    // Puts the cursor back at its old distance from the end; with the cursor at
                    // the end, cursorComplement is 0 and it stays at the end.
                    edtPhone.setSelection(edtPhone.getText().length() - cursorComplement);
                } else if (phone.length() >= 2 && !backspacingFlag) {
                    editedFlag = true;
                    String ans = "(" + phone.substring(0, 2) + ") " + phone.substring(2);
                    edtPhone.setText(ans);
                    edtPhone.setSelection(edtPhone.getText().length() - cursorComplement);
                }
            } else {
                // Reached in the callback that setText above triggers; clearing the flag lets the
                // next user edit be formatted again.
                editedFlag = false;
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


    @OnClick(R.id.btnAccess)
    public void onAccessClick() {
        btnAccess.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));

        // Validation starts only when online, and its result comes back through
        // onValidationSucceeded or onValidationFailed.
        if (Util.isOnline()) {
            super.hideSoftKeyboard();
            this.validator.validate();
        } else {
            Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.error_online), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.layoutClose)
    public void onCloseClick() {
        layoutClose.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        // Both the close button and the back key leave by starting LoginMainActivity and finishing
        // this activity, not by popping the back stack.
        startActivity(new Intent(LoginActivity.this, LoginMainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(LoginActivity.this, LoginMainActivity.class));
        finish();
    }

    @OnClick(R.id.txtForgotPass)
    public void onForgotPassClick() {
        txtForgotPass.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));

        if (Util.isOnline()) {
            LinearLayout linearLayout;
            LayoutInflater layoutInflater = LayoutInflater.from(LoginActivity.this);
            // Inflated with no parent, so the layout is attached only through the dialog's
            // setView.
            linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.dialog_forgot_pass, null);
            final EditText edtDialogEmail = linearLayout.findViewById(R.id.edtDialogEmail);

            this.alertDialog = new AlertDialog.Builder(this, R.style.progressStyle)
                    .setView(linearLayout)
                    .setCancelable(false)
                    .setTitle(this.getResources().getString(R.string.login_forgot_dialog_title))
                    .setMessage(this.getResources().getString(R.string.login_forgot_dialog_desc))
                    .setNegativeButton(this.getResources().getString(R.string.cancel), null)
                    .setPositiveButton(this.getResources().getString(R.string.send), new DialogInterface.OnClickListener() {
                        // Replaced in onShow by a listener set on the button itself, which keeps
                        // the dialog open after the tap; threadForgot or threadLogin dismisses it
                        // later.
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) { }
                    }).create();

            this.alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The dialog's buttons only exist once it is shown, which is why the handler
                    // is set here. An empty e-mail shows the empty-field toast and the dialog
                    // stays open; otherwise the reset request is sent.
                    Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String email = edtDialogEmail.getText().toString().trim();
                            if (email.isEmpty()) {
                                Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.login_forgot_dialog_empty), Toast.LENGTH_SHORT).show();
                            } else {
                                // Registered just before the service starts, so the reset outcome
                                // reaches threadForgot, which removes the listener again.
                                BeeListenersController.getInstance().addForgotPasswordListener(LoginActivity.this);
                                AlarmForgotPasswordController.runService(email);
                            }
                        }
                    });
                }
            });
            this.alertDialog.show();

        } else {
            Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.error_online), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on edits in either field and clears the error of the field that has focus, which is not
     * necessarily the field that changed.
     */
    @OnTextChanged({R.id.edtPassword, R.id.edtPhone})
    public void onSelectTextChanged() {
        View focusView = this.getCurrentFocus();

        if (focusView instanceof EditText) {
            // The focused EditText's grandparent must be a TextInputLayout; onValidationFailed
            // relies on the same nesting.
            TextInputLayout text = (TextInputLayout) (focusView.getParent()).getParent();
            text.setError(null);
            // Hides the extra child that onValidationFailed shows when the layout has two
            // children.
            if (text.getChildCount() == 2) {
                text.getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Stays up through the whole login chain until onLoginError, onNotificationError or
        // onNotificationSuccess dismisses it.
        this.progress.show();

        BeeListenersController.getInstance().addLoginListener(this);
        // The phone is sent as digits only, with the characters the mask adds removed: (12)
        // 34567-8901 becomes 12345678901.
        AlarmLoginController.runService(edtPhone.getText().toString().replace(")", "").replace("(", "").replace("-", "").replace(" ", ""), edtPassword.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            // Both validated fields are EditTexts whose grandparent is a TextInputLayout, which
            // these casts require.
            TextInputLayout text = (TextInputLayout) (((EditText) view).getParent().getParent());

            String message = error.getCollatedErrorMessage(this);
            text.setError(message);

            LinearLayout linearLayout = null;

            // With two children the LinearLayout at index 1 is shown; with three, the one at index
            // 2 is shown and index 1 is hidden; with any other count only the error text appears.
            if (text.getChildCount() == 2) {
                linearLayout = (LinearLayout) text.getChildAt(1);
            } else if (text.getChildCount() == 3) {
                linearLayout = (LinearLayout) text.getChildAt(2);
                text.getChildAt(1).setVisibility(View.GONE);
            }

            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.imgPasswordIcon)
    protected void onEyeClick() {
        this.threadPassword();
    }

    /**
     * The thread only posts the toggle to the UI thread, so the mask and the icon change on the
     * main thread.
     */
    private void threadPassword() {
        new Thread() {
            public void run() {
                try {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Masked turns visible by dropping the transformation and showing the
                            // slashed eye; visible turns masked by restoring it and showing the
                            // open eye. Because the flag starts false, the first tap reveals the
                            // password.
                            if(showingPassword) {
                                edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                                edtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, iconEyeOpen, null);
                            } else {
                                edtPassword.setTransformationMethod(null);
                                edtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, iconEyeClose, null);
                            }

                            showingPassword = !showingPassword;
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //region LoginListener
    @Override
    public void onLoginError(final int code, final String message) {
        // Only the error path dismisses the progress dialog here; on success it stays open with a
        // new message until the notification step ends.
        this.progress.dismiss();
        this.threadLogin(false, code, message);
    }

    @Override
    public void onLoginSuccess() {
        // The success branch of threadLogin reads neither code nor message.
        this.threadLogin(true, 0 ,"");
    }

    @Override
    public void onLoginFinish() {

    }

    /**
     * Handles both login outcomes on the UI thread: it always removes the login listener, then on
     * success chains to the notification step and on failure reports the error.
     */
    private void threadLogin(final boolean success, final int code, final String message) {
        new Thread() {
            public void run() {
                try {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Changed for both outcomes but seen only on success, because
                            // onLoginError has already dismissed the dialog.
                            progress.setMessage(LoginActivity.this.getResources().getString(R.string.setting));

                            BeeListenersController.getInstance().removeLoginListener(LoginActivity.this);

                            if (success) {
                                // Registered before the services start, so onNotificationSuccess
                                // or onNotificationError reaches this screen and ends the login.
                                BeeListenersController.getInstance().addNotificationListener(LoginActivity.this);

                                User user = User.getUser();
                                // Copies the push id from preferences onto the stored user and
                                // saves it before the three services start.
                                user.setPushRegistrationId(AppPreferences.getInstance().getPushId());
                                user.save();

                                AlarmNotificationController.runService();
                                AlarmLoginUpdateController.runService();
                                AlarmChatController.runService();
                            } else {
                                // Any forgot-password dialog still open is closed on login
                                // failure.
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }

                                // A server message takes priority; with an empty message only
                                // REQUEST_UNAUTHORIZED gets a toast, and other codes show nothing.
                                if (message.length() > 0) {
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (code == Constants.REQUEST_UNAUTHORIZED) {
                                        Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.error_login), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //endregion

    //region ForgotPassword
    @Override
    public void onForgotPasswordError(final int code) {
        // The code is passed on, but threadForgot shows the same error toast for every code.
        this.threadForgot(false, code);
    }

    @Override
    public void onForgotPasswordSuccess() {
        this.threadForgot(true, 0);
    }

    @Override
    public void onForgotPasswordFinish() {

    }

    /**
     * Closes the dialog and removes the listener for both outcomes, so another request needs a new
     * dialog and a new registration.
     */
    private void threadForgot(final boolean success, final int code) {
        new Thread() {
            public void run() {
                try {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }

                            BeeListenersController.getInstance().removeForgotPasswordListener(LoginActivity.this);

                            if (success) {
                                Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.login_forgot_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.login_forgot_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //endregion

    @Override
    public void onNotificationError(final int code) {
        // Dismisses the progress dialog and leaves the user on the login screen with no message.
        BeeListenersController.getInstance().removeNotificationListener(this);

        this.progress.dismiss();
    }

    @Override
    public void onNotificationSuccess() {
        new Thread() {
            public void run() {
                try {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            BeeListenersController.getInstance().removeNotificationListener(LoginActivity.this);

                            progress.dismiss();

                            // Routes by user type: BEEKEEPER and PRODUCER have their own screens,
                            // and any other type goes to ProviderOptionsActivity.
                            User user = User.getUser();
                            if(user.getType() == UserType.BEEKEEPER){
                                startActivity(new Intent(LoginActivity.this, BeeKeeperOptionsActivity.class));
                            } else if (user.getType() == UserType.PRODUCER){
                                startActivity(new Intent(LoginActivity.this, ProducerOptionsActivity.class));
                            } else {
                                startActivity(new Intent(LoginActivity.this, ProviderOptionsActivity.class));
                            }

                            // Finishing means that going back from the options screen does not
                            // return to the login form.
                            finish();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onNotificationFinish() {

    }
}
