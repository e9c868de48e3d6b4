/*
 * Receives a broadcast carrying a long guid under PARAM_GUID_DELETE and passes it to
 * LotDeleteService. The service is started on the application Context only when it is not already
 * reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.lot.delete.LotDeleteService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmLotDeleteController extends BroadcastReceiver {
    public final static String PARAM_GUID_DELETE = "PARAM_GUID_DELETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmLotDeleteController: onReceive");

        // A broadcast without this extra yields 0, and that 0 is forwarded unchanged.
        final long guid = intent.getLongExtra(PARAM_GUID_DELETE, 0);

        runService(guid);
    }

    /**
     * Calls are serialized on the class lock. While the service is reported running, this guid is
     * discarded rather than queued, so the caller must resend it after the run ends.
     */
    synchronized static public void runService(long guid) {
        Context context = AppBee.getInstance();
        if (!LotDeleteService.isRunning(LotDeleteService.class)) {
            LoggerUtil.logDebug("Bee.AlarmApiaryDeleteController: starting Lot Delete Service ");

            Intent intentService = new Intent(context, LotDeleteService.class);
            intentService.putExtra(PARAM_GUID_DELETE, guid);

            context.startService(intentService);
        }
    }
}
