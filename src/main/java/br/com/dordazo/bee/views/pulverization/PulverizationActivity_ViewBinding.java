/*
 * ButterKnife view binding for PulverizationActivity: the constructor looks up each annotated view
 * by id in the given root, the window's decor view by default, and assigns it to the activity's
 * fields, failing if a view is missing or of the wrong type. unbind clears those fields and may
 * run only once.
 */
package br.com.dordazo.bee.views.pulverization;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PulverizationActivity_ViewBinding implements Unbinder {
  private PulverizationActivity target;

  public PulverizationActivity_ViewBinding(PulverizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PulverizationActivity_ViewBinding(PulverizationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtEmptyListDesc = Utils.findRequiredViewAsType(source, R.id.txtEmptyListDesc, "field 'txtEmptyListDesc'", TextView.class);
    target.layoutEmptyList = Utils.findRequiredViewAsType(source, R.id.layoutEmptyList, "field 'layoutEmptyList'", LinearLayout.class);
    // vwToolbar is declared as a plain View, so it is looked up without a type check.
    target.vwToolbar = Utils.findRequiredView(source, R.id.vwToolbar, "field 'vwToolbar'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PulverizationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtEmptyListDesc = null;
    target.layoutEmptyList = null;
    target.vwToolbar = null;
    target.rvList = null;
  }
}
