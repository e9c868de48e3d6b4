/*
 * Fills the four view fields of a pulverization row holder from its item view and nulls them on
 * unbind. Each lookup is required, so a row layout missing layoutMain, txtLotName,
 * txtPulverizationComment or txtDate, or giving one a different type, fails when the holder is
 * built.
 */
package br.com.dordazo.bee.views.producer.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProducerListPulverizationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProducerListPulverizationsAdapter.ViewHolder target;

  public ProducerListPulverizationsAdapter$ViewHolder_ViewBinding(ProducerListPulverizationsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", LinearLayout.class);
    target.txtLotName = Utils.findRequiredViewAsType(source, R.id.txtLotName, "field 'txtLotName'", TextView.class);
    target.txtPulverizationComment = Utils.findRequiredViewAsType(source, R.id.txtPulverizationComment, "field 'txtPulverizationComment'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call throws because the first one already cleared the holder reference.
    ProducerListPulverizationsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.txtLotName = null;
    target.txtPulverizationComment = null;
    target.txtDate = null;
  }
}
