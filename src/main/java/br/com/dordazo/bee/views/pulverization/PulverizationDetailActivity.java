/*
 * Shows one pulverization: the lot's name, the distance from the device to the lot's nearest
 * coordinate, a screenshot, the period and dates, and a link to its matches. Intent extras choose
 * the record and the mode; PARAM_IS_MATCH turns on match mode, with a chat button and no remove
 * item. Deleting and opening a chat follow the same pattern: show a non-cancelable spinner,
 * register with BeeListenersController, start an alarm controller service, then in the callback
 * dismiss the spinner and unregister before acting on the result.
 */
package br.com.dordazo.bee.views.pulverization;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmChatDetailController;
import br.com.dordazo.bee.alarms.AlarmPulverizationDeleteController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.ChatDetailListener;
import br.com.dordazo.bee.listeners.PulverizationDeleteListener;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.Coordinate;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.DateUtil;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.chat.ChatTalkActivity;
import br.com.dordazo.bee.views.match.MatchActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.Date;
import java.util.List;

/**
 * Status Pulverization the screen Detail Pulverization
 */
public class PulverizationDetailActivity extends BaseActivity implements PulverizationDeleteListener, ChatDetailListener {

    /**
     * The stored key text differs from the constant's name, so senders must use this constant
     * rather than a literal that matches its name.
     */
    public static final String PARAM_GUID_PULVERIZATION = "PARAM_ID_PULVERIZATION";
    public static final String PARAM_GUID_CHAT = "PARAM_GUID_CHAT";
    public static final String PARAM_IS_MATCH = "PARAM_IS_MATCH";
    public static final String PARAM_GUID_APIARY = "PARAM_GUID_APIARY";

