/*
 * Finds the required VideoView in a root view and assigns it to PlayVideoActivity's field, then
 * nulls that field on unbind. This is what lets ButterKnife.bind in the activity fill videoView.
 */
package br.com.dordazo.bee.views.video;

import android.view.View;
import android.widget.VideoView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayVideoActivity_ViewBinding implements Unbinder {
    private PlayVideoActivity target;

    public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PlayVideoActivity_ViewBinding(PlayVideoActivity target, View source) {
        this.target = target;

        // Throws if the layout has no video_view id or that view is not a VideoView.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        PlayVideoActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
    }
}
