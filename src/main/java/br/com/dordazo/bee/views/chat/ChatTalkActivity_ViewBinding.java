/*
 * Binds ChatTalkActivity's six views from a source view into its fields and wires two of them to
 * its click handlers: the back layout to onBackClick and the send button to onSendClick. unbind
 * nulls the fields, removes both click listeners and refuses a second call. The one-argument
 * constructor searches the window's decor view, so it must run after the layout is set.
 */
package br.com.dordazo.bee.views.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatTalkActivity_ViewBinding implements Unbinder {
  private ChatTalkActivity target;

  /**
   * Kept apart from the activity's fields so that unbind can still detach the click listeners
   * after those fields are nulled.
   */
  private View layoutBackView;

  private View btnSendView;

  @UiThread
  public ChatTalkActivity_ViewBinding(ChatTalkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatTalkActivity_ViewBinding(final ChatTalkActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    View view;
    // Found once as a plain View and then cast for the field, so the same view fills layoutBack
    // and receives the listener.
    view = Utils.findRequiredView(source, R.id.layoutBack, "field 'layoutBack' and method 'onBackClick'");
    target.layoutBack = Utils.castView(view, R.id.layoutBack, "field 'layoutBack'", RelativeLayout.class);
    layoutBackView = view;
    // DebouncingOnClickListener drops a click that comes right after another accepted one, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.imgToolbar = Utils.findRequiredViewAsType(source, R.id.imgToolbar, "field 'imgToolbar'", ImageView.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.edtSendMessage = Utils.findRequiredViewAsType(source, R.id.edtSendMessage, "field 'edtSendMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onSendClick'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTalkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.layoutBack = null;
    target.imgToolbar = null;
    target.txtToolbarTitle = null;
    target.edtSendMessage = null;
    target.btnSend = null;

    // Detaching the listeners means the views no longer reach the activity through the anonymous
    // listener objects.
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
