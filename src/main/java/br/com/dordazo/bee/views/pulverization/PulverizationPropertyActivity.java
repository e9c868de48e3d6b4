/*
 * Lists the lots in a two-column grid and lets the user schedule a pulverization for a tapped lot.
 * Stored lots are shown at creation. Each resume then shows a blocking spinner, registers for lot
 * callbacks and starts a refresh service whose success reloads the grid. Tapping a lot opens a
 * dialog with two date fields and a period spinner. Valid input becomes a Pulverization saved
 * locally and, when online, sent through a create service whose callback either closes the screen
 * or deletes the record. Callbacks hop to the UI thread before touching views, and each listener
 * is removed once its result arrives.
 */
package br.com.dordazo.bee.views.pulverization;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLotController;
import br.com.dordazo.bee.alarms.AlarmPulverizationCreateController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.LotListener;
import br.com.dordazo.bee.listeners.PulverizationCreateListener;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Period;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.producer.adapters.ProducerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own listener for lot refreshes, grid taps, pulverization creation and spinner
 * selection, so BeeListenersController holds this activity between registration and removal.
 */
public class PulverizationPropertyActivity extends BaseActivity implements LotListener, ProducerAdapter.ProducerListener, PulverizationCreateListener, AdapterView.OnItemSelectedListener {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rvList) RecyclerView rvList;

    // DIALOG
    @BindView(R.id.edtDialogDate1) EditText edtDate1;
    /**
     * These dialog fields are rebound to a fresh dialog layout each time a lot is tapped, so they
     * always point at the most recent dialog.
     */
    @BindView(R.id.edtDialogDate2) EditText edtDate2;
    @BindView(R.id.spinnerPeriod) Spinner spnPeriod;

    private List<Lot> list = new ArrayList<>();
    private ProducerAdapter adapter;
    private ProgressDialog progress;
    /**
     * Holds the last record built by savePulverization so the create callback can delete it on
     * failure.
     */
    private Pulverization pulverization;
    /**
     * Shared by both date pickers: each pick overwrites it, so the next picker opens on the last
     * chosen date.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulverization_property);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // Not cancelable, so only the lot and create callbacks can close the spinner.
        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));

        calendar = Calendar.getInstance(TimeZone.getDefault());

        // Shows stored lots at once; the refresh started in onResume replaces them later.
        list = Lot.getLots();
        rvList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        adapter = new ProducerAdapter(this, list);
        rvList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        progress.show();
        // The listener is registered before the service starts so the service's result reaches
        // threadList.
        BeeListenersController.getInstance().addLotListener(this);
        AlarmLotController.runService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A refresh or create still running reports to no closed screen.
        BeeListenersController.getInstance().removeLotListener(this);
        BeeListenersController.getInstance().removePulverizationCreateListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        menu.findItem(R.id.menuClose).setIcon(getResources().getDrawable(R.drawable.close));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuClose:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onItemClick(long id) {
        // Looked up now and captured by the save handler, which passes it to savePulverization.
        Lot lot = Lot.getById(id);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_add_pulverization, null);
        // Points the dialog fields at this new layout, so each tap gets its own date fields and
        // spinner.
        edtDate1 = layout.findViewById(R.id.edtDialogDate1);
        edtDate2 = layout.findViewById(R.id.edtDialogDate2);
        spnPeriod = layout.findViewById(R.id.spinnerPeriod);

        ArrayAdapter<String> dataAdapter = getSpinnerAdapter();
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnPeriod.setAdapter(dataAdapter);
        spnPeriod.setOnItemSelectedListener(this);

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The opening click listener stored the target field's id in the picker's tag,
                // which lets one listener serve both fields.
                int viewId = (int) view.getTag();
                if (viewId == edtDate1.getId()) {
                    // For example, picking day 5 of month index 2 in year Y writes 05/03/Y, the
                    // same pattern the save handler parses.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    edtDate1.setText(sdf.format(calendar.getTime()));
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    edtDate2.setText(sdf.format(calendar.getTime()));
                }
            }
        };

        edtDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(PulverizationPropertyActivity.this, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // earliest selectable date is one day from now
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
                dialog.getDatePicker().setTag(edtDate1.getId());
                dialog.show();
            }
        });

        edtDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(PulverizationPropertyActivity.this, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setTag(edtDate2.getId());
                // One day in milliseconds is added, so the end date's earliest selectable day is
                // also tomorrow.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
                dialog.show();
            }
        });

        // The empty positive listener only creates the button. Its real handler is set in onShow
        // and replaces the default one that dismisses on any tap, so invalid input keeps the
        // dialog open.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.progressStyle)
                .setView(layout)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.producer_detail_pulverization_dialog_title))
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .setPositiveButton(getResources().getString(R.string.save),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // AlertDialog returns its buttons only after the dialog is shown, which is why the
                // handler is attached here.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButterKnife.bind(this, layout);

                        // Checks run in this order: start date, end date, then a real period. The
                        // first missing one shows its own toast and stops.
                        if (edtDate1.getText().toString().trim().length() > 0) {
                            if (edtDate2.getText().toString().trim().length() > 0) {
                                // Position 0 is the hint item, so only positions above it count as
                                // a choice.
                                if (spnPeriod.getSelectedItemPosition() > 0) {
                                    Date date1 = null;
                                    Date date2 = null;

                                    try {
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                        date1 = sdf.parse(edtDate1.getText().toString());
                                        date2 = sdf.parse(edtDate2.getText().toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // If either text fails to parse, its date stays null and
                                    // nothing below runs, so the dialog stays open with no
                                    // message.
                                    if (date1 != null && date2 != null) {
                                        // before is strict, so equal start and end dates pass;
                                        // only an end earlier than the start is refused.
                                        if (date2.before(date1)) {
                                            Toast.makeText(PulverizationPropertyActivity.this, getResources().getString(R.string.producer_detail_pulverization_dates_error), Toast.LENGTH_SHORT).show();
                                        } else {
                                            alertDialog.dismiss();
                                            // Position 1 maps to MORNING and any later position to
                                            // AFTERNOON; for example, position 2 gives AFTERNOON.
                                            savePulverization(lot, date1, date2, spnPeriod.getSelectedItemPosition() == 1 ? Period.MORNING : Period.AFTERNOON);
                                        }
                                    }
                                } else {
                                    Toast.makeText(PulverizationPropertyActivity.this, getResources().getString(R.string.producer_detail_pulverization_period_empty), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PulverizationPropertyActivity.this, getResources().getString(R.string.producer_detail_pulverization_date2_empty), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PulverizationPropertyActivity.this, getResources().getString(R.string.producer_detail_pulverization_date1_empty), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        alertDialog.show();
    }

    @Override
    public void onPulverizationClick(long id) {

    }

    private ArrayAdapter<String> getSpinnerAdapter() {
        // Item 0 of the period array acts as a hint: it cannot be picked and is drawn gray in the
        // dropdown, while the other items are black.
        return new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.spinner_period)) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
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

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        TextView tv = (TextView) view;
        // Colors the closed spinner's text: black for a real period, the parsed hint color for
        // position 0.
        tv.setTextColor(i > 0 ? Color.BLACK : Color.parseColor("#38000000"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void savePulverization(Lot lot, Date date1, Date date2, Period period) {
        // Parsed dates start at midnight. Moving them to 23:59 local time makes each day count
        // until its end, so a start parsed as 00:00 on day 5 becomes 23:59 on day 5. Seconds stay
        // zero from the parse.
        date1.setHours(23);
        date1.setMinutes(59);

        date2.setHours(23);
        date2.setMinutes(59);

        pulverization = new Pulverization();
        pulverization.setDateBegin(date1.getTime());
        pulverization.setDateEnd(date2.getTime());
        pulverization.setPeriod(period);
        pulverization.setGuidLot(lot.getGuid());

        // Online, the record is saved as sent and its id is handed to the create service, whose
        // answer arrives through the listener registered just before. Offline, it is saved as
        // unsent and the screen closes at once.
        if (Util.isOnline()) {
            pulverization.setSent(true);
            pulverization.save();

            progress.show();
            BeeListenersController.getInstance().addPulverizationCreateListener(this);
            AlarmPulverizationCreateController.runService(pulverization.getId());
        } else {
            pulverization.setSent(false);
            pulverization.save();

            this.finish();
        }
    }

    @Override
    public void onPulverizationCreateError(int errorCode) {
        threadPulvertization(false);
    }

    @Override
    public void onPulverizationCreateSuccess() {
        threadPulvertization(true);
    }

    /**
     * The thread's only work is to post onto the UI thread, so create callbacks from any thread
     * can dismiss the spinner and show toasts.
     */
    private void threadPulvertization(final boolean success) {
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    PulverizationPropertyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            // The listener is removed on both outcomes, so a later save must
                            // register it again.
                            BeeListenersController.getInstance().removePulverizationCreateListener(PulverizationPropertyActivity.this);

                            if (success) {
                                Toast.makeText(PulverizationPropertyActivity.this, getResources().getString(R.string.producer_detail_create_pulverization_success), Toast.LENGTH_SHORT).show();
                                PulverizationPropertyActivity.this.finish();
                            } else {
                                // On failure the locally saved record is deleted. The dialog is
                                // already dismissed, so the user stays on the grid and must tap a
                                // lot again.
                                pulverization.delete();
                                Toast.makeText(PulverizationPropertyActivity.this, getResources().getString(R.string.error_create), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    @Override
    public void onPulverizationCreateFinish() {

    }

    @Override
    public void onLotError(int errorCode) {
        threadList(false);
    }

    @Override
    public void onLotSuccess() {
        threadList(true);
    }

    @Override
    public void onLotFinish() {

    }

    /**
     * Performs the same UI-thread hop as threadPulvertization, this time for the lot refresh
     * started in onResume.
     */
    private void threadList(final boolean success) {
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    PulverizationPropertyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            BeeListenersController.getInstance().removeLotListener(PulverizationPropertyActivity.this);

                            // On error the grid keeps what it had. On success, an empty reload
                            // also keeps the previous adapter instead of clearing the grid.
                            if (success) {
                                list = Lot.getLots();
                                if (list.size() > 0) {
                                    rvList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                                    adapter = new ProducerAdapter(PulverizationPropertyActivity.this, list);
                                    rvList.setAdapter(adapter);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

}
