/*
 * Binds ProducerBeeKeeperActivity's view fields to its layout and connects the apiary image and
 * the chat button to the activity's click handlers. Each lookup is required, so a missing id or a
 * view of the wrong type fails at bind time, naming the field and, for the clickable views, the
 * method. The two clickable views are also kept here so that unbind can detach their listeners
 * after clearing every field. unbind works only once and throws IllegalStateException on a second
 * call.
 */
package br.com.dordazo.bee.views.producer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProducerBeeKeeperActivity_ViewBinding implements Unbinder {
  private ProducerBeeKeeperActivity target;

  /**
   * Held only so that unbind can remove the click listener installed on it.
   */
  private View imgApiaryView;

  private View btnChatView;

  public ProducerBeeKeeperActivity_ViewBinding(ProducerBeeKeeperActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run, as it does
    // in onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ProducerBeeKeeperActivity_ViewBinding(final ProducerBeeKeeperActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtApiaryName = Utils.findRequiredViewAsType(source, R.id.txtApiaryName, "field 'txtApiaryName'", TextView.class);
    target.txtPosition = Utils.findRequiredViewAsType(source, R.id.txtPosition, "field 'txtPosition'", TextView.class);
    target.imgScreenShot = Utils.findRequiredViewAsType(source, R.id.imgScreenShot, "field 'imgScreenShot'", ImageView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    target.txtCountDesc = Utils.findRequiredViewAsType(source, R.id.txtCountDesc, "field 'txtCountDesc'", TextView.class);
    target.txtImage = Utils.findRequiredViewAsType(source, R.id.txtImage, "field 'txtImage'", TextView.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rlImage, "field 'rlImage'", RelativeLayout.class);
    // Lookup and type check are split into findRequiredView and castView so that the same view
    // object can both fill the field and receive the click listener.
    view = Utils.findRequiredView(source, R.id.imgApiary, "field 'imgApiary' and method 'onImgApiaryClick'");
    target.imgApiary = Utils.castView(view, R.id.imgApiary, "field 'imgApiary'", ImageView.class);
    imgApiaryView = view;
    // Clicks go through a debouncing listener, which drops a repeat click that arrives before it
    // re-enables itself, and then call onImgApiaryClick; that protected handler is reachable
    // because this class is in the activity's package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgApiaryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChat, "field 'btnChat' and method 'onChatClick'");
    target.btnChat = Utils.castView(view, R.id.btnChat, "field 'btnChat'", Button.class);
    btnChatView = view;
    // Same pattern for the chat button, forwarding to onChatClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClick();
      }
    });
    // The field is progressImg but the layout id is progress; the binding follows the id given in
    // the annotation.
    target.progressImg = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressImg'", ProgressBar.class);
    target.txtEmptyImage = Utils.findRequiredViewAsType(source, R.id.txtEmptyImage, "field 'txtEmptyImage'", TextView.class);
    target.progressImg2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progressImg2'", ProgressBar.class);
    target.txtEmptyImage2 = Utils.findRequiredViewAsType(source, R.id.txtEmptyImage2, "field 'txtEmptyImage2'", TextView.class);
  }

  @Override
  public void unbind() {
    ProducerBeeKeeperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtApiaryName = null;
    target.txtPosition = null;
    target.imgScreenShot = null;
    target.txtCount = null;
    target.txtCountDesc = null;
    target.txtImage = null;
    target.rlImage = null;
    target.imgApiary = null;
    target.btnChat = null;
    target.progressImg = null;
    target.txtEmptyImage = null;
    target.progressImg2 = null;
    target.txtEmptyImage2 = null;

    // Listeners are detached through the views held here, because the target's own fields have
    // already been nulled by this point.
    imgApiaryView.setOnClickListener(null);
    imgApiaryView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
  }
}
