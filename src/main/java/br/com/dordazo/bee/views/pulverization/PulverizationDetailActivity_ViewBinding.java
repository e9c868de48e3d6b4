/*
 * Binds PulverizationDetailActivity's layout views to its fields and sends two clicks to its
 * handlers. The constructor looks up every view under the given root and fails if one is missing.
 * It also attaches debounced click listeners that call onChatClick for the chat button and
 * onMatchClick for the matches row. It keeps those two views so unbind can later remove their
 * listeners and null every field, which may happen only once.
 */
package br.com.dordazo.bee.views.pulverization;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PulverizationDetailActivity_ViewBinding implements Unbinder {
  private PulverizationDetailActivity target;

  private View btnChatView;

  private View llMatchesView;

  public PulverizationDetailActivity_ViewBinding(PulverizationDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public PulverizationDetailActivity_ViewBinding(final PulverizationDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtLotName = Utils.findRequiredViewAsType(source, R.id.txtLotName, "field 'txtLotName'", TextView.class);
    target.txtPosition = Utils.findRequiredViewAsType(source, R.id.txtPosition, "field 'txtPosition'", TextView.class);
    target.imgScreenShot = Utils.findRequiredViewAsType(source, R.id.imgScreenShot, "field 'imgScreenShot'", ImageView.class);
    target.progressImg = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressImg'", ProgressBar.class);
    target.txtEmptyImage = Utils.findRequiredViewAsType(source, R.id.txtEmptyImage, "field 'txtEmptyImage'", TextView.class);
    target.txtPeriodTitle = Utils.findRequiredViewAsType(source, R.id.txtPeriodTitle, "field 'txtPeriodTitle'", TextView.class);
    target.txtPeriodDesc = Utils.findRequiredViewAsType(source, R.id.txtPeriodDesc, "field 'txtPeriodDesc'", TextView.class);
    target.txtDateTitle = Utils.findRequiredViewAsType(source, R.id.txtDateTitle, "field 'txtDateTitle'", TextView.class);
    target.txtDateDesc = Utils.findRequiredViewAsType(source, R.id.txtDateDesc, "field 'txtDateDesc'", TextView.class);
    // This view is fetched once and serves both the field and the listener, so the description
    // names both uses in case the id is absent.
    view = Utils.findRequiredView(source, R.id.btnChat, "field 'btnChat' and method 'onChatClick'");
    target.btnChat = Utils.castView(view, R.id.btnChat, "field 'btnChat'", Button.class);
    // Kept so unbind can remove this listener after target has been cleared.
    btnChatView = view;
    // Debouncing stops a rapid double tap from calling onChatClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMatches, "field 'llMatches' and method 'onMatchClick'");
    target.llMatches = Utils.castView(view, R.id.llMatches, "field 'llMatches'", LinearLayout.class);
    llMatchesView = view;
    // Same debounced routing as the chat button, this time to onMatchClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMatchClick();
      }
    });
    target.imgMatch = Utils.findRequiredViewAsType(source, R.id.imgMatch, "field 'imgMatch'", ImageView.class);
  }

  @Override
  public void unbind() {
    PulverizationDetailActivity target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtLotName = null;
    target.txtPosition = null;
    target.imgScreenShot = null;
    target.progressImg = null;
    target.txtEmptyImage = null;
    target.txtPeriodTitle = null;
    target.txtPeriodDesc = null;
    target.txtDateTitle = null;
    target.txtDateDesc = null;
    target.btnChat = null;
    target.llMatches = null;
    target.imgMatch = null;

    // Removing the listeners stops the views from holding the anonymous classes that capture the
    // activity.
    btnChatView.setOnClickListener(null);
    btnChatView = null;
    llMatchesView.setOnClickListener(null);
    llMatchesView = null;
  }
}
