package br.com.dordazo.bee.views.producer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmPulverizatonController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.PulverizationListener;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.producer.adapters.ProducerListPulverizationsAdapter;
import br.com.dordazo.bee.views.pulverization.PulverizationDetailActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Lists the pulverizations of one lot, whose guid comes in PARAM_ID_LOT, refreshed from the
 * server when online; a row opens the pulverization detail.
 */
public class ProducerListPulverizations extends BaseActivity implements ProducerListPulverizationsAdapter.PulverizationListener, PulverizationListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vwToolbar)
    View vwToolbar;
    @BindView(R.id.rvList)
    RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producer_list_pulverizations);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.producer_list_pulverizations_title);

        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Draws the stored list and, when online, refreshes it from the server as the pulverization
     * list does, so a pulverization deleted in the detail is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupList();

        if (Util.isOnline()) {
            BeeListenersController.getInstance().addPulverizationListener(this);
            AlarmPulverizatonController.runService();
        }
    }

    private void setupList() {
        List<Pulverization> list = Pulverization.getListByLot(getIntent().getLongExtra(ProducerDetailActivity.PARAM_ID_LOT, -1));
        vwToolbar.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        rvList.setAdapter(new ProducerListPulverizationsAdapter(this, list));
    }

    @Override
    public void onPulverizationError(int idError) { threadList(false); }

    @Override
    public void onPulverizationSuccess() { threadList(true); }

    @Override
    public void onPulverizationFinish() { }

    /**
     * The service reports on its own thread; the listener is removed and the list redrawn on the
     * UI thread.
     */
    private void threadList(final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeeListenersController.getInstance().removePulverizationListener(ProducerListPulverizations.this);
                if (isSuccess) {
                    setupList();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the detail in non-match mode, as the pulverization list does.
     */
    @Override
    public void onItemClick(long guidPulverization) {
        Intent intent = new Intent(this, PulverizationDetailActivity.class);
        intent.putExtra(PulverizationDetailActivity.PARAM_IS_MATCH, false);
        intent.putExtra(PulverizationDetailActivity.PARAM_GUID_PULVERIZATION, guidPulverization);
        startActivity(intent);
    }
}
