/*
 * Fills a ProducerAdapter card holder's view fields from its item view and clears them again on
 * unbind. Every lookup is required, so a card layout that lacks any of the six ids, or holds one
 * with another type, fails as soon as the holder is created.
 */
package br.com.dordazo.bee.views.producer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProducerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProducerAdapter.ViewHolder target;

  public ProducerAdapter$ViewHolder_ViewBinding(ProducerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.card = Utils.findRequiredViewAsType(source, R.id.cvMain, "field 'card'", CardView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.imgScreenShot = Utils.findRequiredViewAsType(source, R.id.imgScreenShot, "field 'imgScreenShot'", ImageView.class);
    target.txtEmptyImage = Utils.findRequiredViewAsType(source, R.id.txtEmptyImage, "field 'txtEmptyImage'", TextView.class);
    target.txtLotName = Utils.findRequiredViewAsType(source, R.id.txtLotName, "field 'txtLotName'", TextView.class);
    target.imgPulverization = Utils.findRequiredViewAsType(source, R.id.imgPulverization, "field 'imgPulverization'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProducerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.progress = null;
    target.imgScreenShot = null;
    target.txtEmptyImage = null;
    target.txtLotName = null;
    target.imgPulverization = null;
  }
}
