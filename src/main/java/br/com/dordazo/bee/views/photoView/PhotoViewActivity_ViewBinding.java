/*
 * ButterKnife binding for PhotoViewActivity: it finds the toolbar and photo ImageView under a
 * source view and assigns them to the activity's fields, and unbind clears them again; a second
 * unbind throws.
 */
package br.com.dordazo.bee.views.photoView;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    // With no source given, the activity window's decor view is searched, so the activity's
    // content view has to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgPhoto = null;
  }
}
