/*
 * Looks up each view of a chat list row by its resource id and stores it in the matching field of
 * a ChatAdapter.ViewHolder, then nulls those fields on unbind. A missing id or a view of the wrong
 * type makes construction fail, so the row layout must contain every listed id.
 */
package br.com.dordazo.bee.views.chat.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ViewHolder target;

  /**
   * The target is kept so that unbind can later clear the same fields.
   */
  public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", LinearLayout.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtChatTitle = Utils.findRequiredViewAsType(source, R.id.txtChatTitle, "field 'txtChatTitle'", TextView.class);
    target.txtChatDesc = Utils.findRequiredViewAsType(source, R.id.txtChatDesc, "field 'txtChatDesc'", TextView.class);
    // vwRead is looked up as a plain View, so no type cast is checked for it.
    target.vwRead = Utils.findRequiredView(source, R.id.vwRead, "field 'vwRead'");
    target.imgUserType = Utils.findRequiredViewAsType(source, R.id.imgUserType, "field 'imgUserType'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.txtDate = null;
    target.txtChatTitle = null;
    target.txtChatDesc = null;
    target.vwRead = null;
    target.imgUserType = null;
  }
}
