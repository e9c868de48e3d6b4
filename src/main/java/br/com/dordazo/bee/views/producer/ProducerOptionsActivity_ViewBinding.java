/*
 * Connects ProducerOptionsActivity's view fields to the views in its layout and sends clicks on
 * five option rows to the activity's handlers. The constructor looks up each view by resource id
 * under a root view and casts it to the field's type. For each clickable row it attaches a
 * ButterKnife debouncing listener that calls the matching activity method. Those rows are also
 * kept in fields here, so unbind() can detach the listeners and then null every activity field;
 * unbind() may run only once per binding.
 */
package br.com.dordazo.bee.views.producer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProducerOptionsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private ProducerOptionsActivity target;

  /**
   * Kept only so unbind() can remove this row's click listener; the same holds for the four row
   * fields below.
   */
  private View layoutAddPropertyView;

  private View layoutReportActivityView;

  private View layoutMyMessagesView;

  private View layoutVideoView;

  private View layoutNotificationsView;

  /**
   * Searches the whole window decor view, so it must be called after the activity's content view
   * is set, or the required lookups fail.
   */
  public ProducerOptionsActivity_ViewBinding(ProducerOptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Required lookups throw when a view is absent or has the wrong type, so a layout missing any of
   * these ids fails at bind time rather than later with a null field.
   */
  public ProducerOptionsActivity_ViewBinding(final ProducerOptionsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The row is fetched as a plain View first because it serves both as the field value, after
    // the cast, and as the click source remembered for unbind().
    view = Utils.findRequiredView(source, R.id.layoutAddProperty, "field 'layoutAddProperty' and method 'onAddClick'");
    target.layoutAddProperty = Utils.castView(view, R.id.layoutAddProperty, "field 'layoutAddProperty'", LinearLayout.class);
    layoutAddPropertyView = view;
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap calls onAddClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    target.txtAddProperty = Utils.findRequiredViewAsType(source, R.id.txtAddProperty, "field 'txtAddProperty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutReportActivity, "field 'layoutReportActivity' and method 'onReportClick'");
    target.layoutReportActivity = Utils.castView(view, R.id.layoutReportActivity, "field 'layoutReportActivity'", LinearLayout.class);
    layoutReportActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick();
      }
    });
    target.txtReportActivity = Utils.findRequiredViewAsType(source, R.id.txtReportActivity, "field 'txtReportActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutMyMessages, "field 'layoutMyMessages' and method 'onMessagesClick'");
    target.layoutMyMessages = Utils.castView(view, R.id.layoutMyMessages, "field 'layoutMyMessages'", LinearLayout.class);
    layoutMyMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessagesClick();
      }
    });
    target.txtMyMessages = Utils.findRequiredViewAsType(source, R.id.txtMyMessages, "field 'txtMyMessages'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutVideo, "field 'layoutVideo' and method 'onVideoClick'");
    target.layoutVideo = Utils.castView(view, R.id.layoutVideo, "field 'layoutVideo'", LinearLayout.class);
    layoutVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClick();
      }
    });
    target.txtVideo = Utils.findRequiredViewAsType(source, R.id.txtVideo, "field 'txtVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutNotifications, "method 'onCloseCustomOptionMenu'");
    target.layoutNotifications = Utils.castView(view, R.id.layoutNotifications, "field 'layoutNotifications'", LinearLayout.class);
    layoutNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseCustomOptionMenu();
      }
    });
    target.imgArrowNotification = Utils.findRequiredViewAsType(source, R.id.imgArrowNotification, "field 'imgArrowNotification'", ImageView.class);
    target.layoutContentNotification = Utils.findRequiredViewAsType(source, R.id.layoutContentNotification, "field 'layoutContentNotification'", LinearLayout.class);
    // The only optional lookup: if the layout has no rvNotifications view the field is left null,
    // so activity code using it has to cope with null.
    target.rvNotifications = Utils.findOptionalViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
    target.txtTitleNotifications = Utils.findRequiredViewAsType(source, R.id.txtTitleNotifications, "field 'txtTitleNotifications'", TextView.class);
  }

  @Override
  public void unbind() {
    ProducerOptionsActivity target = this.target;
    // Throws on a second call, since the activity reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutAddProperty = null;
    target.txtAddProperty = null;
    target.layoutReportActivity = null;
    target.txtReportActivity = null;
    target.layoutMyMessages = null;
    target.txtMyMessages = null;
    target.layoutVideo = null;
    target.txtVideo = null;
    target.layoutNotifications = null;
    target.imgArrowNotification = null;
    target.layoutContentNotification = null;
    target.rvNotifications = null;
    target.txtTitleNotifications = null;

    // Each anonymous listener captures the activity, so leaving it on a view that outlives the
    // binding would keep the activity reachable.
    layoutAddPropertyView.setOnClickListener(null);
    layoutAddPropertyView = null;
    layoutReportActivityView.setOnClickListener(null);
    layoutReportActivityView = null;
    layoutMyMessagesView.setOnClickListener(null);
    layoutMyMessagesView = null;
    layoutVideoView.setOnClickListener(null);
    layoutVideoView = null;
    layoutNotificationsView.setOnClickListener(null);
    layoutNotificationsView = null;
  }
}
