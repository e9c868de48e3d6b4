/*
 * Wires ProducerActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view. Each lookup is required, so a missing
 * id or a view of the wrong type fails at bind time, with the quoted field name in the message.
 * unbind nulls every field and may run only once; a second call throws IllegalStateException.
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
import butterknife.internal.Utils;

public class ProducerActivity_ViewBinding implements Unbinder {
  private ProducerActivity target;

  public ProducerActivity_ViewBinding(ProducerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProducerActivity_ViewBinding(ProducerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtEmptyListDesc = Utils.findRequiredViewAsType(source, R.id.txtEmptyListDesc, "field 'txtEmptyListDesc'", TextView.class);
    target.layoutEmptyList = Utils.findRequiredViewAsType(source, R.id.layoutEmptyList, "field 'layoutEmptyList'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.imgIconEmpty = Utils.findRequiredViewAsType(source, R.id.imgIconEmpty, "field 'imgIconEmpty'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProducerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtEmptyListDesc = null;
    target.layoutEmptyList = null;
    target.rvList = null;
    target.imgIconEmpty = null;
  }
}