    @BindView(R.id.btnChat)
    Button btnChat;
    @BindView(R.id.imgMatch)
    ImageView imgMatch;
    @BindView(R.id.imgScreenShot)
    ImageView imgScreenShot;
    @BindView(R.id.llMatches)
    LinearLayout llMatches;
    @BindView(R.id.progress)
    ProgressBar progressImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtDateDesc)
    TextView txtDateDesc;
    @BindView(R.id.txtDateTitle)
    TextView txtDateTitle;
    @BindView(R.id.txtEmptyImage)
    TextView txtEmptyImage;
    @BindView(R.id.txtLotName)
    TextView txtLotName;
    @BindView(R.id.txtPeriodDesc)
    TextView txtPeriodDesc;
    @BindView(R.id.txtPeriodTitle)
    TextView txtPeriodTitle;
    @BindView(R.id.txtPosition)
    TextView txtPosition;

    private long guidChat;
    private Apiary apiary;
    /**
     * Set from PARAM_IS_MATCH; it picks the toolbar title, shows the chat button and removes the
     * delete menu item.
     */
    private boolean isMatch;
    private Pulverization pulverization;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulverization_detail);

        ButterKnife.bind(this);

        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));

        isMatch = getIntent().getBooleanExtra(PulverizationDetailActivity.PARAM_IS_MATCH, false);
        // Missing extras default to 0 for the pulverization and apiary guids and to -1 for the
        // chat guid; fillFields reads pulverization with no null check, so a stored guid must be
        // passed.
        pulverization = Pulverization.getByGuid(getIntent().getLongExtra(PulverizationDetailActivity.PARAM_GUID_PULVERIZATION, 0));
        apiary = Apiary.getByGuid(getIntent().getLongExtra(PulverizationDetailActivity.PARAM_GUID_APIARY, 0));
        guidChat = getIntent().getLongExtra(PulverizationDetailActivity.PARAM_GUID_CHAT, -1);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (isMatch) {
            getSupportActionBar().setTitle(getResources().getString(R.string.pulverization_detail_title_match));
            txtPeriodTitle.setText(getResources().getString(R.string.pulverization_detail_txt_period));
            btnChat.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.pulverization_detail_title));
            // Both modes use the same period label; only the toolbar title and the chat button
            // differ.
            txtPeriodTitle.setText(getResources().getString(R.string.pulverization_detail_txt_period));
            btnChat.setVisibility(View.GONE);
        }

        txtLotName.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtPosition.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtPeriodTitle.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtPeriodDesc.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtDateTitle.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtDateDesc.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        fillFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_remove, menu);

        menu.findItem(R.id.menuRemove).setIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_trash).color(Color.BLACK).sizeDp(16));

        // In match mode the remove item is dropped after inflation, so delete() can only be
        // reached outside match mode.
        if (isMatch) {
            menu.removeItem(R.id.menuRemove);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                return true;
            case R.id.menuRemove:
                delete();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Open the matches
     */
    @OnClick(R.id.llMatches)
    public void onMatchClick() {

        llMatches.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        Intent intent = new Intent(this, MatchActivity.class);
        // Passed under the literal key "PARAM_GUID_PULVERIZATION", not under the value of this
        // class's PARAM_GUID_PULVERIZATION constant.
        intent.putExtra("PARAM_GUID_PULVERIZATION", pulverization.getGuid());
        startActivity(intent);

    }

    /**
     * Open the chat
     */
    @OnClick(R.id.btnChat)
    public void onChatClick() {
        // Offline, only the offline alert is shown. Online with guidChat below 0, the button
        // animates but no service starts and the spinner stays hidden.
        if (Util.isOnline()) {
            btnChat.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
            if (guidChat >= 0) {
                progress.show();
                // Registered before the service starts; both chat callbacks dismiss the spinner
                // and unregister.
                BeeListenersController.getInstance().addChatDetailListener(this);
                AlarmChatDetailController.runService(guidChat);
            }
        } else {
            Util.showAlertOffline(this);
        }
    }

    /**
     * Fill the fields screen
     */
    private void fillFields() {
        // If the lot is not found, its name, distance and screenshot are all skipped and those
        // views keep their layout defaults.
        Lot lot = Lot.getByGuid(pulverization.getGuidLot());

        if (lot != null) {
            txtLotName.setText(lot.getDescription());
            // The distance is in kilometres with two decimals, so 1234.5 m becomes 1.23; %.2f uses
            // the default locale, so the separator may be a comma.
            txtPosition.setText(String.format(getString(R.string.pulverization_detail_txt_distance), String.format("%.2f", getDistanceCloser(lot))));

            if (lot.getScreenshot() != null) {
                // On a load failure the spinner is hidden and the empty-image text shown;
                // returning false from both callbacks leaves Glide's own failure and display
                // handling in place.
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

            // Checked apart from getScreenshot, so an empty URL shows the empty-image text at once
            // without waiting for a load.
            if (lot.getScreenshotUrl().isEmpty()) {
                progressImg.setVisibility(View.GONE);
                txtEmptyImage.setVisibility(View.VISIBLE);
            }
        }

        // For beekeeper users with an apiary extra, the apiary screenshot is loaded into the same
        // ImageView after the lot's, and that second Glide request supersedes the first.
        if (apiary != null && User.getUser().getType() == UserType.BEEKEEPER) {

            if (apiary.getScreenshot() != null) {
                Glide.with(this).load(apiary.getScreenshotUrl()).into(imgScreenShot);
            }

            if (apiary.getScreenshotUrl().isEmpty()) {
                progressImg.setVisibility(View.GONE);
                txtEmptyImage.setVisibility(View.VISIBLE);
            }

        }

        // The day count only appears when it is positive: 0 or less leaves textDays empty, 1 uses
        // the singular string, and 2 or more use the plural, so 3 fills the plural string with
        // "3".
        long days = DateUtil.getDatesDifferenceInDays(new Date(), new Date(pulverization.getDateBegin()));
        String textDays = "";

        if (days > 0) {
            if (days > 1) {
                textDays = String.format(getResources().getString(R.string.pulverization_detail_days), String.valueOf(days));
            } else {
                textDays = String.format(getResources().getString(R.string.pulverization_detail_day), String.valueOf(days));
            }
        }

        txtPeriodDesc.setText(pulverization.getPeriodDesc());
        // The last argument can be the empty textDays, so the date line then ends without a day
        // count.
        txtDateDesc.setText(String.format(getString(R.string.pulverization_detail_date), String.valueOf(pulverization.getDateBeginAsString()), String.valueOf(pulverization.getDateEndAsString()), textDays));

        // The matches section appears only when this pulverization has at least one match.
        llMatches.setVisibility(Match.getMatchesByPulverization(pulverization).size() > 0 ? View.VISIBLE : View.GONE);

        // Provider users get their own match icon; everyone else keeps the one in the layout.
        if (User.getUser().getType() == UserType.PROVIDER) {
            imgMatch.setImageDrawable(getResources().getDrawable(R.drawable.img_my_messages_prov));
        }

    }

    /**
     * Calculate the Distance closer
     *
     * @param lot Lot
     * @return Float Distance
     */
    private float getDistanceCloser(Lot lot) {
        // Returns the smallest straight-line distance, in metres divided by 1000, from the last
        // known location to any of the lot's coordinates. With no location or no coordinates it
        // returns 0. For coordinates at 1200 m and 500 m, the first sets 1200, the second replaces
        // it, and the result is 0.5.
        float distance = 0f;
        List<Coordinate> coordinates = Coordinate.getByLot(lot);

        Location lastKnownLocation = Util.getLastKnownLocation();
        // One Location is reused for every coordinate, with only its latitude and longitude set
        // before each distanceTo.
        Location loc = new Location("");
        int index = 0;
        for (Coordinate coordinate : coordinates
                ) {
            // The first coordinate seeds the minimum, so the later comparisons never start from
            // the initial 0.
            if (index == 0) {
                loc.setLatitude(coordinate.getLatitude());
                loc.setLongitude(coordinate.getLongitude());

                if (lastKnownLocation != null) {
                    distance = lastKnownLocation.distanceTo(loc);
                }

            } else {
                loc.setLatitude(coordinate.getLatitude());
                loc.setLongitude(coordinate.getLongitude());
                if (lastKnownLocation != null) {
                    // A later coordinate replaces the minimum only when it is strictly closer;
                    // equal distances keep the earlier one.
                    if (lastKnownLocation.distanceTo(loc) < distance) {
                        distance = lastKnownLocation.distanceTo(loc);
                    }
                }
            }
            index++;
        }
        // Converts metres to kilometres for the text set in fillFields.
        return distance / 1000;
    }

    /***
     * Delete Pulverization
     */
    private void delete() {

        // Offline, the offline alert is shown with no confirmation dialog and nothing is deleted.
        if (Util.isOnline()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.progressStyle)
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.pulverization_detail_dialog_delete_title))
                    .setMessage(getResources().getString(R.string.pulverization_detail_dialog_delete_desc))
                    .setNegativeButton(getResources().getString(R.string.no), null)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The spinner and listener start only after the user confirms; the
                            // delete callbacks end both through threadDelete.
                            progress.show();
                            BeeListenersController.getInstance().addPulverizationDeleteListener(PulverizationDetailActivity.this);
                            AlarmPulverizationDeleteController.runService(pulverization.getGuid());

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        } else {
            Util.showAlertOffline(this);
        }


    }

    /**
     * Toast when Pulverization delete fails
     *
     * @param resMsgError Code error
     */
    @Override
    public void onPulverizationDeleteError(int resMsgError) { threadDelete(false); }

    /**
     * State success when Pulverization is deleted
     */
    @Override
    public void onPulverizationDeleteSuccess() { threadDelete(true); }

    /**
     * Thread Response Delete Pulverization
     */
    private void threadDelete(final boolean isSucess) {
        // Same pattern as the list screen: the spawned thread only posts the dialog, listener and
        // toast work to the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            BeeListenersController.getInstance().removePulverizationDeleteListener(PulverizationDetailActivity.this);

                            if (isSucess) {
                                Toast.makeText(PulverizationDetailActivity.this, getResources().getString(R.string.pulverization_detail_delete_success), Toast.LENGTH_SHORT).show();
                                // Closing returns to the previous screen; the list screen rebuilds
                                // its list in onResume.
                                finish();
                            } else {
                                // On failure the screen stays open, so the user can retry from the
                                // menu.
                                Toast.makeText(PulverizationDetailActivity.this, getResources().getString(R.string.error_delete), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onChatDetailError(int resMsgError) {
        // On error the spinner and listener are cleared but no message is shown.
        progress.dismiss();
        BeeListenersController.getInstance().removeChatDetailListener(this);
    }

    @Override
    public void onChatDetailSuccess() {
        progress.dismiss();
        BeeListenersController.getInstance().removeChatDetailListener(this);

        // A guid of 0 passes the >= 0 check in onChatClick and runs the service, but the chat
        // screen opens only for guids above 0.
        if (guidChat > 0) {
            Intent intent = new Intent(this, ChatTalkActivity.class);
            intent.putExtra("PARAM_GUID_CHAT", guidChat);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A delete still running reports to no closed screen.
        BeeListenersController.getInstance().removePulverizationDeleteListener(this);
    }

    @Override
    public void onPulverizationDeleteFinish() {}

    @Override
    public void onChatDetailFinish() {}

}
