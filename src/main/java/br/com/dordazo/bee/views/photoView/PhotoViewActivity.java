/*
 * Sets the layout, binds a toolbar and an image view, shows an up arrow and passes the URL extra
 * straight to Glide; pressing the arrow finishes the screen, and other menu items go to the
 * default handling.
 */
package br.com.dordazo.bee.views.photoView;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

/**
 * Shows an apiary's photo full screen, loaded with Glide from the URL passed in PARAM_PHOTO_URL.
 */
public class PhotoViewActivity extends AppCompatActivity {

    public static final String PARAM_PHOTO_URL = "PARAM_PHOTO_URL";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed as the
        // action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives a null URL here; nothing in this class checks for it.
        Glide.with(this).load(getIntent().getStringExtra(PARAM_PHOTO_URL)).into(imgPhoto);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
