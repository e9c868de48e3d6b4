/*
 * Copies the activity's page-indicator LinearLayout from its layout into the activity's field, and
 * clears that field on unbind. The binding holds the target only until the first unbind.
 */
package br.com.dordazo.bee.views.onboarding;

import android.view.View;
import android.widget.LinearLayout;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
    // Uses the window's decor view as the root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
    this.target = target;

    target.layoutPageIndicator = Utils.findRequiredViewAsType(source, R.id.layoutPageIndicator, "field 'layoutPageIndicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OnBoardingActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPageIndicator = null;
  }
}
