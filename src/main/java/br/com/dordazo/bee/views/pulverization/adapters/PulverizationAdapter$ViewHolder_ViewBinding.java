/*
 * Binds the four view fields of a PulverizationAdapter.ViewHolder to views found by id inside an
 * item view, and clears them again. The constructor fills the fields once. Unbind nulls them and
 * drops its own target reference, so a second unbind call throws IllegalStateException.
 */
package br.com.dordazo.bee.views.pulverization.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PulverizationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PulverizationAdapter.ViewHolder target;

  public PulverizationAdapter$ViewHolder_ViewBinding(PulverizationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view has a
    // different type.
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", LinearLayout.class);
    target.txtLotName = Utils.findRequiredViewAsType(source, R.id.txtLotName, "field 'txtLotName'", TextView.class);
    target.txtPulverizationComment = Utils.findRequiredViewAsType(source, R.id.txtPulverizationComment, "field 'txtPulverizationComment'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
  }

  @Override
  public void unbind() {
    PulverizationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind hit the check above.
    this.target = null;

    target.layoutMain = null;
    target.txtLotName = null;
    target.txtPulverizationComment = null;
    target.txtDate = null;
  }
}
