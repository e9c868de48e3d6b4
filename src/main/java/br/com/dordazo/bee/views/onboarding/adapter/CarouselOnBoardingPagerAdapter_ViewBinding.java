/*
 * ButterKnife binding for CarouselOnBoardingPagerAdapter: the constructor looks up nine views
 * under a source view and writes them into the adapter's package-visible fields, and unbind clears
 * them. The adapter gets a new binding each time it binds against a page's root view, so the
 * fields move from page to page.
 */
package br.com.dordazo.bee.views.onboarding.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CarouselOnBoardingPagerAdapter_ViewBinding implements Unbinder {
  private CarouselOnBoardingPagerAdapter target;

  @UiThread
  public CarouselOnBoardingPagerAdapter_ViewBinding(CarouselOnBoardingPagerAdapter target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException naming the field when the id is
    // absent under source or the view is not of the given class. A page layout that lacks any of
    // these views therefore fails here rather than later.
    target.contentOnboarding1 = Utils.findRequiredViewAsType(source, R.id.contentOnboarding1, "field 'contentOnboarding1'", LinearLayout.class);
    target.contentOnboarding2 = Utils.findRequiredViewAsType(source, R.id.contentOnboarding2, "field 'contentOnboarding2'", RelativeLayout.class);
    target.contentOnboarding3 = Utils.findRequiredViewAsType(source, R.id.contentOnboarding3, "field 'contentOnboarding3'", LinearLayout.class);
    target.contentOnboarding4 = Utils.findRequiredViewAsType(source, R.id.contentOnboarding4, "field 'contentOnboarding4'", RelativeLayout.class);
    target.contentOnboarding5 = Utils.findRequiredViewAsType(source, R.id.contentOnboarding5, "field 'contentOnboarding5'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.btnTerms = Utils.findRequiredViewAsType(source, R.id.btnTerms, "field 'btnTerms'", Button.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second call hits the null check and throws
    // instead of repeating the work.
    CarouselOnBoardingPagerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the adapter stops holding references to that page's views.
    target.contentOnboarding1 = null;
    target.contentOnboarding2 = null;
    target.contentOnboarding3 = null;
    target.contentOnboarding4 = null;
    target.contentOnboarding5 = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.btnTerms = null;
    target.btnStart = null;
  }
}
