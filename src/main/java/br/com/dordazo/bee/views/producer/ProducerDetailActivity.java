/*
 * Shows one lot, loaded by the id passed under PARAM_ID_LOT, with its screenshot, and lets the
 * user delete the lot or schedule a pulverization for it. Deleting and creating a pulverization
 * online follow the same pattern. Each shows the shared progress dialog, registers this activity
 * with BeeListenersController, starts a service through an alarm controller, and waits for a
 * listener callback. The callbacks move to the UI thread, dismiss the progress dialog and
 * unregister the listener, then either finish with a success toast or report an error. The
 * calendar and pulverization fields carry state between the pulverization dialog, the save and
 * those callbacks.
 */
package br.com.dordazo.bee.views.producer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLotDeleteController;
import br.com.dordazo.bee.alarms.AlarmPulverizationCreateController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.LotDeleteListener;
import br.com.dordazo.bee.listeners.PulverizationCreateListener;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Period;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as its own listener for lot deletion, pulverization creation and period spinner selection,
 * so the same instance receives the results of the work it starts.
 */
public class ProducerDetailActivity extends BaseActivity implements LotDeleteListener, PulverizationCreateListener, AdapterView.OnItemSelectedListener {

    /**
     * The caller passes a long lot id under this key, while onImgPulverizationClick reuses the
     * same key to pass the lot's guid to the list screen.
     */
    public static final String PARAM_ID_LOT = "PARAM_ID_LOT";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgScreenShot)
    ImageView imgScreenShot;
    @BindView(R.id.txtPulverization)
    TextView txtPulverization;
    @BindView(R.id.imgPulverization)
    ImageView imgPulverization;
    @BindView(R.id.progress)
    ProgressBar progressImg;
    @BindView(R.id.txtEmptyImage)
    TextView txtEmptyImage;
    /**
     * edtDate1, edtDate2 and spnPeriod are read by the date listener and by the save button, so
     * they must refer to the views of the dialog that is currently open.
     */
    @BindView(R.id.edtDialogDate1)
    EditText edtDate1;
    @BindView(R.id.edtDialogDate2)
    EditText edtDate2;
    @BindView(R.id.spinnerPeriod)
    Spinner spnPeriod;

    /**
     * Shared by both date pickers: each picked date is written into it, so the next picker opens
     * on the last date chosen, whichever field that date was for.
     */
    private Calendar calendar;

    /**
     * Stays null when no lot matches the id, and in that case onCreate finishes the activity.
     */
    private Lot lot;
    /**
     * A single progress dialog serves both delete and pulverization creation; it cannot be
     * cancelled, so the user waits for the callback that dismisses it.
     */
    private ProgressDialog progress;
    /**
     * Kept as a field so the error callback can delete the locally saved record after a failed
     * creation.
     */
    private Pulverization pulverization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_producer_detail);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));

        txtPulverization.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        // Starts at the current date and time in the device time zone, and the date pickers open
        // on it.
        calendar = Calendar.getInstance(TimeZone.getDefault());

        // A missing extra gives -1, which is passed to Lot.getById unchanged.
        lot = Lot.getById(getIntent().getLongExtra(PARAM_ID_LOT, -1));

        if (lot != null) {

            if (lot.getScreenshot() != null) {

                // The progress bar is hidden once the load ends. Both callbacks return false, so
                // Glide still sets the image.
                Glide.with(AppBee.getInstance()).load(lot.getScreenshotUrl()).listener(new RequestListener<String, GlideDrawable>() {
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

            // Checked separately from the screenshot test above, so a lot with an empty URL shows
            // the empty-image text without waiting for Glide.
            if (lot.getScreenshotUrl().isEmpty()) {

                progressImg.setVisibility(View.GONE);
                txtEmptyImage.setVisibility(View.VISIBLE);
            }

            // The icon that opens the pulverization list stays visible only when the lot already
            // has pulverizations under its guid.
            if (!Lot.hasPulverization(lot.getGuid())) {

                imgPulverization.setVisibility(View.GONE);
            }
        } else {

            // No lot matches the id, so the screen closes at once instead of showing empty
            // content.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A delete or create still running reports to no closed screen.
        BeeListenersController.getInstance().removeLotDeleteListener(this);
        BeeListenersController.getInstance().removePulverizationCreateListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_remove, menu);

        menu.findItem(R.id.menuRemove).setIcon(
                new IconicsDrawable(this)
                        .icon(FontAwesome.Icon.faw_trash)
                        .color(Color.BLACK)
                        .sizeDp(16));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation simply finishes the activity. The trash item goes through delete(), which
        // asks for confirmation first.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            case R.id.menuRemove:
                delete();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Needs a connection; offline it only shows an alert. Online it asks for confirmation, with
     * the message chosen by the user type. On "yes" it starts the delete service and waits for
     * onLotDeleteSuccess or onLotDeleteError.
     */
    private void delete() {

        if (!Util.isOnline()) {

            Util.showAlertOffline(this);
        } else {

            String msg_delete = this.getResources().getString(R.string.producer_detail_dialog_delete_desc);

            //tipo fornecedor
            if (User.getUser().getType() == UserType.PROVIDER) {

                msg_delete = this.getResources().getString(R.string.provider_detail_dialog_delete_desc);
            }

            new AlertDialog.Builder(this, R.style.progressStyle)
                    .setCancelable(false)
                    .setTitle(this.getResources().getString(R.string.producer_detail_dialog_delete_title))
                    .setMessage(msg_delete)
                    .setNegativeButton(getResources().getString(R.string.no), null)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            progress.show();

                            // The listener is registered before the service starts, so the result
                            // callback already has this activity to reach even if it arrives
                            // quickly.
                            BeeListenersController.getInstance().addLotDeleteListener(ProducerDetailActivity.this);
                            AlarmLotDeleteController.runService(lot.getGuid());
                        }
                    }).create().show();
        }
    }

    @OnClick(R.id.imgPulverization)
    protected void onImgPulverizationClick() {

        Intent intent = new Intent(this, ProducerListPulverizations.class);
        // The list screen receives the lot's guid, not the numeric id this activity was opened
        // with.
        intent.putExtra(PARAM_ID_LOT, lot.getGuid());

        startActivity(intent);
    }

    @OnClick(R.id.txtPulverization)
    protected void onPulverizationClick() {

        txtPulverization.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));

        // The dialog layout owns the date fields and the spinner. Looking them up in it points
        // edtDate1, edtDate2 and spnPeriod at the dialog's views, not the activity's hidden copies.
        LinearLayout container = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_add_pulverization, null);

        edtDate1 = container.findViewById(R.id.edtDialogDate1);
        edtDate2 = container.findViewById(R.id.edtDialogDate2);
        spnPeriod = container.findViewById(R.id.spinnerPeriod);

        // The adapter disables position 0 and draws it grey, so the first entry acts as a prompt
        // and a real period sits at position 1 or later.
        ArrayAdapter<String> adapter = getSpinnerAdapter();
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnPeriod.setAdapter(adapter);
        spnPeriod.setOnItemSelectedListener(this);

        // Writes the picked date into the shared calendar and formats it as dd/MM/yyyy into the
        // field that opened the picker. The field is identified by the view id stored as the
        // picker's tag, and any tag other than edtDate1's id fills edtDate2.
        final DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker dview, int year, int monthOfYear, int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                if (((Integer) dview.getTag()) == edtDate1.getId()) {

                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

                    edtDate1.setText(format.format(calendar.getTime()));
                } else {

                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

                    edtDate2.setText(format.format(calendar.getTime()));
                }
            }
        };

        edtDate1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerDialog dialog = new DatePickerDialog(ProducerDetailActivity.this, mDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // The earliest selectable moment is 24 hours from now (1000*60*60*24 = 86,400,000
                // ms), so today and earlier days cannot be picked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
                // The tag tells the shared date listener which field to fill.
                dialog.getDatePicker().setTag(edtDate1.getId());

                dialog.show();
            }
        });

        edtDate2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerDialog dialog = new DatePickerDialog(ProducerDetailActivity.this, mDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // Same setup as edtDate1, with edtDate2's id as the tag; tag and minimum date are
                // independent, so the order of these two calls does not matter.
                dialog.getDatePicker().setTag(edtDate2.getId());
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() + (1000 * 60 * 60 * 24));

                dialog.show();
            }
        });

        // The positive button gets a placeholder listener here. The real handler is attached in
        // onShow so that invalid input can leave the dialog open, because a listener given to the
        // builder dismisses the dialog after it runs.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.progressStyle)
                .setView(container)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.producer_detail_pulverization_dialog_title))
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //faz nada
                        //Sobrescrever ação do botão após mostrar dialog
                    }
                }).create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // getButton only returns the button once the dialog has been shown, which is why
                // the handler is attached here.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Date date1 = null;

                        Date date2 = null;

                        // Validation runs in order: first date, then second date, then period.
                        // Each failure shows its own toast and leaves the dialog open.
                        if (edtDate1.getText().toString().trim().length() > 0) {

                            if (edtDate2.getText().toString().trim().length() > 0) {

                                // Position 0 is the prompt entry, so a real period must be at
                                // position 1 or later.
                                if (spnPeriod.getSelectedItemPosition() > 0) {

                                    // A parse error is only logged. At least one date then stays
                                    // null, and the click ends with no toast while the dialog
                                    // stays open.
                                    try {

                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                        date1 = sdf.parse(edtDate1.getText().toString());
                                        date2 = sdf.parse(edtDate2.getText().toString());

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    if (date1 != null && date2 != null) {

                                        // Equal dates pass, and only an end before the start is
                                        // rejected; for example, a second date one day earlier
                                        // than the first shows the error toast.
                                        if (date2.before(date1)) {

                                            Toast.makeText(ProducerDetailActivity.this, getResources().getString(R.string.producer_detail_pulverization_dates_error), Toast.LENGTH_SHORT).show();
                                        } else {

                                            alertDialog.dismiss();

                                            // Position 1 maps to MORNING, and every position above
                                            // 1 maps to AFTERNOON.
                                            savePulverization(date1,
                                                    date2,
                                                    spnPeriod.getSelectedItemPosition() == 1 ? Period.MORNING
                                                            : Period.AFTERNOON);
                                        }
                                    }
                                } else {

                                    Toast.makeText(ProducerDetailActivity.this, getResources().getString(R.string.producer_detail_pulverization_period_empty), Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                Toast.makeText(ProducerDetailActivity.this, getResources().getString(R.string.producer_detail_pulverization_date2_empty), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Toast.makeText(ProducerDetailActivity.this, getResources().getString(R.string.producer_detail_pulverization_date1_empty), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        alertDialog.show();
    }

    /**
     * Builds the period adapter from R.array.spinner_period. Position 0 cannot be picked from the
     * drop-down and is drawn grey, while the other entries are drawn black.
     */
    private ArrayAdapter<String> getSpinnerAdapter() {

        return new ArrayAdapter<String>(this, R.layout.spinner_item, this.getResources().getStringArray(R.array.spinner_period)) {

            @Override
            public boolean isEnabled(int position) {

                if (position == 0) {

                    return false;
                } else {

                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {

                    tv.setTextColor(Color.GRAY);
                } else {

                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
    }

    /**
     * Colours the text of the closed spinner: translucent black for the prompt at position 0,
     * plain black for a real period.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedItem, int position, long id) {

        TextView item = (TextView) selectedItem;

        if (position > 0) {

            item.setTextColor(Color.BLACK);
        } else {

            item.setTextColor(Color.parseColor("#38000000"));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Both dates are set to 23:59 of their day before being stored as epoch milliseconds. Online,
     * the record is saved as sent and the create service starts with its id, and the result comes
     * to the create callbacks. Offline, it is saved as unsent and the screen closes with the
     * success toast at once.
     */
    private void savePulverization(Date date1, Date date2, Period period) {

        date1.setHours(23);
        date1.setMinutes(59);

        date2.setHours(23);
        date2.setMinutes(59);

        pulverization = new Pulverization();
        pulverization.setDateBegin(date1.getTime());
        pulverization.setDateEnd(date2.getTime());
        pulverization.setPeriod(period);
        pulverization.setGuidLot(lot.getGuid());

        if (Util.isOnline()) {

            pulverization.setSent(true);
            // The record is saved before the service starts, because the service is given only
            // pulverization.getId().
            pulverization.save();

            progress.show();

            BeeListenersController.getInstance().addPulverizationCreateListener(this);
            AlarmPulverizationCreateController.runService(pulverization.getId());
        } else {

            pulverization.setSent(false);
            pulverization.save();

            toastSuccess();
        }
    }

    @Override
    public void onPulverizationCreateError(int responseCode) {

        // Called through BeeListenersController when the create service reports a failure;
        // responseCode is not used.
        threadPulvertization(false);
    }

    @Override
    public void onPulverizationCreateSuccess() {

        // Called through BeeListenersController when the create service reports success.
        threadPulvertization(true);
    }

    @Override
    public void onPulverizationCreateFinish() {
        //despreza
    }

    /**
     * The helper thread only posts a runnable to the UI thread, where all the work happens. On
     * failure the locally saved record is deleted, so the copy that savePulverization marked as
     * sent does not remain after an error.
     */
    private void threadPulvertization(final boolean success) {

        new Thread() {

            public void run() {

                try {

                    runOnUiThread(new Runnable() {

                        public void run() {

                            progress.dismiss();

                            // Unregistering here means that any later callback for the same
                            // creation no longer reaches this activity.
                            BeeListenersController.getInstance().removePulverizationCreateListener(ProducerDetailActivity.this);

                            if (success) {

                                toastSuccess();
                            } else {

                                pulverization.delete();

                                Toast.makeText(ProducerDetailActivity.this, getResources().getString(R.string.error_create), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Used both after an offline save and after a confirmed online creation; in both cases the
     * toast is followed by closing the screen.
     */
    private void toastSuccess() {

        Toast.makeText(this, getResources().getString(R.string.producer_detail_create_pulverization_success), Toast.LENGTH_SHORT).show();

        finish();
    }

    @Override
    public void onLotDeleteError(int responseCode) {

        threadDelete(false);
    }

    @Override
    public void onLotDeleteSuccess() {

        threadDelete(true);
    }

    @Override
    public void onLotDeleteFinish() {
        //despreza
    }

    /**
     * Moves to the UI thread the same way threadPulvertization does. On success the lot is gone,
     * so the activity finishes; on error it stays open and the user can try the delete again.
     */
    private void threadDelete(final boolean success) {

        new Thread() {

            public void run() {

                try {

                    runOnUiThread(() -> {

                        progress.dismiss();

                        BeeListenersController.getInstance().removeLotDeleteListener(ProducerDetailActivity.this);

                        if (success) {

                            Toast.makeText(ProducerDetailActivity.this, getResources().getString(R.string.producer_detail_delete_success), Toast.LENGTH_SHORT).show();

                            finish();
                        } else {

                            Toast.makeText(ProducerDetailActivity.this, getResources().getString(R.string.error_delete), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }.start();
    }
}
