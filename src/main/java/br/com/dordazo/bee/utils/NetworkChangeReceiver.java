/*
 * Resends data saved while offline whenever a connectivity broadcast reports a connection. Pending
 * apiaries and unsent pulverizations each run their own chain with one record in flight at a time.
 * A running flag per chain prevents overlap; because the flags are instance fields, they only
 * block overlap within the same receiver object.
 */
package br.com.dordazo.bee.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.utils.offline.BeeKeeperOffline;
import br.com.dordazo.bee.utils.offline.PulverizationOffline;

import com.orm.query.Condition;
import com.orm.query.Select;

import kotlin.Unit;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private boolean isRunningApiary = false;
    private boolean isRunningPulverization = false;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The status is read before the action check, so it is computed even for broadcasts that
        // are ignored below.
        int status = NetworkUtil.getConnectivityStatus(context);

        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

            // 0 means no connection available
            if (status != NetworkUtil.NETWORK_STATUS_NOT_CONNECTED) {

                sendApiaries();
                sendPulverizations();
            }
        }
    }

    /**
     * Sends the pending apiaries one at a time: the next one goes when the previous one is created.
     * A failure stops the chain until the next connectivity broadcast.
     */
    private void sendApiaries() {
        // While a send is in flight, a second broadcast finds the flag set and starts nothing, so
        // the same first offline apiary is not uploaded twice at once.
        Apiary apiary = isRunningApiary ? null : Apiary.getOffline().first();
        if (apiary != null) {
            isRunningApiary = true;
            new BeeKeeperOffline(apiary, () -> { isRunningApiary = false; sendApiaries(); return Unit.INSTANCE; },
                    () -> { isRunningApiary = false; return Unit.INSTANCE; }).start();
        }
    }

    /**
     * Same chain for the pulverizations saved unsent.
     */
    private void sendPulverizations() {
        // Unsent means the "sent" column equals "0"; only the first match is taken, and the
        // success callback fetches the next one.
        Pulverization pulverization = isRunningPulverization ? null : Select.from(Pulverization.class).where(Condition.prop("sent").eq("0")).first();
        if (pulverization != null) {
            isRunningPulverization = true;
            new PulverizationOffline(pulverization, () -> { isRunningPulverization = false; sendPulverizations(); return Unit.INSTANCE; },
                    () -> { isRunningPulverization = false; return Unit.INSTANCE; }).start();
        }
    }
}
