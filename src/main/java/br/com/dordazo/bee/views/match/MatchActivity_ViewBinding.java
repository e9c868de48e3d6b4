/*
 * Links MatchActivity's annotated view fields and its close handler to the layout. The constructor
 * looks up each required view by id and fails if a view is absent or has the wrong type. It gives
 * the close container a debouncing listener that calls onCloseClick. Only that clickable view is
 * kept here, so unbind can clear its listener after nulling the activity's fields. A second unbind
 * throws.
 */
package br.com.dordazo.bee.views.match;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MatchActivity_ViewBinding implements Unbinder {
  private MatchActivity target;

  private View viewRlClose;

  public MatchActivity_ViewBinding(MatchActivity target) {
    // Uses the decor view as the root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public MatchActivity_ViewBinding(final MatchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rlClose, "field 'rlClose' and method 'onCloseClick'");
    target.rlClose = Utils.castView(view, R.id.rlClose, "field 'rlClose'", RelativeLayout.class);
    viewRlClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.rvMatch = Utils.findRequiredViewAsType(source, R.id.rvMatch, "field 'rvMatch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlClose = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.rvMatch = null;

    viewRlClose.setOnClickListener(null);
    viewRlClose = null;
  }
}
