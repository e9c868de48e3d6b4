/*
 * Shows the current user's lots in a two-column grid, with an empty-state panel when there are
 * none. On every resume it either reads lots from local storage right away when offline, or, when
 * online, starts the lot and pulverization services, shows a blocking spinner and waits for the
 * LotListener callbacks, which reload the grid through threadList. Adapter clicks open a lot's
 * detail or its pulverization detail. The add menu opens the map screen only when online. Provider
 * users get a different title, empty text and empty icon.
 */
package br.com.dordazo.bee.views.producer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLotController;
import br.com.dordazo.bee.alarms.AlarmPulverizatonController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.LotListener;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivityOffline;
import br.com.dordazo.bee.views.producer.adapters.ProducerAdapter;
import br.com.dordazo.bee.views.pulverization.PulverizationDetailActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class ProducerActivity extends BaseActivityOffline implements LotListener, ProducerAdapter.ProducerListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txtEmptyListDesc)
    TextView txtEmptyListDesc;

    @BindView(R.id.imgIconEmpty)
    ImageView imgIconEmpty;

    @BindView(R.id.layoutEmptyList)
    LinearLayout layoutEmptyList;

    @BindView(R.id.rvList)
    RecyclerView rvList;

    /**
     * Replaced as a whole and never changed in place: both the offline path of onResume and a
     * successful lot callback assign a fresh Lot.getLots() result, and checkEmptyList reads
     * whichever list is current.
     */
    private List<Lot> list = new ArrayList<>();

    private ProducerAdapter adapter;

    /**
     * Spinner that cannot be cancelled, shown while an online lot refresh runs; only threadList
     * or the screen's destruction dismisses it, so a back press does not skip the wait.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producer);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Provider users see their own title and empty-state text; other user types keep the
        // defaults.
        if (User.getUser().getType() == UserType.PROVIDER) {
            getSupportActionBar().setTitle(getString(R.string.provider_options_txt_add));
            txtEmptyListDesc.setText(getString(R.string.provider_text_empty_list));
        }

        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));

        txtEmptyListDesc.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        if (User.getUser().getType() == UserType.PROVIDER) {
            imgIconEmpty.setImageDrawable(getResources().getDrawable(R.drawable.img_add_outsourced_large));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the map or a detail screen refreshes the list
        // again.
        super.executeMatchService();
        if(Util.isOnline()) {
            AlarmPulverizatonController.runService();
            progress.show();
            // The listener is registered before the lot service starts so that the service's
            // success or error callback reaches this activity; threadList unregisters it
            // afterwards.
            BeeListenersController.getInstance().addLotListener(this);
            AlarmLotController.runService();
        }
        else{
            // Offline the grid is rebuilt straight from locally stored lots, without starting any
            // service or waiting for a callback.
            list = Lot.getLots();
            checkEmptyList();
            rvList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            adapter = new ProducerAdapter(this, list);
            rvList.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A refresh still running reports to no closed screen, and its spinner goes with it.
        progress.dismiss();
        BeeListenersController.getInstance().removeLotListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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
                if (Util.isOnline()) {
                    Intent intent = new Intent(this, ProducerMapActivity.class);
                    startActivity(intent);
                }
                else{
                    // Only the wording differs by user type; the map screen is never opened
                    // offline.
                    Toast.makeText(this, User.getUser().getType() == UserType.PROVIDER ? "É necessário conexão com a internet para adicionar uma nova área" :
                            "É necessário conexão com a internet para adicionar uma nova propriedade", Toast.LENGTH_SHORT).show();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Toggles between the grid and the empty panel by list size, so an empty list hides the
     * RecyclerView entirely.
     */
    private void checkEmptyList() {
        if (list.size() > 0) {
            layoutEmptyList.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
        } else {
            layoutEmptyList.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(long idLot) {
        Intent intent = new Intent(this, ProducerDetailActivity.class);
        intent.putExtra("PARAM_ID_LOT", idLot);
        startActivity(intent);
    }

    @Override
    public void onPulverizationClick(long guidLot) {
        // Nothing happens when no pulverization is stored for the lot; the detail screen receives
        // the pulverization guid, not the lot guid.
        Pulverization pulverization = Pulverization.getByLot(guidLot);

        if (pulverization != null) {
            Intent intent = new Intent(this, PulverizationDetailActivity.class);
            intent.putExtra("PARAM_IS_MATCH", false);
            intent.putExtra("PARAM_ID_PULVERIZATION", pulverization.getGuid());
            startActivity(intent);
        }
    }

    @Override
    public void onLotError(int errorCode) {
        // On error the spinner is closed and the listener removed, but the current list and
        // adapter stay as they were.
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
     * Hands the result handling to the UI thread, since the dialog, the views and the adapter may
     * only be touched there. With success true and, say, 3 lots, a new two-column adapter is set;
     * with success true and 0 lots only the empty panel is shown and the previous adapter stays
     * attached.
     */
    private void threadList(final boolean success) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    ProducerActivity.this.runOnUiThread(() -> {
                        progress.dismiss();
                        BeeListenersController.getInstance().removeLotListener(ProducerActivity.this);
                        if (success) {
                            list = Lot.getLots();
                            checkEmptyList();
                            if (list.size() > 0) {
                                rvList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                                adapter = new ProducerAdapter(ProducerActivity.this, list);
                                rvList.setAdapter(adapter);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }
}
