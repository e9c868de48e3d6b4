/*
 * Looks up the five views of an apiary card in a row view and stores them in the matching public
 * fields of a BeeKeeperAdapter.ViewHolder, then clears those fields on unbind. The constructor
 * does every lookup at once. unbind works only once, because it nulls its own target reference and
 * a second call throws.
 */
package br.com.dordazo.bee.views.beekeeper.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BeeKeeperAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeeKeeperAdapter.ViewHolder target;

  public BeeKeeperAdapter$ViewHolder_ViewBinding(BeeKeeperAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, and the
    // quoted field name goes into that error message.
    target.card = Utils.findRequiredViewAsType(source, R.id.cvMain, "field 'card'", CardView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.imgScreenShot = Utils.findRequiredViewAsType(source, R.id.imgScreenShot, "field 'imgScreenShot'", ImageView.class);
    target.txtEmptyImage = Utils.findRequiredViewAsType(source, R.id.txtEmptyImage, "field 'txtEmptyImage'", TextView.class);
    target.txtApiaryName = Utils.findRequiredViewAsType(source, R.id.txtApiaryName, "field 'txtApiaryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeKeeperAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.progress = null;
    target.imgScreenShot = null;
    target.txtEmptyImage = null;
    target.txtApiaryName = null;
  }
}
