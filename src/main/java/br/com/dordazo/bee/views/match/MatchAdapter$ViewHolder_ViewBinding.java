/*
 * Assigns a match row's container, title and description views to the holder's fields by id, and
 * fails if a view is missing or has a different type. Unbind nulls those fields again. It throws
 * if it is called after the first time, because the target is cleared on the first call.
 */
package br.com.dordazo.bee.views.match;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MatchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MatchAdapter.ViewHolder target;

  public MatchAdapter$ViewHolder_ViewBinding(MatchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.txtTitle = null;
    target.txtDesc = null;
  }
}
