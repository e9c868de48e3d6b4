/*
 * Connects LoginMainActivity's annotated fields and click handlers to the views of its layout, and
 * can undo that link. Construction looks up each view by id in the given root and fails if a view
 * is missing or has the wrong type. It assigns each view to the activity's field. For the three
 * clickable views it installs a debouncing listener that forwards to the matching handler. Those
 * views are also kept in this object's own fields so that unbind can detach their listeners later.
 */
package br.com.dordazo.bee.views.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginMainActivity_ViewBinding implements Unbinder {
  private LoginMainActivity target;

  private View viewLogin;

  private View viewSignup;

  private View viewTerms;

  public LoginMainActivity_ViewBinding(LoginMainActivity target) {
    // With no root given, the activity's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginMainActivity_ViewBinding(final LoginMainActivity target, View source) {
    this.target = target;

    View view;
    target.imgMain = Utils.findRequiredViewAsType(source, R.id.imgMain, "field 'imgMain'", ImageView.class);
    // A single lookup serves both the field and the click handler, and the description names both
    // in the failure message.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    target.txtOr = Utils.findRequiredViewAsType(source, R.id.txtOr, "field 'txtOr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSignup, "field 'btnSignup' and method 'onSignupClick'");
    target.btnSignup = Utils.castView(view, R.id.btnSignup, "field 'btnSignup'", Button.class);
    viewSignup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTerms, "field 'txtTerms' and method 'onTermsClick'");
    target.txtTerms = Utils.castView(view, R.id.txtTerms, "field 'txtTerms'", TextView.class);
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginMainActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMain = null;
    target.btnLogin = null;
    target.txtOr = null;
    target.btnSignup = null;
    target.txtTerms = null;

    // Listeners are detached through the views kept here, because the activity's fields were
    // already nulled above.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSignup.setOnClickListener(null);
    viewSignup = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
  }
}
