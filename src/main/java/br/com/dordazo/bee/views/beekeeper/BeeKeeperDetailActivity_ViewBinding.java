/*
 * Connects BeeKeeperDetailActivity's fields to views found by id under a root view, and sends
 * clicks on imgApiary, btnSave and llMatches to the activity's handlers. Every lookup is required,
 * so a missing id or wrong view type fails at bind time with a message naming the field. unbind
 * clears those fields and listeners in a single pass.
 */
package br.com.dordazo.bee.views.beekeeper;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BeeKeeperDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private BeeKeeperDetailActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's fields
   * have been cleared.
   */
  private View imgApiaryView;

  private View btnSaveView;

  private View llMatchesView;

  @UiThread
  public BeeKeeperDetailActivity_ViewBinding(BeeKeeperDetailActivity target) {
    // With only the activity given, the search root is its window decor view, so the whole content
    // layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeeKeeperDetailActivity_ViewBinding(final BeeKeeperDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgScreenShot = Utils.findRequiredViewAsType(source, R.id.imgScreenShot, "field 'imgScreenShot'", ImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtCount = Utils.findRequiredViewAsType(source, R.id.edtCount, "field 'edtCount'", EditText.class);
    target.txtImgDesc = Utils.findRequiredViewAsType(source, R.id.txtImgDesc, "field 'txtImgDesc'", TextView.class);
    // The view is looked up once and kept so it can be cast into the field and also receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.imgApiary, "field 'imgApiary' and method 'onImgApiaryClick'");
    target.imgApiary = Utils.castView(view, R.id.imgApiary, "field 'imgApiary'", ImageView.class);
    imgApiaryView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not open two
    // viewers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgApiaryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // onSaveClick shows the dialog and starts a service; debouncing limits how often a burst of
    // taps can trigger it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMatches, "field 'llMatches' and method 'onMatchClick'");
    target.llMatches = Utils.castView(view, R.id.llMatches, "field 'llMatches'", LinearLayout.class);
    llMatchesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMatchClick();
      }
    });
    target.progressImg = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressImg'", ProgressBar.class);
    target.txtEmptyImage = Utils.findRequiredViewAsType(source, R.id.txtEmptyImage, "field 'txtEmptyImage'", TextView.class);
    target.progressImg2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progressImg2'", ProgressBar.class);
    target.txtEmptyImage2 = Utils.findRequiredViewAsType(source, R.id.txtEmptyImage2, "field 'txtEmptyImage2'", TextView.class);
    target.imgMatch = Utils.findRequiredViewAsType(source, R.id.imgMatch, "field 'imgMatch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeKeeperDetailActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgScreenShot = null;
    target.edtName = null;
    target.edtCount = null;
    target.txtImgDesc = null;
    target.imgApiary = null;
    target.btnSave = null;
    target.llMatches = null;
    target.progressImg = null;
    target.txtEmptyImage = null;
    target.progressImg2 = null;
    target.txtEmptyImage2 = null;
    target.imgMatch = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    imgApiaryView.setOnClickListener(null);
    imgApiaryView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    llMatchesView.setOnClickListener(null);
    llMatchesView = null;
  }
}
