/*
 * Finds the map screen's views in a source view, stores them in the activity's fields and wires
 * seven click handlers that call the activity's methods; unbind undoes all of it. Every lookup is
 * required, so the constructor must run after the activity's content view is set, or a missing id
 * throws. The clicked views are kept in this object's own fields so unbind can detach their
 * listeners. unbind may run once; afterwards the activity's bound fields are null and a second
 * call throws.
 */
package br.com.dordazo.bee.views.producer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for ProducerMapActivity. The field edtName is bound to the edtDialogName view
 * id; layoutBackNotification is bound for its click method only.
 */
public class ProducerMapActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ProducerMapActivity target;
  /**
   * Kept only so unbind can remove its click listener; the six view fields below serve the same
   * purpose for their views.
   */
  private View txtSegmentPostionView;
  private View txtSegmentFindView;
  private View txtMarkView;
  private View txtOkView;
  private View layoutBackView;
  private View layoutMenuView;
  private View layoutBackNotificationView;

  @UiThread
  public ProducerMapActivity_ViewBinding(ProducerMapActivity target) {
    // Searches the window's decor view, which holds the whole inflated content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the lookup can be limited to any view that contains the layout.
   */
  @UiThread
  public ProducerMapActivity_ViewBinding(final ProducerMapActivity target, View source) {
    this.target = target;

    // Reused for each clicked view: it is found once without a type, cast for the field, saved for
    // unbind and given its listener.
    View view;
    // The layout id is edtDialogName while the field is edtName; the description string names the
    // field, so a failed lookup reports 'edtName'.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtDialogName, "field 'edtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSegmentPostion, "field 'txtSegmentPostion' and method 'onPositionClick'");
    // castView throws if the view found under this id is not a TextView, naming the field in the
    // message.
    target.txtSegmentPostion = Utils.castView(view, R.id.txtSegmentPostion, "field 'txtSegmentPostion'", TextView.class);
    txtSegmentPostionView = view;
    // A debounced listener ignores a further click on any debounced view until a reset posted to
    // the main thread has run, so a quick double tap calls onPositionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSegmentFind, "field 'txtSegmentFind' and method 'onFindClick'");
    target.txtSegmentFind = Utils.castView(view, R.id.txtSegmentFind, "field 'txtSegmentFind'", TextView.class);
    txtSegmentFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindClick();
      }
    });
    // The search card, the map-type label and its switch are bound as fields only; no listener is
    // set for them here.
    target.cardSearch = Utils.findRequiredViewAsType(source, R.id.cardSearch, "field 'cardSearch'", CardView.class);
    target.txtMapType = Utils.findRequiredViewAsType(source, R.id.txtMapType, "field 'txtMapType'", TextView.class);
    target.swpMapType = Utils.findRequiredViewAsType(source, R.id.swpMapType, "field 'swpMapType'", Switch.class);
    view = Utils.findRequiredView(source, R.id.txtMark, "field 'txtMark' and method 'onMarkClick'");
    target.txtMark = Utils.castView(view, R.id.txtMark, "field 'txtMark'", TextView.class);
    txtMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtOk, "field 'txtOk' and method 'onOkClick'");
    target.txtOk = Utils.castView(view, R.id.txtOk, "field 'txtOk'", TextView.class);
    txtOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "field 'layoutBack' and method 'onBackClick'");
    target.layoutBack = Utils.castView(view, R.id.layoutBack, "field 'layoutBack'", RelativeLayout.class);
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMenu, "field 'layoutMenu' and method 'onMenuClick'");
    target.layoutMenu = Utils.castView(view, R.id.layoutMenu, "field 'layoutMenu'", RelativeLayout.class);
    layoutMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    // The footer and the notification panel's views are also plain fields without click handlers.
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layoutFooter, "field 'layoutFooter'", RelativeLayout.class);
    target.iconMenu = Utils.findRequiredViewAsType(source, R.id.iconMenu, "field 'iconMenu'", ImageView.class);
    target.txtNotificationCount = Utils.findRequiredViewAsType(source, R.id.txtNotificationCount, "field 'txtNotificationCount'", TextView.class);
    target.layoutNotificationCount = Utils.findRequiredViewAsType(source, R.id.layoutNotificationCount, "field 'layoutNotificationCount'", RelativeLayout.class);
    target.layoutNotifications = Utils.findRequiredViewAsType(source, R.id.layoutNotifications, "field 'layoutNotifications'", LinearLayout.class);
    target.txtTitleNotifications = Utils.findRequiredViewAsType(source, R.id.txtTitleNotifications, "field 'txtTitleNotifications'", TextView.class);
    target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
    target.layoutContentNotification = Utils.findRequiredViewAsType(source, R.id.layoutContentNotification, "field 'layoutContentNotification'", LinearLayout.class);
    target.imgArrowNotification = Utils.findRequiredViewAsType(source, R.id.imgArrowNotification, "field 'imgArrowNotification'", ImageView.class);
    // No field takes this view and it is not cast, so only a missing id can make this lookup fail.
    view = Utils.findRequiredView(source, R.id.layoutBackNotification, "method 'onCloseCustomOptionMenu'");
    layoutBackNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseCustomOptionMenu();
      }
    });
  }

  /**
   * CallSuper makes any override call this method, so every binding below is still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProducerMapActivity target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the check above catches any later call.
    this.target = null;

    // Nulls each field this binding set, so the activity keeps no view reference after unbind;
    // layoutBackNotification has no field and is left out.
    target.edtName = null;
    target.txtSegmentPostion = null;
    target.txtSegmentFind = null;
    target.cardSearch = null;
    target.txtMapType = null;
    target.swpMapType = null;
    target.txtMark = null;
    target.txtOk = null;
    target.layoutBack = null;
    target.layoutMenu = null;
    target.layoutFooter = null;
    target.iconMenu = null;
    target.txtNotificationCount = null;
    target.layoutNotificationCount = null;
    target.layoutNotifications = null;
    target.txtTitleNotifications = null;
    target.rvNotifications = null;
    target.layoutContentNotification = null;
    target.imgArrowNotification = null;

    // Listeners are removed before the references are dropped, since each listener holds the
    // activity and a view that outlives this binding would otherwise keep calling into it.
    txtSegmentPostionView.setOnClickListener(null);
    txtSegmentPostionView = null;
    txtSegmentFindView.setOnClickListener(null);
    txtSegmentFindView = null;
    txtMarkView.setOnClickListener(null);
    txtMarkView = null;
    txtOkView.setOnClickListener(null);
    txtOkView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    layoutMenuView.setOnClickListener(null);
    layoutMenuView = null;
    layoutBackNotificationView.setOnClickListener(null);
    layoutBackNotificationView = null;
  }
}
