/*
 * Android sign-up screen that gathers a phone number, name, CPF or CNPJ, an optional email, a role
 * picked from a spinner and a password typed twice. The phone and document fields are reformatted
 * as the user types. On the signup button, Saripaar's annotation checks run first and then
 * validateData. If both pass, the user is stored locally, the activity registers itself as a
 * signup listener and starts the signup service. A signup success chains into a login with the
 * stored credentials, and a login success opens the options screen for the user's type. Each
 * failure path deletes all stored User rows, and every service callback does its UI work through
 * runOnUiThread.
 */
package br.com.dordazo.bee.views.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLoginController;
import br.com.dordazo.bee.alarms.AlarmSignupController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.LoginListener;
import br.com.dordazo.bee.listeners.SignupListener;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperOptionsActivity;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.producer.ProducerOptionsActivity;
import br.com.dordazo.bee.views.provider.ProviderOptionsActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

/**
 * Acts as its own spinner, validation, signup and login callback, so this one instance is what
 * gets registered with and removed from BeeListenersController.
 */
public class SignupActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, Validator.ValidationListener, SignupListener, LoginListener {

    @BindView(R.id.edtPhone)
    @NotEmpty(messageResId = R.string.error_empty)
    EditText edtPhone;

    @BindView(R.id.edtName)
    @NotEmpty(messageResId = R.string.error_empty)
    EditText edtName;

    /**
     * Has no annotation, so an empty document is caught only by the length check in validateData.
     */
    @BindView(R.id.edtCpf)
    EditText edtCpf;

    @BindView(R.id.edtEmail)
    EditText edtEmail;

    @BindView(R.id.spinnerWhoIam)
    Spinner spinnerWhoIam;

    @BindView(R.id.edtPassword)
    @NotEmpty(messageResId = R.string.error_empty)
    EditText edtPassword;

    @BindView(R.id.edtPassword2)
    @NotEmpty(messageResId = R.string.error_empty)
    EditText edtPassword2;

    @BindView(R.id.imgPasswordIcon)
    ImageView imgPasswordIcon;

    @BindView(R.id.imgPasswordIcon2)
    ImageView imgPasswordIcon2;

    /**
     * The open-eye icon is shown while the text is masked and the slashed eye while it is visible;
     * both flags start false, meaning masked.
     */
    private Drawable iconEyeOpen;
    private Drawable iconEyeClose;
    private boolean showingPassword;
    private boolean showingPassword2;

    @BindView(R.id.btnSignup)
    Button btnSignup;

    @BindView(R.id.layoutProgress)
    RelativeLayout layoutProgress;

    @BindView(R.id.imgProgress)
    ImageView imgProgress;

    @BindView(R.id.layoutClose)
    RelativeLayout layoutClose;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Shown in saveUser and kept up through the signup-then-login chain; dismissed on a signup
     * failure or on the login result.
     */
    private ProgressDialog progress;

