/*
 * Receives a broadcast carrying a long guid under PARAM_GUID and passes it to ApiaryDetailService.
 * The service is started on the application Context only when it is not already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.apiary.detail.ApiaryDetailService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmApiaryDetailController extends BroadcastReceiver {
    public final static String PARAM_GUID = "PARAM_GUID";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmLotDeleteController: onReceive");

        // A broadcast without this extra yields 0, and that 0 is forwarded unchanged.
        final long guid = intent.getLongExtra(PARAM_GUID, 0);

        runService(guid);
    }

    /**
     * Calls are serialized on the class lock. While the service is reported running, this guid is
     * discarded rather than queued, so only the first request of a run is served.
     */
    synchronized static public void runService(long guid) {
        Context context = AppBee.getInstance();
        if (!ApiaryDetailService.isRunning(ApiaryDetailService.class)) {
            LoggerUtil.logDebug("Bee.AlarmApiaryDetailController: starting ApiaryDetailService ");

            Intent intentService = new Intent(context,ApiaryDetailService.class);
            intentService.putExtra(PARAM_GUID, guid);

            context.startService(intentService);
        }
    }

}
