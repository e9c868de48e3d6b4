/*
 * Binds ProducerListPulverizations's toolbar, vwToolbar and rvList to views found by id, by
 * default under the window's decor view, and fails while binding if any view is missing or has the
 * wrong type. unbind clears the fields and throws if it is called twice.
 */
package br.com.dordazo.bee.views.producer;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProducerListPulverizations_ViewBinding implements Unbinder {

  private ProducerListPulverizations target;

  public ProducerListPulverizations_ViewBinding(ProducerListPulverizations target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProducerListPulverizations_ViewBinding(ProducerListPulverizations target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // vwToolbar is looked up as a plain View, with no type check.
    target.vwToolbar = Utils.findRequiredView(source, R.id.vwToolbar, "field 'vwToolbar'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProducerListPulverizations target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.vwToolbar = null;
    target.rvList = null;
  }
}
