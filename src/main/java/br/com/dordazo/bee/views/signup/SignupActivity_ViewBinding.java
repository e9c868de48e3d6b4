/*
 * Binds the signup screen's views from a root view into SignupActivity's fields and attaches their
 * listeners. Taps on the close area, the two eye icons and the signup button reach the matching
 * target methods through debouncing click listeners. Every edit in the phone, name, password and
 * confirm-password fields calls onSelectTextChanged. The constructor keeps each view that gets a
 * listener, and each TextWatcher, in its own field so that unbind can detach exactly those
 * listeners later. unbind clears everything and works once; a second call throws.
 */
package br.com.dordazo.bee.views.signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignupActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a null value marks the bindings as already
     * cleared.
     */
    private SignupActivity target;

    /**
     * References to the views that receive listeners, kept only so unbind can detach them. Fields
     * bound without listeners, such as edtCpf, need no such reference.
     */
    private View layoutCloseView;
    private View edtPhoneView;
    /**
     * The watcher instance is stored because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher edtPhoneTextWatcher;
    private View edtNameView;
    private TextWatcher edtNameTextWatcher;
    private View edtPasswordView;
    private TextWatcher edtPasswordTextWatcher;
    private View imgPasswordIconView;
    private View edtPassword2View;
    private TextWatcher edtPassword2TextWatcher;
    private View imgPasswordIcon2View;
    private View btnSignupView;

    public SignupActivity_ViewBinding(SignupActivity target) {
        // Uses the activity window's decor view as the search root, so the activity's layout must
        // already be set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public SignupActivity_ViewBinding(final SignupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the source tree or the view has a
        // different type; the description string names the field in that error.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        // Lookup and cast are split here because the same view is needed both for the field and
        // for the listener. The description names both, so a missing id reports everything that
        // depended on it.
        view = Utils.findRequiredView(source, R.id.layoutClose, "field 'layoutClose' and method 'onCloseClick'");
        target.layoutClose = Utils.castView(view, R.id.layoutClose, "field 'layoutClose'", RelativeLayout.class);
        layoutCloseView = view;
        // The debouncing listener filters rapid repeated taps, so a quick double tap gives a
        // single onCloseClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.edtPhone, "field 'edtPhone' and method 'onSelectTextChanged'");
        target.edtPhone = Utils.castView(view, R.id.edtPhone, "field 'edtPhone'", EditText.class);
        edtPhoneView = view;
        // Only onTextChanged forwards anything; it fires on every change to the text, programmatic
        // ones included. The before and after callbacks stay empty.
        edtPhoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                target.onSelectTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(edtPhoneTextWatcher);
        // Phone, name, password and confirm-password all call the same onSelectTextChanged, so the
        // target cannot tell which field changed and must re-read its fields itself.
        view = Utils.findRequiredView(source, R.id.edtName, "field 'edtName' and method 'onSelectTextChanged'");
        target.edtName = Utils.castView(view, R.id.edtName, "field 'edtName'", EditText.class);
        edtNameView = view;
        edtNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                target.onSelectTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(edtNameTextWatcher);
        // CPF, email and the spinner are bound without listeners, so changing them does not
        // trigger onSelectTextChanged.
        target.edtCpf = Utils.findRequiredViewAsType(source, R.id.edtCpf, "field 'edtCpf'", EditText.class);
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.spinnerWhoIam = Utils.findRequiredViewAsType(source, R.id.spinnerWhoIam, "field 'spinnerWhoIam'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.edtPassword, "field 'edtPassword' and method 'onSelectTextChanged'");
        target.edtPassword = Utils.castView(view, R.id.edtPassword, "field 'edtPassword'", EditText.class);
        edtPasswordView = view;
        edtPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                target.onSelectTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(edtPasswordTextWatcher);
        // The first eye icon sends taps to onEyeClick; the second icon, bound further down, has
        // its own onEye2Click.
        view = Utils.findRequiredView(source, R.id.imgPasswordIcon, "field 'imgPasswordIcon' and method 'onEyeClick'");
        target.imgPasswordIcon = Utils.castView(view, R.id.imgPasswordIcon, "field 'imgPasswordIcon'", ImageView.class);
        imgPasswordIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEyeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.edtPassword2, "field 'edtPassword2' and method 'onSelectTextChanged'");
        target.edtPassword2 = Utils.castView(view, R.id.edtPassword2, "field 'edtPassword2'", EditText.class);
        edtPassword2View = view;
        edtPassword2TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                target.onSelectTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(edtPassword2TextWatcher);
        view = Utils.findRequiredView(source, R.id.imgPasswordIcon2, "field 'imgPasswordIcon2' and method 'onEye2Click'");
        target.imgPasswordIcon2 = Utils.castView(view, R.id.imgPasswordIcon2, "field 'imgPasswordIcon2'", ImageView.class);
        imgPasswordIcon2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEye2Click();
            }
        });
        // Signup taps are debounced like the other buttons, so a double tap cannot call
        // onSignupClick twice in a row.
        view = Utils.findRequiredView(source, R.id.btnSignup, "field 'btnSignup' and method 'onSignupClick'");
        target.btnSignup = Utils.castView(view, R.id.btnSignup, "field 'btnSignup'", Button.class);
        btnSignupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSignupClick();
            }
        });
        target.imgProgress = Utils.findRequiredViewAsType(source, R.id.imgProgress, "field 'imgProgress'", ImageView.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SignupActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the null listener fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any other cleanup, so any later call fails at the check above.
        this.target = null;

        target.txtTitle = null;
        target.layoutClose = null;
        target.edtPhone = null;
        target.edtName = null;
        target.edtCpf = null;
        target.edtEmail = null;
        target.spinnerWhoIam = null;
        target.edtPassword = null;
        target.imgPasswordIcon = null;
        target.edtPassword2 = null;
        target.imgPasswordIcon2 = null;
        target.btnSignup = null;
        target.imgProgress = null;
        target.layoutProgress = null;

        // Listeners are removed through the stored view references, because the target's own
        // fields were already nulled above.
        layoutCloseView.setOnClickListener(null);
        layoutCloseView = null;
        ((TextView) edtPhoneView).removeTextChangedListener(edtPhoneTextWatcher);
        // Watcher and view are cleared only after removal, since removal needs both.
        edtPhoneTextWatcher = null;
        edtPhoneView = null;
        ((TextView) edtNameView).removeTextChangedListener(edtNameTextWatcher);
        edtNameTextWatcher = null;
        edtNameView = null;
        ((TextView) edtPasswordView).removeTextChangedListener(edtPasswordTextWatcher);
        edtPasswordTextWatcher = null;
        edtPasswordView = null;
        imgPasswordIconView.setOnClickListener(null);
        imgPasswordIconView = null;
        ((TextView) edtPassword2View).removeTextChangedListener(edtPassword2TextWatcher);
        edtPassword2TextWatcher = null;
        edtPassword2View = null;
        imgPasswordIcon2View.setOnClickListener(null);
        imgPasswordIcon2View = null;
        btnSignupView.setOnClickListener(null);
        btnSignupView = null;
    }
}