    /**
     * '#' marks a digit slot and other characters are inserted separators. CPF has 11 digits and
     * 14 characters, CNPJ has 14 digits and 18 characters, which are the lengths validateData
     * accepts.
     */
    private static final String maskCPF = "###.###.###-##";
    private static final String maskCNPJ = "##.###.###/####-##";
    private Validator validator;
    /**
     * Shared phone-watcher state: the distance from the cursor to the end of the text, whether the
     * last edit removed more than it inserted, and whether the next change event comes from the
     * watcher's own setText.
     */
    private int cursorComplement;
    private boolean backspacingFlag = false;
    private boolean editedFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        // Util.logout runs each time the screen is created, before any input is bound.
        Util.logout();
        // A Validator built with the activity scans its annotated fields, and the listener
        // receives onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Not cancelable, so the user cannot dismiss it while the signup or login request is
        // running.
        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));

        iconEyeClose = new IconicsDrawable(AppBee.getInstance())
                .icon(FontAwesome.Icon.faw_eye_slash).sizeDp(18)
                .color(Color.GRAY);

        iconEyeOpen = new IconicsDrawable(AppBee.getInstance())
                .icon(FontAwesome.Icon.faw_eye).sizeDp(18)
                .color(Color.GRAY);

        populateSpinner();
        edtPhone.addTextChangedListener(inputListenerPhone);
        edtCpf.addTextChangedListener(inputListenerCpf);
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());
        edtPassword2.setTransformationMethod(new PasswordTransformationMethod());
        imgProgress.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.GONE);
        // The open-eye icon matches the initial masked state and the false showingPassword flags.
        edtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, iconEyeOpen, null);
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());
        edtPassword2.setCompoundDrawablesWithIntrinsicBounds(null, null, iconEyeOpen, null);
        edtPassword2.setTransformationMethod(new PasswordTransformationMethod());
        txtTitle.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
    }

    private void populateSpinner() {
        ArrayAdapter<String> adapterSpinner = getSpinnerAdapter();
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerWhoIam.setAdapter(adapterSpinner);
        // Set after the adapter so that the initial selection of the hint row also goes through
        // onItemSelected.
        spinnerWhoIam.setOnItemSelectedListener(this);
    }

    private ArrayAdapter<String> getSpinnerAdapter() {
        // Row 0 of the string array acts as a hint. It is grey in the drop-down and disabled
        // there, so it cannot be picked again, and validateData rejects position 0.
        return new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.spinner_who_i_am)) {
            @Override
            public View getDropDownView(int position,
                                        View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return v;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
    }

    /**
     * Real choices are drawn in black and the hint row in translucent black.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        ((TextView) view).setTextColor(i > 0 ? Color.BLACK : Color.parseColor("#38000000"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    @OnClick(R.id.btnSignup)
    public void onSignupClick() {
        btnSignup.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        super.hideSoftKeyboard();
        // Validation reports back through onValidationSucceeded or onValidationFailed, and only
        // the success path goes on to validateData and saveUser.
        validator.validate();
    }

    @OnClick(R.id.layoutClose)
    public void onCloseClick() {
        layoutClose.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        // The login screen is started and this one is finished, so signup is not left in the back
        // stack; onBackPressed does the same.
        startActivity(new Intent(SignupActivity.this, LoginMainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SignupActivity.this, LoginMainActivity.class));
        finish();
    }

    @OnClick(R.id.imgPasswordIcon)
    protected void onEyeClick() {
        threadPassword(true);
    }

    @OnClick(R.id.imgPasswordIcon2)
    protected void onEye2Click() {
        threadPassword(false);
    }

    /**
     * isFirst picks the first or second password field. A null transformation shows plain text
     * with the slashed-eye icon, a PasswordTransformationMethod masks it again with the open eye,
     * and the field's flag is flipped afterwards. The work is posted back to the UI thread because
     * views may only be touched there.
     */
    private void threadPassword(final boolean isFirst) {

        Thread threadProgress = new Thread() {
            @Override
            public void run() {
                try {
                    SignupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFirst) {
                                if (showingPassword) {
                                    edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                                    edtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, iconEyeOpen, null);
                                } else {
                                    edtPassword.setTransformationMethod(null);
                                    edtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, iconEyeClose, null);
                                }
                                showingPassword = !(showingPassword);
                            } else {
                                if (showingPassword2) {
                                    edtPassword2.setTransformationMethod(new PasswordTransformationMethod());
                                    edtPassword2.setCompoundDrawablesWithIntrinsicBounds(null, null, iconEyeOpen, null);
                                } else {
                                    edtPassword2.setTransformationMethod(null);
                                    edtPassword2.setCompoundDrawablesWithIntrinsicBounds(null, null, iconEyeClose, null);
                                }
                                showingPassword2 = !(showingPassword2);
                            }
                        }
                    });
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        };
        threadProgress.start();
    }

    /**
     * All three watcher methods are overridden without calling super, so the Brazilian-style
     * formatting comes only from this code.
     */
    private PhoneNumberFormattingTextWatcher inputListenerPhone = new PhoneNumberFormattingTextWatcher() {

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // Measured before the edit so the cursor can be put back at the same distance from the
            // end. Typing at the end of "(11) 9" gives 6 − 6 = 0.
            cursorComplement = s.length() - edtPhone.getSelectionStart();
            // A deletion removes count characters and inserts fewer, so no reformatting happens
            // and the user can delete separators freely.
            backspacingFlag = count > after;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only digits are kept, so the previous formatting is rebuilt from scratch each time.
            String phone = s.toString().replaceAll("[^\\d]", "");

            // editedFlag skips the change event caused by our own setText
            if (!editedFlag) {
                // With 7 or more digits, "11987654321" becomes "(11) 98765-4321" (15 characters)
                // and "1198765432" becomes "(11) 98765-432" (14 characters), the two lengths
                // validateData accepts.
                if (phone.length() >= 7 && !backspacingFlag) {
                    editedFlag = true;
                    String ans =  "(" + phone.substring(0,2) + ") " + phone.substring(2,7) + "-" + phone.substring(7);
                    edtPhone.setText(ans);
                    // Restores the cursor relative to the end of the text. With a complement of 0
                    // it stays at the end even though the new text is longer.
                    edtPhone.setSelection(edtPhone.getText().length()
                            - cursorComplement);
                } else if (phone.length() >= 2 && !backspacingFlag) {
                    editedFlag = true;
                    String ans =  "(" + phone.substring(0,2) + ") " + phone.substring(2);
                    edtPhone.setText(ans);
                    edtPhone.setSelection(edtPhone.getText().length()
                            - cursorComplement);
                }
            } else {
                editedFlag = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * isUpdating and old belong to this watcher: old holds the digit string from the last pass
     * that the watcher wrote itself, and is used to tell typing from deleting.
     */
    private TextWatcher inputListenerCpf = new TextWatcher() {

        boolean isUpdating;
        String old = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = unmask(s.toString());
            String mask = "";

            // Up to 11 digits takes the CPF mask and 12 or more takes CNPJ; exact lengths 11 and
            // 14 make the same choice through the switch.
            mask = getDefaultMask(str);
            int length = str.length();
            switch (length) {
                case 11:
                    mask = maskCPF;
                    break;
                case 14:
                    mask = maskCNPJ;
                    break;
                default:
                    break;
            }

            // Ignore the change event caused by our own setText
            if (isUpdating) {
                old = str;
                isUpdating = false;
                return;
            }

            String maskAux = mask;
            char[] chars = maskAux.toCharArray();

            String mascara = "";
            int i = 0;

            // Fill the mask with digits, inserting separators while typing and dropping a trailing one while deleting
            for (char c :
                    chars) {
                if (c != '#' && str.length() > old.length()
                        || c != '#' && str.length() < old.length() && str.length() != i) {
                    mascara += c;
                } else {
                    try {
                        mascara += str.charAt(i);
                        i++;
                    } catch (Exception e) {
                        break;
                    }
                }
            }

            // setText fires onTextChanged synchronously, so the flag has to be set first; that
            // nested call stores the digits in old, clears the flag and returns.
            isUpdating = true;
            edtCpf.setText(mascara);
            // The cursor always goes to the end, so edits in the middle of the number move it.
            edtCpf.setSelection(mascara.length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Assumes the focused EditText sits two levels inside a TextInputLayout; when that layout has
     * two children, the second one, which onValidationFailed makes visible, is hidden again.
     */
    public void onSelectTextChanged() {
        View focus = getCurrentFocus();
        if (focus instanceof EditText) {
            TextInputLayout til = (TextInputLayout) focus.getParent().getParent();
            til.setError(null);
            if (til.getChildCount() == 2) {
                til.getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Annotation checks only ensure the fields are filled; validateData applies the format and
        // cross-field rules before anything is saved.
        if (validateData()) {
            saveUser();
        }
    }

    private void saveUser() {
        User user;
        // The stored user is reused when one exists, so its fields are overwritten rather than a
        // second record being added.
        if (User.getUser() == null) {
            user = new User();
        } else {
            user = User.getUser();
        }
        // Strips the mask, so "(11) 98765-4321" is stored as "11987654321".
        user.setLogin(edtPhone.getText().toString().replace(")", "").replace("(", "").replace("-","").replace(" ", ""));
        user.setName(edtName.getText().toString().trim());
        // "123.456.789-09" is stored as "12345678909"; CNPJ slashes are removed the same way.
        user.setCpfCnpj(edtCpf.getText().toString().replace(".","").replace("-","").replace("/",""));
        // A blank email leaves any email already on a reused user unchanged.
        if(edtEmail.getText().toString().trim().length() > 0) {
            user.setEmail(edtEmail.getText().toString().trim());
        }
        // Positions 1 to 3 map to the three roles; position 0 never reaches here because
        // validateData rejects it.
        switch (spinnerWhoIam.getSelectedItemPosition()) {
            case 1:
                user.setType(UserType.BEEKEEPER);
                break;
            case 2:
                user.setType(UserType.PRODUCER);
                break;
            case 3:
                user.setType(UserType.PROVIDER);
                break;
        }
        // The trimmed password is stored, while validateData compared the untrimmed texts.
        user.setPassword(edtPassword.getText().toString().trim());
        // The user is saved and the listener registered before the signup service starts; the
        // result comes back through onSignupSuccess or onSignupError.
        user.save();
        progress.show();
        BeeListenersController.getInstance().addSignupListener(this);
        AlarmSignupController.runService();
    }

    @Override
    public void onValidationFailed(List<ValidationError> list) {
        for (ValidationError error : list) {
            EditText view = (EditText) error.getView();
            TextInputLayout parent = (TextInputLayout) view.getParent().getParent();

            parent.setError(error.getCollatedErrorMessage(this));

            LinearLayout errorsLayout = null;
            // With two children, the second is the error layout. With three, the third is, and the
            // second is hidden so that only the error is shown.
            if (parent.getChildCount() == 2) {
                errorsLayout = (LinearLayout) parent.getChildAt(1);
            } else if (parent.getChildCount() == 3) {
                errorsLayout = (LinearLayout) parent.getChildAt(2);
                parent.getChildAt(1).setVisibility(View.GONE);
            }
            if (errorsLayout != null) {
                errorsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, which focuses that field (except
     * for the spinner) and shows a single message.
     */
    private boolean validateData() {
        if (edtPhone.getText().toString().isEmpty()) {
            edtPhone.requestFocus();
            Util.setErrorEditText(edtPhone, getResources().getString(R.string.error_empty));
            return false;
        }
        // Accepts only the masked phone lengths 15 or 14, that is 11 or 10 digits after
        // formatting.
        if (edtPhone.getText().toString().length() != 15) {
            if (edtPhone.getText().toString().length() != 14) {
                edtPhone.requestFocus();
                Util.setErrorEditText(edtPhone, getResources().getString(R.string.error_phone));
                return false;
            }
        }

        if (edtName.getText().toString().isEmpty()) {
            edtName.requestFocus();
            Util.setErrorEditText(edtName, getResources().getString(R.string.error_empty));
            return false;
        }
        // The name needs at least 4 characters, so "Ana" fails.
        if (edtName.getText().toString().length() <= 3) {
            edtName.requestFocus();
            Util.setErrorEditText(edtName, getResources().getString(R.string.error_name_invalid));
            return false;
        }

        // 14 characters is a full masked CPF and 18 a full masked CNPJ; an empty or partial number
        // fails here.
        if (edtCpf.getText().toString().length() != 14) {
            if (edtCpf.getText().toString().length() != 18) {
                edtCpf.requestFocus();
                Util.setErrorEditText(edtCpf, getResources().getString(R.string.error_cpf_invalid));
                return false;
            }
        }

        // Email is optional and its format is checked only when something other than spaces was
        // typed.
        if(edtEmail.getText().toString().trim().length() > 0) {
            if (!Util.isValidEmail(edtEmail.getText().toString())) {
                edtEmail.requestFocus();
                Util.setErrorEditText(edtEmail, getResources().getString(R.string.error_email_invalid));
                return false;
            }
        }

        // A Toast is used because the spinner has no error slot; positions 0 and below (-1 means
        // nothing selected) fail.
        if (spinnerWhoIam.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, getResources().getString(R.string.error_who_i_am_invalid), Toast.LENGTH_SHORT).show();
            return false;
        }


        if (edtPassword.getText().toString().isEmpty()) {
            edtPassword.requestFocus();
            Util.setErrorEditText(edtPassword, getResources().getString(R.string.error_empty));
            return false;
        }

        // Passwords need at least 4 characters, checked on the untrimmed text.
        if (edtPassword.getText().toString().length() <= 3) {
            edtPassword.requestFocus();
            Util.setErrorEditText(edtPassword, getResources().getString(R.string.error_password_invalid));
            return false;
        }

        if (edtPassword2.getText().toString().isEmpty()) {
            edtPassword2.requestFocus();
            Util.setErrorEditText(edtPassword2, getResources().getString(R.string.error_empty));
            return false;
        }

        // The comparison is exact, so a difference in spaces or case is reported as a mismatch.
        if(!edtPassword.getText().toString().equals(edtPassword2.getText().toString())) {
            edtPassword2.requestFocus();
            Util.setErrorEditText(edtPassword2, getResources().getString(R.string.error_password_not_equal));
            return false;
        }

        return true;
    }

    /**
     * Removes every non-digit, so "123.456.789-09" becomes "12345678909".
     */
    public static String unmask(String s) {
        return s.replaceAll("[^0-9]*", "");
    }

    private static String getDefaultMask(String str) {
        String mask = "";
        if (str.length() > 11) {
            mask = maskCNPJ;
        } else {
            mask = maskCPF;
        }
        return mask;
    }

    /**
     * The numeric error code goes down the same failure path as a signup error without a message,
     * and no Toast is shown.
     */
    @Override
    public void onSignupError(int error) {
        threadSignup(false);
    }

    @Override
    public void onSignupError(final String message) {

        Thread threadProgress = new Thread() {
            @Override
            public void run() {
                try {
                    SignupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Deleting the saved user means the next attempt in saveUser starts
                            // from a new User.
                            User.deleteAll(User.class);
                            progress.dismiss();
                            BeeListenersController.getInstance().removeSignupListener(SignupActivity.this);
                            Toast.makeText(SignupActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        };
        threadProgress.start();
    }

    @Override
    public void onSignupSuccess() {
        threadSignup(true);
    }

    @Override
    public void onSignupFinish() {}

    /**
     * The signup listener is removed in both cases. On success the progress dialog stays up and a
     * login starts with the stored phone and password. On failure the stored user is deleted and
     * the dialog closes.
     */
    private void threadSignup(final boolean success) {

        Thread threadProgress = new Thread() {
            @Override
            public void run() {
                try {
                    SignupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BeeListenersController.getInstance().removeSignupListener(SignupActivity.this);
                            if (success) {
                                User user = User.getUser();
                                BeeListenersController.getInstance().addLoginListener(SignupActivity.this);
                                AlarmLoginController.runService(user.getLogin(), user.getPassword());
                            } else {
                                User.deleteAll(User.class);
                                progress.dismiss();
                            }
                        }
                    });
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        };
        threadProgress.start();
    }

    /**
     * The code and message from the login service are not shown; the fixed error_login text is
     * used instead.
     */
    @Override
    public void onLoginError(int error, String message) {
        threadLogin(false);
    }

    @Override
    public void onLoginSuccess() {
        threadLogin(true);
    }

    @Override
    public void onLoginFinish() {}

    /**
     * Closes the dialog and unregisters first. On success, BEEKEEPER and PRODUCER get their own
     * screens and any other type goes to the provider screen, and this activity finishes. On
     * failure, the stored user is deleted and the screen stays open so the user can try again.
     */
    private void threadLogin(final boolean success) {

        Thread threadProgress = new Thread() {
            @Override
            public void run() {
                try {
                    SignupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            progress.dismiss();
                            BeeListenersController.getInstance().removeLoginListener(SignupActivity.this);
                            if (success) {
                                User user = User.getUser();
                                if(user.getType() == UserType.BEEKEEPER) {
                                    startActivity(new Intent(SignupActivity.this, BeeKeeperOptionsActivity.class));
                                } else if(user.getType() == UserType.PRODUCER) {
                                    startActivity(new Intent(SignupActivity.this, ProducerOptionsActivity.class));
                                } else {
                                    startActivity(new Intent(SignupActivity.this, ProviderOptionsActivity.class));
                                }
                                finish();
                            } else {
                                User.deleteAll(User.class);
                                Toast.makeText(SignupActivity.this, getResources().getString(R.string.error_login), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        };
        threadProgress.start();
    }
}
