/*
 * Shows one apiary, chosen by the id passed in the intent, and lets the user edit its name and
 * count, save or delete it, or open its photo or its matches. onCreate builds a shared progress
 * dialog, loads the apiary and calls fillFields once, which fills the edit fields and starts Glide
 * loads for the picture and the screenshot. Save and delete each show the dialog, register this
 * screen with BeeListenersController and start a background service. The success or error callback
 * then goes through threadSave or threadDelete, which on the UI thread dismiss the dialog,
 * unregister, show a toast and close the screen on success.
 */
package br.com.dordazo.bee.views.beekeeper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmApiaryDeleteController;
import br.com.dordazo.bee.alarms.AlarmApiaryUpdateController;
import br.com.dordazo.bee.listeners.ApiaryDeleteListener;
import br.com.dordazo.bee.listeners.ApiaryUpdateListener;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.match.MatchActivity;
import br.com.dordazo.bee.views.photoView.PhotoViewActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

public class BeeKeeperDetailActivity extends BaseActivity implements ApiaryDeleteListener, ApiaryUpdateListener
{
    /**
     * Intent extra key for the apiary's id. When the caller omits it, getLongExtra yields -1 and
     * that is what the lookup receives.
     */
    public static final String PARAM_ID_APIARY = "PARAM_ID_APIARY";

