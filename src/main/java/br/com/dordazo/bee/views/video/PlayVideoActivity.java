/*
 * Plays a bundled video in a full VideoView with standard media controls. The clip is chosen by
 * the current user's type when the screen is created.
 */
package br.com.dordazo.bee.views.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PlayVideoActivity extends AppCompatActivity {

    @BindView(R.id.video_view)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the video view places its controls over that view.
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);

        // Only BEEKEEPER users get video_beekeeper; every other type, whatever it is, falls
        // through to video_others.
        if (User.getUser().getType() == UserType.BEEKEEPER) {
            // The raw resource is addressed by its numeric id inside an android.resource URI.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_beekeeper));
        } else {
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_others));
        }

        // Playback starts as soon as the screen is created, without waiting for a tap.
        videoView.start();
    }
}
