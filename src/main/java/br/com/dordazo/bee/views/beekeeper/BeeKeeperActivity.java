/*
 * Lists the stored apiaries in a two-column grid, shows an empty-state panel when there are none,
 * and refreshes the list on every resume. onCreate fills the grid from storage. onResume starts a
 * match check through the base class; when online it shows the spinner, subscribes to apiary
 * updates and starts the sync service, and when offline it rebuilds the list from storage. The
 * sync callbacks move to the UI thread to dismiss the spinner and unsubscribe, and on success only
 * they reload the list. Tapping an item opens its detail screen, and the add menu opens the map
 * screen.
 */
package br.com.dordazo.bee.views.beekeeper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmApiaryController;
import br.com.dordazo.bee.listeners.ApiaryListener;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivityOffline;
import br.com.dordazo.bee.views.beekeeper.adapters.BeeKeeperAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class BeeKeeperActivity extends BaseActivityOffline implements ApiaryListener, BeeKeeperAdapter.BeeKeeperListener {

	@BindView(R.id.layoutEmptyList)
	LinearLayout layoutEmptyList;
	@BindView(R.id.rvList)
	RecyclerView rvList;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.txtEmptyListDesc)
	TextView txtEmptyListDesc;
	/**
	 * This screen's spinner for the apiary sync: it is shown in onResume and dismissed in
	 * threadList.
	 */
	private ProgressDialog progress;

	/**
	 * Replaced, not modified, each time the apiaries are reloaded from storage.
	 */
	private List<Apiary> list = new ArrayList<>();
	private BeeKeeperAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apiary);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		progress = new ProgressDialog(this, R.style.progressStyle);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCancelable(false);
		progress.setMessage(getResources().getString(R.string.waiting));

		txtEmptyListDesc.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
		// Stored data is shown at once, before any sync in onResume.
		list = Apiary.getApiaries().list();
		checkEmptyList();
		rvList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
		adapter = new BeeKeeperAdapter(this, list);
		rvList.setAdapter(adapter);


	}

	@Override
	protected void onResume() {
		super.onResume();
		super.executeMatchService();
		// When online, the list is rebuilt only in the success callback. When offline, the stored
		// list is shown immediately.
		if (Util.isOnline()) {
			progress.show();
			BeeListenersController.getInstance().addApiaryListener(this);
			AlarmApiaryController.runService();
		}
		else {
			setupList();
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A sync still running reports to no closed screen.
		BeeListenersController.getInstance().removeApiaryListener(this);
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
				startActivity(new Intent(this, BeeKeeperMapActivity.class));
				return true;

		}
		return super.onOptionsItemSelected(item);
	}

	private void checkEmptyList() {

		// Exactly one of the empty panel and the grid is visible at a time.
		if (list.size() > 0) {
			layoutEmptyList.setVisibility(View.GONE);
			rvList.setVisibility(View.VISIBLE);

		} else {
			layoutEmptyList.setVisibility(View.VISIBLE);
			rvList.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(long idApiary) {
		Intent i = new Intent(this, BeeKeeperDetailActivity.class);
		i.putExtra("PARAM_ID_APIARY", idApiary);
		startActivity(i);
	}

	@Override
	public void onApiaryError(int reasonError) {
		// On error the spinner is hidden and the listener removed, but the grid keeps what it
		// showed before.
		threadList(false);
	}

	@Override
	public void onApiaryFinish() {

	}

	@Override
	public void onApiarySuccess() {
		threadList(true);
	}

	private void threadList(final boolean success) {
		// The thread only posts to the UI thread, so the spinner, the listener and the views are
		// handled there through runOnUiThread.
		new Thread() {
			public void run() {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							progress.dismiss();
							BeeListenersController.getInstance().removeApiaryListener(BeeKeeperActivity.this);

							if (success) {
								setupList();
							}

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	private void setupList() {

		list = Apiary.getApiaries().list();
		checkEmptyList();
		// With an empty list the previous adapter stays in place; checkEmptyList has already
		// hidden the grid.
		if (list.size() > 0) {
			rvList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
			adapter = new BeeKeeperAdapter(this, list);
			rvList.setAdapter(adapter);
		}
	}

}
