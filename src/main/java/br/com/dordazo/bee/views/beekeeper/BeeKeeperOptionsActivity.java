package br.com.dordazo.bee.views.beekeeper;

import android.os.Bundle;
import android.view.View;

import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.models.Notification;
import br.com.dordazo.bee.views.provider.ProviderOptionsActivity;

/**
 * Menu screen for the beekeeper role, built on the provider's screen (bell, notification panel,
 * logout, messages, video): the first row opens the apiaries and there is no pulverization row.
 */
public class BeeKeeperOptionsActivity extends ProviderOptionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtAddProperty.setText(R.string.beekeeper_options_txt_add);
        layoutReportActivity.setVisibility(View.GONE);
    }

    @Override
    protected Class<?> getFirstRowActivity() {
        return BeeKeeperActivity.class;
    }

    /**
     * A chat notification opens the chat as for other users; a match opens the pulverization
     * detail, as the apiary map does for a beekeeper.
     */
    @Override
    public void onNotificationItemClick(Notification notification) {
        if (notification.getChatRoom() != null) {
            super.onNotificationItemClick(notification);
        } else {
            onCloseCustomOptionMenu();
            Match match = notification.getMatches();
            getPulverizationDetail(match.getPulverization().getGuid(), match.getChatRoom().getGuid(), match.getApiary().getGuid());
        }
    }
}
