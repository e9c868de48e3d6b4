/*
 * Binds PulverizationPropertyActivity's toolbar, list, dialog date fields and period spinner from
 * a root view, and nulls them in unbind, which fails if called twice.
 */
package br.com.dordazo.bee.views.pulverization;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PulverizationPropertyActivity_ViewBinding implements Unbinder {
  private PulverizationPropertyActivity target;

  public PulverizationPropertyActivity_ViewBinding(PulverizationPropertyActivity target) {
    // Uses the window's decor view, so each id is searched across the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  public PulverizationPropertyActivity_ViewBinding(PulverizationPropertyActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    // The dialog fields are required as well, so any root passed here must contain all five ids or
    // construction fails.
    target.edtDate1 = Utils.findRequiredViewAsType(source, R.id.edtDialogDate1, "field 'edtDate1'", EditText.class);
    target.edtDate2 = Utils.findRequiredViewAsType(source, R.id.edtDialogDate2, "field 'edtDate2'", EditText.class);
    target.spnPeriod = Utils.findRequiredViewAsType(source, R.id.spinnerPeriod, "field 'spnPeriod'", Spinner.class);
  }

  @Override
  public void unbind() {
    PulverizationPropertyActivity target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvList = null;
    target.edtDate1 = null;
    target.edtDate2 = null;
    target.spnPeriod = null;
  }
}
