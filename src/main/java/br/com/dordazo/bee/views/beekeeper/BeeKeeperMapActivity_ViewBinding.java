/*
 * Connects BeeKeeperMapActivity's fields to views found by id under a root view, and sends clicks
 * on txtMark and layoutNotifications to the activity's handlers. Every view is required except
 * rvNotifications, which may be absent and is then left null. unbind clears the fields and the two
 * click listeners and cannot run twice.
 */
package br.com.dordazo.bee.views.beekeeper;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BeeKeeperMapActivity_ViewBinding implements Unbinder {
  private BeeKeeperMapActivity target;

  private View txtMarkView;

  private View layoutNotificationsView;

  @UiThread
  public BeeKeeperMapActivity_ViewBinding(BeeKeeperMapActivity target) {
    // Uses the activity window's decor view as the search root, so the full activity layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeeKeeperMapActivity_ViewBinding(final BeeKeeperMapActivity target, View source) {
    this.target = target;

    View view;
    target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.layoutPhoto, "field 'layoutPhoto'", LinearLayout.class);
    // The name and count fields are bound to the dialog view ids edtDialogName and edtDialogCount,
    // not to plain edtName and edtCount ids.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtDialogName, "field 'edtName'", EditText.class);
    target.edtCount = Utils.findRequiredViewAsType(source, R.id.edtDialogCount, "field 'edtCount'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mapLinearLayout = Utils.findRequiredViewAsType(source, R.id.map_linear, "field 'mapLinearLayout'", LinearLayout.class);
    target.swpMapType = Utils.findRequiredViewAsType(source, R.id.swpMapType, "field 'swpMapType'", Switch.class);
    target.txtMapType = Utils.findRequiredViewAsType(source, R.id.txtMapType, "field 'txtMapType'", TextView.class);
    // The view is kept after casting so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.txtMark, "field 'txtMark' and method 'onMarkClick'");
    target.txtMark = Utils.castView(view, R.id.txtMark, "field 'txtMark'", TextView.class);
    txtMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkClick();
      }
    });
    // The failure message names only the handler method, even though the same view is also stored
    // in the layoutNotifications field just below.
    view = Utils.findRequiredView(source, R.id.layoutNotifications, "method 'onCloseCustomOptionMenu'");
    target.layoutNotifications = Utils.castView(view, R.id.layoutNotifications, "field 'layoutNotifications'", LinearLayout.class);
    layoutNotificationsView = view;
    // A tap anywhere on the notifications layout goes to onCloseCustomOptionMenu. Debouncing drops
    // repeated taps that arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseCustomOptionMenu();
      }
    });
    target.imgArrowNotification = Utils.findRequiredViewAsType(source, R.id.imgArrowNotification, "field 'imgArrowNotification'", ImageView.class);
    target.layoutContentNotification = Utils.findRequiredViewAsType(source, R.id.layoutContentNotification, "field 'layoutContentNotification'", LinearLayout.class);
    // The optional lookup leaves this field null when the layout has no such id, so code using it
    // must check for null.
    target.rvNotifications = Utils.findOptionalViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
    target.txtTitleNotifications = Utils.findRequiredViewAsType(source, R.id.txtTitleNotifications, "field 'txtTitleNotifications'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeKeeperMapActivity target = this.target;
    // The target also serves as the guard, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPhoto = null;
    target.edtName = null;
    target.edtCount = null;
    target.toolbar = null;
    target.mapLinearLayout = null;
    target.swpMapType = null;
    target.txtMapType = null;
    target.txtMark = null;
    target.layoutNotifications = null;
    target.imgArrowNotification = null;
    target.layoutContentNotification = null;
    target.rvNotifications = null;
    target.txtTitleNotifications = null;

    // Only the two views given listeners need them removed; all the other views were only assigned
    // to fields.
    txtMarkView.setOnClickListener(null);
    txtMarkView = null;
    layoutNotificationsView.setOnClickListener(null);
    layoutNotificationsView = null;
  }
}
