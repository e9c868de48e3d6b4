/*
 * Binds BeeKeeperActivity's annotated view fields to the views found by id, and clears them again.
 * The one-argument constructor searches the activity's decor view. Each lookup fails with an error
 * naming the field if the view is missing or has the wrong type. unbind nulls the fields and may
 * be called only once.
 */
package br.com.dordazo.bee.views.beekeeper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BeeKeeperActivity_ViewBinding implements Unbinder {
  private BeeKeeperActivity target;

  @UiThread
  public BeeKeeperActivity_ViewBinding(BeeKeeperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeeKeeperActivity_ViewBinding(BeeKeeperActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtEmptyListDesc = Utils.findRequiredViewAsType(source, R.id.txtEmptyListDesc, "field 'txtEmptyListDesc'", TextView.class);
    target.layoutEmptyList = Utils.findRequiredViewAsType(source, R.id.layoutEmptyList, "field 'layoutEmptyList'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeKeeperActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtEmptyListDesc = null;
    target.layoutEmptyList = null;
    target.rvList = null;
  }
}