    /**
     * One modal spinner shared by save and delete. It cannot be cancelled, so the screen stays
     * blocked until a result callback dismisses it or a save is refused for a bad count.
     */
    private ProgressDialog progress;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgScreenShot)
    ImageView imgScreenShot;
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.edtCount)
    EditText edtCount;
    @BindView(R.id.txtImgDesc)
    TextView txtImgDesc;
    @BindView(R.id.imgApiary)
    ImageView imgApiary;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.llMatches)
    LinearLayout llMatches;
    @BindView(R.id.progress)
    ProgressBar progressImg;
    @BindView(R.id.txtEmptyImage)
    TextView txtEmptyImage;
    @BindView(R.id.progress2)
    ProgressBar progressImg2;
    @BindView(R.id.txtEmptyImage2)
    TextView txtEmptyImage2;
    @BindView(R.id.imgMatch)
    ImageView imgMatch;

    /**
     * Loaded once in onCreate. fillFields, the click handlers and save all read or change this
     * same instance.
     */
    private Apiary apiary;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bee_keeper_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built before anything can call show(), since the save and delete paths both rely on it
        // existing.
        progress = new ProgressDialog(BeeKeeperDetailActivity.this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));


        // fillFields dereferences the result right away, so the id must resolve to an existing
        // apiary or onCreate fails.
        apiary = Apiary.getById(getIntent().getLongExtra(PARAM_ID_APIARY, -1));
        txtImgDesc.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        fillFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_remove, menu);

        // The remove item gets a black 16dp trash icon drawn from the icon font instead of a
        // bitmap resource.
        menu.findItem(R.id.menuRemove)
                .setIcon(new IconicsDrawable(this)
                        .icon(FontAwesome.Icon.faw_trash)
                        .color(Color.BLACK)
                        .sizeDp(16));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Remove opens the confirm flow in delete(). Home simply finishes this screen rather than
        // building a new parent.
        switch (item.getItemId())
        {
            case R.id.menuRemove:
                delete();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A delete or update still running reports to no closed screen.
        BeeListenersController.getInstance().removeApiaryDeleteListener(this);
        BeeListenersController.getInstance().removeApiaryUpdateListener(this);
    }

    /**
     * Runs once from onCreate. It copies the apiary into the fields and sets up two image areas,
     * each with its own spinner and empty label, plus the matches row and the match icon.
     */
    private void fillFields()
    {
        edtName.setText(apiary.getDescription(), TextView.BufferType.EDITABLE);
        edtCount.setText(String.valueOf(apiary.getQuantity()), TextView.BufferType.EDITABLE);

        // A non-empty picture name starts an async load. Both listener methods return false, so
        // Glide still delivers the image or its error handling to imgApiary, and the spinner is
        // hidden either way.
        if (apiary.getPicture().length() > 0)
        {
            Glide
                    .with(this)
                    .load(apiary.getPictureUrl())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressImg2.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressImg2.setVisibility(View.GONE);
                            txtEmptyImage2.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(imgApiary);
        }

        // With an empty URL there is nothing to wait for, so the spinner is hidden and the empty
        // label shown at once.
        if(apiary.getPictureUrl().isEmpty()) {
            progressImg2.setVisibility(View.GONE);
            txtEmptyImage2.setVisibility(View.VISIBLE);
        }

        // Same pattern as the picture, but driving progressImg and txtEmptyImage for the
        // screenshot.
        if (apiary.getScreenshot().length() > 0)
        {
            Glide
                    .with(this)
                    .load(apiary.getScreenshotUrl())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressImg.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressImg.setVisibility(View.GONE);
                            txtEmptyImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(imgScreenShot);
        }

        if(apiary.getScreenshotUrl().isEmpty()) {
            progressImg.setVisibility(View.GONE);
            txtEmptyImage.setVisibility(View.VISIBLE);
        }

        // The matches row appears only when at least one match exists for this apiary; with zero
        // it is removed from the layout.
        llMatches.setVisibility((Match.getMatchesByApiary(apiary).size() > 0) ? View.VISIBLE : View.GONE);

        // Provider users get a different match icon; every other user type keeps the one from the
        // layout.
        if(User.getUser().getType() == UserType.PROVIDER){
            imgMatch.setImageDrawable(getResources().getDrawable(R.drawable.img_my_messages_prov));
        }
    }

    @OnClick(R.id.llMatches)
    public void onMatchClick() {
        llMatches.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        Intent intent = new Intent(this, MatchActivity.class);
        // MatchActivity receives the apiary's guid, not its numeric id.
        intent.putExtra("PARAM_GUID_APIARY", apiary.getGuid());
        startActivity(intent);
    }

    @OnClick(R.id.imgApiary)
    protected void onImgApiaryClick() {
        // The viewer opens whenever the picture is non-null, and it is given the picture URL.
        if (apiary.getPicture() != null) {
            imgApiary.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra("PARAM_PHOTO_URL", apiary.getPictureUrl());
            startActivity(intent);
        }
    }

    /**
     * Deletion needs the network. When offline, an alert is shown and no dialog or service is
     * started. Choosing "no" in the confirm dialog does nothing.
     */
    private void delete()
    {
        if (!Util.isOnline())
        {
            Util.showAlertOffline(this);
            return;
        }

        new AlertDialog.Builder(this, R.style.progressStyle)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.beekeeper_detail_dialog_delete))
                .setNegativeButton(getResources().getString(R.string.no), null)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The listener is registered before the service is started, so the result
                        // callback has a receiver when it arrives. Delete identifies the apiary by
                        // guid.
                        progress.show();
                        BeeListenersController.getInstance().addApiaryDeleteListener(BeeKeeperDetailActivity.this);
                        AlarmApiaryDeleteController.runService(apiary.getGuid());
                    }
                })
                .create()
                .show();
    }

    @OnClick(R.id.btnSave)
    protected void onSaveClick() {
        btnSave.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        progress.show();
        // The name is written into the in-memory apiary before the count is checked, so a refused
        // count leaves that name change in memory without saving it.
        apiary.setDescription(edtName.getText().toString());
        // A count that is empty or not a whole number is refused with a message, and nothing is
        // saved.
        try {
            // Integer.valueOf accepts an optional sign, so "12" gives 12 and "-3" gives -3, while
            // "" or "3.5" throw and take the refusal path.
            apiary.setQuantity(Integer.valueOf(edtCount.getText().toString()));
        } catch (NumberFormatException e) {
            progress.dismiss();
            Toast.makeText(this, getResources().getString(R.string.map_apiary_dialog_count_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // The change is stored first, and then the update service is asked to send it using the
        // numeric id.
        apiary.save();


        // As with delete, the screen registers before the service starts so it can receive the
        // result.
        BeeListenersController.getInstance().addApiaryUpdateListener(this);
        AlarmApiaryUpdateController.runService(apiary.getId());
    }

    @Override
    public void onApiaryDeleteError(int code)
    {
        threadDelete(false);
    }

    @Override
    public void onApiaryDeleteSuccess()
    {
        threadDelete(true);
    }

    @Override
    public void onApiaryDeleteFinish() {}

    /**
     * The spawned thread does nothing but post the runnable to the UI thread, so the dialog,
     * listener removal, toast and finish always run on the main thread, whatever thread the
     * callback came from.
     */
    private void threadDelete(final boolean success)
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            progress.dismiss();
                            // Unregistering here means a later delete result does not reach this
                            // screen again. On error the user can retry, and a retry registers
                            // again.
                            BeeListenersController.getInstance().removeApiaryDeleteListener(BeeKeeperDetailActivity.this);

                            if (success)
                            {
                                Toast.makeText
                                        (
                                                BeeKeeperDetailActivity.this,
                                                getResources().getString(R.string.beekeeper_detail_delete_success),
                                                Toast.LENGTH_SHORT
                                        )
                                        .show();

                                // On success the screen closes. On failure it stays open with the
                                // apiary still shown.
                                finish();
                            }
                            else
                            {
                                Toast.makeText
                                        (
                                                BeeKeeperDetailActivity.this,
                                                    getResources().getString(R.string.error_delete),
                                                Toast.LENGTH_SHORT
                                        )
                                        .show();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onApiaryUpdateError(int code)
    {
        threadSave(false);
    }

    @Override
    public void onApiaryUpdateSuccess()
    {
        threadSave(true);
    }

    @Override
    public void onApiaryUpdateFinish() {}

    /**
     * Mirrors threadDelete for the update result: it dismisses the dialog, unregisters, shows a
     * toast and finishes only on success.
     */
    private void threadSave(final boolean success)
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            progress.dismiss();
                            // The update listener is removed after every result, so each save
                            // registers a new listener before starting the service.
                            BeeListenersController.getInstance().removeApiaryUpdateListener(BeeKeeperDetailActivity.this);

                            if (success)
                            {
                                Toast.makeText
                                        (
                                                BeeKeeperDetailActivity.this,
                                                getResources().getString(R.string.beekeeper_detail_update_success),
                                                Toast.LENGTH_SHORT
                                        )
                                        .show();

                                finish();
                            }
                            else
                            {
                                Toast.makeText
                                        (
                                                BeeKeeperDetailActivity.this,
                                                    getResources().getString(R.string.error_update),
                                                Toast.LENGTH_SHORT
                                        )
                                        .show();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
