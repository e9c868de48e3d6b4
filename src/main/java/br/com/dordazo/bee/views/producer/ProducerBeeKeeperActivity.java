/*
 * Shows one apiary's details: its name, its distance from the device's last known location, its
 * quantity and, depending on user type, either the screenshot of the pulverization's lot or the
 * apiary's own screenshot and picture. The apiary, pulverization and chat guids arrive as intent
 * extras and are resolved in onCreate before fillFields runs, and fillFields then dereferences the
 * apiary without a null check. The chat button starts a chat detail service and waits for the
 * ChatDetailListener callbacks, which dismiss the spinner and, on success, open the chat. Tapping
 * the apiary picture opens it full screen.
 */
package br.com.dordazo.bee.views.producer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmChatDetailController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.ChatDetailListener;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.chat.ChatTalkActivity;
import br.com.dordazo.bee.views.photoView.PhotoViewActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ProducerBeeKeeperActivity extends BaseActivity implements ChatDetailListener {

    /**
     * Intent extra keys; callers put long guids under these names.
     */
    public static final String PARAM_GUID_APIARY = "PARAM_GUID_APIARY";
    public static final String PARAM_GUID_PULVERIZATION = "PARAM_GUID_PULVERIZATION";
    public static final String PARAM_GUID_CHAT = "PARAM_GUID_CHAT";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txtApiaryName)
    TextView txtApiaryName;

    @BindView(R.id.txtPosition)
    TextView txtPosition;

    @BindView(R.id.imgScreenShot)
    ImageView imgScreenShot;

    @BindView(R.id.txtCount)
    TextView txtCount;

    @BindView(R.id.txtCountDesc)
    TextView txtCountDesc;

    @BindView(R.id.txtImage)
    TextView txtImage;

    @BindView(R.id.rlImage)
    RelativeLayout rlImage;

    @BindView(R.id.imgApiary)
    ImageView imgApiary;

    @BindView(R.id.btnChat)
    Button btnChat;

    @BindView(R.id.progress)
    ProgressBar progressImg;

    @BindView(R.id.txtEmptyImage)
    TextView txtEmptyImage;

    @BindView(R.id.progress2)
    ProgressBar progressImg2;

    @BindView(R.id.txtEmptyImage2)
    TextView txtEmptyImage2;

    /**
     * fillFields checks this for null and then shows the apiary's own images instead of the lot
     * screenshot.
     */
    private Pulverization pulverization;

    private Apiary apiary;

    /**
     * Is -1 when the extra is absent, which keeps onChatClick from starting the chat service.
     */
    private long guidChat;

    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producer_bee_keeper);

        ButterKnife.bind(this);

        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));

        // A missing apiary or pulverization extra is looked up as guid 0.
        apiary = Apiary.getByGuid(getIntent().getLongExtra(PARAM_GUID_APIARY, 0));
        pulverization = Pulverization.getByGuid(getIntent().getLongExtra(PARAM_GUID_PULVERIZATION, 0));
        guidChat = getIntent().getLongExtra(PARAM_GUID_CHAT, -1);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtApiaryName.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtPosition.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtCount.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtCountDesc.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtImage.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        fillFields();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.btnChat)
    public void onChatClick() {
        if (Util.isOnline()) {
            btnChat.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));

            if (guidChat >= 0) {
                progress.show();
                BeeListenersController.getInstance().addChatDetailListener(this);
                AlarmChatDetailController.runService(guidChat);
            }
        }
        else{
            Util.showAlertOffline(this);
        }
    }

    private void fillFields() {
        txtApiaryName.setText(apiary.getDescription());
        // The distance is shown in kilometres with two decimals, formatted in the device's default
        // locale, so 2345.6 m becomes 2.35, or 2,35 where a comma is the decimal mark.
        txtPosition.setText(String.format(getString(R.string.pulverization_detail_txt_distance), String.format("%.2f", getDistanceCloser())));
        txtCountDesc.setText(String.valueOf(apiary.getQuantity()));

        // Producers and providers viewing a pulverization see only the lot screenshot, with the
        // apiary picture block and its label hidden; every other case shows the apiary's
        // screenshot and picture.
        if ((User.getUser().getType() == UserType.PRODUCER || User.getUser().getType() == UserType.PROVIDER) && pulverization != null) {
            rlImage.setVisibility(View.GONE);
            txtImage.setVisibility(View.GONE);

            Lot lot = Lot.getByGuid(pulverization.getGuidLot());

            // If the lot is not found, the screenshot area keeps its initial state.
            if (lot != null) {


                if (lot.getScreenshot() != null) {
                    // The load starts only when a screenshot is stored. On failure the spinner is
                    // replaced by the empty-image text. Both callbacks return false, which leaves
                    // Glide's default handling in place, so a loaded image is set into
                    // imgScreenShot.
                    Glide.with(this).load(lot.getScreenshotUrl()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressImg.setVisibility(View.GONE);
                            txtEmptyImage.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressImg.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imgScreenShot);
                }

                // An empty URL shows the empty-image text at once instead of waiting on a load.
                if (lot.getScreenshotUrl().isEmpty()) {
                    progressImg.setVisibility(View.GONE);
                    txtEmptyImage.setVisibility(View.VISIBLE);
                }
            }
        } else {

            // Same screenshot handling as the lot branch, but using the apiary's own screenshot.
            if (apiary.getScreenshot() != null) {
                Glide.with(this).load(apiary.getScreenshotUrl()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressImg.setVisibility(View.GONE);
                        txtEmptyImage.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressImg.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imgScreenShot);
            }

            if (apiary.getScreenshotUrl().isEmpty()) {
                progressImg.setVisibility(View.GONE);
                txtEmptyImage.setVisibility(View.VISIBLE);
            }

            // The apiary picture has its own spinner and empty text, progressImg2 and
            // txtEmptyImage2, so its state is independent of the screenshot's.
            if (apiary.getPicture() != null) {
                Glide.with(this).load(apiary.getPictureUrl()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressImg2.setVisibility(View.GONE);
                        txtEmptyImage2.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressImg2.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imgApiary);
            }

            if (apiary.getPictureUrl().isEmpty()) {
                progressImg2.setVisibility(View.GONE);
                txtEmptyImage2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Location.distanceTo returns metres, which are divided by 1000 to give kilometres. When no
     * last known location exists it returns 0, so the screen shows a distance of zero instead of
     * failing.
     */
    private float getDistanceCloser() {
        Location lastKnownLocation = Util.getLastKnownLocation();
        Location locationApiary = new Location("");
        locationApiary.setLatitude(apiary.getLatitude());
        locationApiary.setLongitude(apiary.getLongitude());

        if (lastKnownLocation != null) {
            return lastKnownLocation.distanceTo(locationApiary) / 1000;
        }

        return 0;
    }

    @OnClick(R.id.imgApiary)
    protected void onImgApiaryClick() {
        // Does nothing when the apiary has no picture; otherwise the picture URL is handed to the
        // photo viewer.
        if (apiary.getPicture() != null) {
            imgApiary.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));

            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra("PARAM_PHOTO_URL", apiary.getPictureUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onChatDetailError(int errorCode) {
        // On error the spinner closes and the listener is removed, so later chat callbacks no
        // longer reach this screen; no navigation happens.
        progress.dismiss();
        BeeListenersController.getInstance().removeChatDetailListener(this);
    }

    @Override
    public void onChatDetailSuccess() {
        progress.dismiss();
        BeeListenersController.getInstance().removeChatDetailListener(this);
        // Only a positive chat guid opens the conversation, and the guid is passed on under the
        // same key name.
        if (guidChat > 0) {
            Intent intent = new Intent(this, ChatTalkActivity.class);
            intent.putExtra("PARAM_GUID_CHAT", guidChat);
            startActivity(intent);
        }
    }

    @Override
    public void onChatDetailFinish() {

    }
}
