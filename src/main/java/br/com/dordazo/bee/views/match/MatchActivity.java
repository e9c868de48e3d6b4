/*
 * Shows the matches for one pulverization, for one apiary, or all unread matches, chosen from the
 * ids in the starting intent. When the list is not empty, it passes the listed match ids to
 * AlarmMatchReadController's service and shows a blocking spinner until the read listener reports
 * success or error. When a beekeeper taps a match while online, the screen fetches pulverization
 * details through another service and opens the detail screen once that succeeds. Other user types
 * hand the tap to the base activity's apiary detail request. When offline, the detail screen opens
 * directly. The tapped match is kept in a field so that the service callbacks can open it later.
 */
package br.com.dordazo.bee.views.match;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmMatchReadController;
import br.com.dordazo.bee.alarms.AlarmPulverizationDetailController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.MatchReadListener;
import br.com.dordazo.bee.listeners.PulverizationDetailListener;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationDetailActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MatchActivity  extends BaseActivity implements MatchAdapter.Listener, PulverizationDetailListener, MatchReadListener {

    /**
     * Request Parameters
     */
    public static final String PARAM_GUID_PULVERIZATION = "PARAM_GUID_PULVERIZATION";
    public static final String PARAM_GUID_APIARY = "PARAM_GUID_APIARY";

    /**
     * Elements
     */
    private List<Match> list;
    private MatchAdapter adapter;
    private ProgressDialog progress;
    /**
     * Set on every item click and read later by openMatch, which needs it to be non-null.
     */
    private Match match;

    /**
     * Views
     */
    @BindView(R.id.rlClose)
    RelativeLayout rlClose;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtDescription)
    TextView txtDescription;
    @BindView(R.id.rvMatch)
    RecyclerView rvMatch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        ButterKnife.bind(this);

        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled, so only a listener callback can dismiss it.
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));
        txtTitle.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtDescription.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        // A missing extra defaults to 0, and only a positive id selects a filter. If both ids are
        // given, the pulverization id wins over the apiary id.
        long guidPulverization = getIntent().getLongExtra(PARAM_GUID_PULVERIZATION, 0);
        long guidApiary = getIntent().getLongExtra(PARAM_GUID_APIARY, 0);
        if(guidPulverization > 0) {
            /**
             * List by one pulverization
             */
            list = Match.getMatchesByPulverization(Pulverization.getByGuid(guidPulverization));
        } else if(guidApiary > 0) {
            /**
             * List by one apiary
             */
            list = Match.getMatchesByApiary(Apiary.getByGuid(guidApiary));
        } else {
            /**
             * List all
             */
            list = Match.getMatchesNotRead();
        }
        if(User.getUser().getType() == UserType.BEEKEEPER) {
            txtTitle.setText(getResources().getString(R.string.match_beekeeper_title));
            // Exactly one match picks the singular text. Any other count, including zero, is put
            // into the plural format; for example, 3 matches fills 3 into the plural string.
            txtDescription.setText(list.size() == 1 ? getResources().getString(R.string.match_beekeeper_desc_one) : String.format(getResources().getString(R.string.match_beekeeper_desc), list.size()));
        } else {
            txtTitle.setText(getResources().getString(R.string.match_producer_title));
            txtDescription.setText(list.size() == 1 ? getResources().getString(R.string.match_producer_desc_one) : String.format(getResources().getString(R.string.match_producer_desc), list.size()));
        }
        adapter = new MatchAdapter(list, this);
        rvMatch.setLayoutManager(new LinearLayoutManager(this));
        rvMatch.setAdapter(adapter);

        // An empty list makes no service call, so the spinner never shows and no read listener is
        // registered.
        if(list.size() > 0) {
            progress.show();
            // The listener is registered before the service starts so that the service's callbacks
            // reach this screen.
            BeeListenersController.getInstance().addMatchReadListener(this);
            AlarmMatchReadController.runService(getListService());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A read still running reports to no closed screen.
        BeeListenersController.getInstance().removeMatchReadListener(this);
    }

    @OnClick(R.id.rlClose)
    public void onCloseClick() {
        rlClose.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        finish();
    }

    /**
     * Match adapter events
     */

    @Override
    public void onMatchItemClick(Match match) {
        this.match = match;
        // The screen skips the network request and opens the detail screen directly only when the
        // device is offline and a match is set.
        if(Util.isOnline() || this.match == null) {
            // Beekeepers fetch the pulverization details and wait for the detail listener. Other
            // users pass the match's apiary, chat room and pulverization guids to the base
            // activity's apiary detail request.
            if (User.getUser().getType() == UserType.BEEKEEPER) {
                /**
                 * Pulverization
                 */
                progress.show();
                BeeListenersController.getInstance().addPulverizationDetailListener(MatchActivity.this);
                AlarmPulverizationDetailController.runService(match.getPulverization().getGuid());
            } else {
                /**
                 * Apiary
                 */
                super.getApiaryDetail(match.getApiary().getGuid(), match.getChatRoom().getGuid(), match.getPulverization().getGuid());
            }
        } else {
            openMatch();
        }
    }

    /**
     *
     * @return - List of match's guid.
     */
    private ArrayList<Integer> getListService() {
        // Collects the listed match guids for the read service; each long guid is cast to int, so
        // guid 42 becomes 42.
        List<Integer> idList = new ArrayList<>();
        for(Match match : this.list) {
            idList.add((int)match.getGuid());
        }
        // The result is returned as an ArrayList because that is the type runService is called
        // with.
        return new ArrayList<Integer>(idList);
    }

    /**
     * Service - Pulverization Detail
     */

    @Override
    public void onPulverizationDetailError(int error) {
        // On error the spinner closes and the listener is removed, but the screen stays open and
        // no detail screen opens.
        progress.dismiss();
        BeeListenersController.getInstance().removePulverizationDetailListener(this);
    }

    @Override
    public void onPulverizationDetailFinish() {

    }

    @Override
    public void onPulverizationDetailSuccess() {

        progress.dismiss();
        // The listener is removed before leaving so that later detail results no longer reach this
        // screen.
        BeeListenersController.getInstance().removePulverizationDetailListener(this);

        openMatch();
    }

    /**
     * Depends on match having been set by an item click. Passes its pulverization, chat room and
     * apiary guids as extras and replaces this screen with the detail screen.
     */
    private void openMatch() {
        Intent pulverizationIntent = new Intent(this, PulverizationDetailActivity.class);
        pulverizationIntent.putExtra("PARAM_IS_MATCH", true);
        pulverizationIntent.putExtra("PARAM_ID_PULVERIZATION", match.getPulverization().getGuid());
        pulverizationIntent.putExtra("PARAM_GUID_CHAT", match.getChatRoom().getGuid());
        pulverizationIntent.putExtra("PARAM_GUID_APIARY", match.getApiary().getGuid());
        finish();
        startActivity(pulverizationIntent);
    }

    /**
     * Service - Match Read
     */
    @Override
    public void onMatchReadError(int error) {
        // A read-service error only closes the spinner; the list stays on screen unchanged.
        progress.dismiss();
    }

    @Override
    public void onMatchReadFinish() {

    }

    @Override
    public void onMatchReadSuccess() {
        progress.dismiss();
    }

}
