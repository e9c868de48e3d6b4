/*
 * Receives a broadcast carrying a long guid under PARAM_GUID_DELETE and passes it to
 * ApiaryDeleteService. The service is started on the application Context only when it is not
 * already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.apiary.delete.ApiaryDeleteService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmApiaryDeleteController extends BroadcastReceiver {
    public final static String PARAM_GUID_DELETE = "PARAM_GUID_DELETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmApiaryDeleteController: onReceive");

        // A broadcast without this extra yields 0, and that 0 is forwarded unchanged.
        final long guid = intent.getLongExtra(PARAM_GUID_DELETE, 0);

        runService(guid);
    }

    /**
     * Calls are serialized on the class lock. While the service is reported running, this guid is
     * discarded rather than queued, so a delete requested mid-run never reaches the service.
     */
    synchronized static public void runService(long guid) {
        Context context = AppBee.getInstance();
        if (!ApiaryDeleteService.isRunning(ApiaryDeleteService.class)) {
            LoggerUtil.logDebug("Bee.AlarmApiaryDeleteController: starting ApiaryDeleteService ");

            Intent intentService = new Intent(context, ApiaryDeleteService.class);
            intentService.putExtra(PARAM_GUID_DELETE, guid);

            context.startService(intentService);
        }
    }
}
