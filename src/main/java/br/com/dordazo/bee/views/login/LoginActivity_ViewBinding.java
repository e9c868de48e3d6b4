/*
 * Connects LoginActivity's annotated fields and handlers to its views. Each view is looked up by
 * id in the given root, cast to the field's type and stored on the activity, and its clicks or
 * text changes are routed to the matching method. unbind reverses this by clearing the fields and
 * detaching every listener, and it can run only once per binding.
 */
package br.com.dordazo.bee.views.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private LoginActivity target;

  /**
   * Each view that gets a listener is kept here, so unbind can detach the listener without looking
   * the view up again.
   */
  private View layoutCloseView;
  private View btnAccessView;
  private View forgotPassView;
  private TextWatcher edtPasswordTextWatcher;
  private View edtPasswordView;
  private TextWatcher edtPhoneTextWatcher;
  private View edtPhoneView;
  private View imgPasswordIconView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With only the activity given, the ids are searched in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.layoutClose, "field 'layoutClose' and method 'onCloseClick'");
    target.layoutClose = Utils.castView(view, R.id.layoutClose, "field 'layoutClose'", LinearLayout.class);
    layoutCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAccess, "field 'btnAccess' and method 'onAccessClick'");
    target.btnAccess = Utils.castView(view, R.id.btnAccess, "field 'btnAccess'", Button.class);
    btnAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccessClick();
      }
    });
    // txtTitle has no handler, so it is only looked up and cast.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtForgotPass, "field 'txtForgotPass' and method 'onForgotPassClick'");
    target.txtForgotPass = Utils.castView(view, R.id.txtForgotPass, "field 'txtForgotPass'", TextView.class);
    forgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPassClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtPassword, "field 'edtPassword' and method 'onSelectTextChanged'");
    target.edtPassword = Utils.castView(view, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    edtPasswordView = view;
    // Forwards only onTextChanged, so onSelectTextChanged runs on every change to the password
    // text; the other two callbacks do nothing.
    edtPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSelectTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.edtPhone, "field 'edtPhone' and method 'onSelectTextChanged'");
    target.edtPhone = Utils.castView(view, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    edtPhoneView = view;
    // This watcher is attached before the phone formatter that LoginActivity.onCreate adds, so
    // onSelectTextChanged also runs when the formatter calls setText.
    edtPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSelectTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.imgPasswordIcon, "field 'imgPasswordIcon' and method 'onEyeClick'");
    target.imgPasswordIcon = Utils.castView(view, R.id.imgPasswordIcon, "field 'imgPasswordIcon'", ImageView.class);
    imgPasswordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are set to null, so LoginActivity can no longer reach these views
    // through them.
    target.layoutClose = null;
    target.btnAccess = null;
    target.txtTitle = null;
    target.txtForgotPass = null;
    target.edtPassword = null;
    target.edtPhone = null;
    target.imgPasswordIcon = null;

    // Listeners are removed through the saved views, because the activity's fields are already
    // null at this point.
    layoutCloseView.setOnClickListener(null);
    layoutCloseView = null;
    btnAccessView.setOnClickListener(null);
    btnAccessView = null;
    forgotPassView.setOnClickListener(null);
    forgotPassView = null;
    ((TextView) edtPasswordView).removeTextChangedListener(edtPasswordTextWatcher);
    edtPasswordTextWatcher = null;
    edtPasswordView = null;
    ((TextView) edtPhoneView).removeTextChangedListener(edtPhoneTextWatcher);
    edtPhoneTextWatcher = null;
    edtPhoneView = null;
    imgPasswordIconView.setOnClickListener(null);
    imgPasswordIconView = null;
  }
}
