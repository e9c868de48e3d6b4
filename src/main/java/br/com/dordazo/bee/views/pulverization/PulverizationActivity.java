/*
 * Shows the stored pulverization list, refreshing it from the server first when the device is
 * online. On each resume, if online, it shows a blocking spinner, registers itself with
 * BeeListenersController and starts AlarmPulverizatonController. The success or error callback
 * then goes through threadList, which dismisses the spinner and unregisters, and rebuilds the list
 * only on success. Offline, the stored list is drawn at once. Tapping a row opens
 * PulverizationDetailActivity in non-match mode, and the add menu opens
 * PulverizationPropertyActivity only when at least one lot exists.
 */
package br.com.dordazo.bee.views.pulverization;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmPulverizatonController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.PulverizationListener;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivityOffline;
import br.com.dordazo.bee.views.pulverization.adapters.PulverizationAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Status Pulverization the screen Pulverization list
 */
public class PulverizationActivity extends BaseActivityOffline implements PulverizationAdapter.PulverizationListener, PulverizationListener {

    @BindView(R.id.layoutEmptyList)
    LinearLayout layoutEmptyList;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtEmptyListDesc)
    TextView txtEmptyListDesc;
    @BindView(R.id.vwToolbar)
    View vwToolbar;

    private PulverizationAdapter adapter;
    /**
     * Replaced as a whole by setupList on each refresh, and checkEmptyList and the adapter both
     * read it, so it must be reassigned before they run.
     */
    private List<Pulverization> list = new ArrayList<>();
    private ProgressDialog progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulverization);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Not cancelable, so the spinner stays up until threadList dismisses it after a service
        // callback.
        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));

        txtEmptyListDesc.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

    }

    @Override
    protected void onResume() {
        super.onResume();
        super.executeMatchService();

        if (Util.isOnline()) {
            progress.show();
            // The listener is registered before the service starts, so its callback can reach this
            // screen; threadList removes it again on both outcomes.
            BeeListenersController.getInstance().addPulverizationListener(this);
            AlarmPulverizatonController.runService();
        } else {
            // Offline there is no refresh and no listener, so the stored list is drawn straight
            // away.
            setupList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A refresh still running reports to no closed screen.
        BeeListenersController.getInstance().removePulverizationListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        menu.findItem(R.id.menuAdd).setIcon(getResources().getDrawable(R.drawable.plus));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                return true;
            case R.id.menuAdd:

                // Adding requires at least one lot; with zero lots only a short toast is shown and
                // no screen opens.
                if (Lot.getLots().size() > 0) {
                    startActivity(new Intent(this, PulverizationPropertyActivity.class));
                } else {
                    Toast.makeText(this, getResources().getString(R.string.pulverization_property_lot_empty), Toast.LENGTH_SHORT).show ();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Check has any pulverization
     */
    private void checkEmptyList() {

        // An empty list shows the placeholder and hides both the list and the vwToolbar view; any
        // entry reverses all three.
        if (list.size() > 0) {
            layoutEmptyList.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            vwToolbar.setVisibility(View.VISIBLE);
        } else {
            layoutEmptyList.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            vwToolbar.setVisibility(View.GONE);
        }

    }

    /***
     * Open detail pulverization
     *
     * @param idPulverization identifier pulverization
     */
    @Override
    public void onItemClick(long idPulverization) {
        Intent intent = new Intent(this, PulverizationDetailActivity.class);

        // false puts the detail screen in non-match mode, where the chat button is hidden and the
        // remove menu item is kept.
        intent.putExtra(PulverizationDetailActivity.PARAM_IS_MATCH, false);
        intent.putExtra(PulverizationDetailActivity.PARAM_GUID_PULVERIZATION, idPulverization);
        startActivity(intent);
    }

    /**
     * Hide progress when list fails
     *
     * @param resMsgErrror Code error
     */
    @Override
    public void onPulverizationError(int resMsgErrror) { threadList(false); }

    /**
     * List Pulverization
     */
    @Override
    public void onPulverizationSuccess() { threadList(true); }

    /**
     * Thread Response List Pulverization
     */
    private void threadList(final boolean isSuccess) {
        // All the work is posted back with runOnUiThread because it touches the dialog and views;
        // the spawned thread does nothing else.
        new Thread() {
            @Override
            public void run() {
                try {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            progress.dismiss();
                            // Unregistering on both outcomes means each onResume registers again
                            // for its own refresh; on error the list already on screen is left
                            // unchanged.
                            BeeListenersController.getInstance().removePulverizationListener(PulverizationActivity.this);

                            if (isSuccess) {
                                setupList();
                            }

                        }
                    });

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Prepare RecycleView list Pulverization
     */
    private void setupList() {

        list = Pulverization.getPulverizations();
        // checkEmptyList runs before the size check, so the placeholder is updated even when the
        // new list is empty; in that case the old adapter stays attached but hidden.
        checkEmptyList();

        if (list.size() > 0) {
            adapter = new PulverizationAdapter(this, list);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(adapter);
        }

    }

    @Override
    public void onPulverizationFinish() { }

}
