/*
 * Finds the five views of a chat message row by their ids and assigns them to a
 * ChatTalkAdapter.ViewHolder, then nulls them again on unbind. A missing id makes construction
 * fail.
 */
package br.com.dordazo.bee.views.chat.adapters;

import android.view.View;
import android.widget.TextView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatTalkAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatTalkAdapter.ViewHolder target;

  public ChatTalkAdapter$ViewHolder_ViewBinding(ChatTalkAdapter.ViewHolder target, View source) {
    this.target = target;

    // The three containers are taken as plain View, since the adapter only changes their
    // visibility and click listener.
    target.layoutMain = Utils.findRequiredView(source, R.id.layoutMain, "field 'layoutMain'");
    target.layoutUser = Utils.findRequiredView(source, R.id.layoutUser, "field 'layoutUser'");
    target.layoutMe = Utils.findRequiredView(source, R.id.layoutMe, "field 'layoutMe'");
    target.txtUser = Utils.findRequiredViewAsType(source, R.id.txtUser, "field 'txtUser'", TextView.class);
    target.txtMe = Utils.findRequiredViewAsType(source, R.id.txtMe, "field 'txtMe'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatTalkAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.layoutUser = null;
    target.layoutMe = null;
    target.txtUser = null;
    target.txtMe = null;
  }
}
