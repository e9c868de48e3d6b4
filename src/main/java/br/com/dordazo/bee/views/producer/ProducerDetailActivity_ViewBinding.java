/*
 * Binds ProducerDetailActivity's annotated fields to views found by id under a given root, which
 * is the window's decor view by default. It also routes clicks on txtPulverization and
 * imgPulverization to the activity's two OnClick methods. Each lookup is required, so a missing id
 * or a wrong view type throws while binding. unbind clears every field and listener and may run
 * only once.
 */
package br.com.dordazo.bee.views.producer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProducerDetailActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ProducerDetailActivity target;

  /**
   * Held so unbind can remove the txtPulverization click listener; viewSource1 does the same for
   * imgPulverization.
   */
  private View viewSource;

  private View viewSource1;

  /**
   * Searches the whole window, so every id must be present among the activity's current views.
   */
  public ProducerDetailActivity_ViewBinding(ProducerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProducerDetailActivity_ViewBinding(final ProducerDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgScreenShot = Utils.findRequiredViewAsType(source, R.id.imgScreenShot, "field 'imgScreenShot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txtPulverization, "field 'txtPulverization' and method 'onPulverizationClick'");
    target.txtPulverization = Utils.castView(view, R.id.txtPulverization, "field 'txtPulverization'", TextView.class);
    viewSource = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPulverizationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPulverization, "field 'imgPulverization' and method 'onImgPulverizationClick'");
    target.imgPulverization = Utils.castView(view, R.id.imgPulverization, "field 'imgPulverization'", ImageView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgPulverizationClick();
      }
    });
    target.progressImg = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressImg'", ProgressBar.class);
    target.txtEmptyImage = Utils.findRequiredViewAsType(source, R.id.txtEmptyImage, "field 'txtEmptyImage'", TextView.class);
    // These views live in the pulverization dialog layout, not in the activity layout. Binding to
    // the window fails here unless the window holds these ids, and the dialog's own lookup is what
    // fills them later.
    target.edtDate1 = Utils.findRequiredViewAsType(source, R.id.edtDialogDate1, "field 'edtDate1'", EditText.class);
    target.edtDate2 = Utils.findRequiredViewAsType(source, R.id.edtDialogDate2, "field 'edtDate2'", EditText.class);
    target.spnPeriod = Utils.findRequiredViewAsType(source, R.id.spinnerPeriod, "field 'spnPeriod'", Spinner.class);
  }

  @Override
  public void unbind() {
    ProducerDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgScreenShot = null;
    target.txtPulverization = null;
    target.imgPulverization = null;
    target.progressImg = null;
    target.txtEmptyImage = null;
    target.edtDate1 = null;
    target.edtDate2 = null;
    target.spnPeriod = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
