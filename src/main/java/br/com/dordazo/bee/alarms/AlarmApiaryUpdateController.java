/*
 * Receives a broadcast carrying a long id under PARAM_ID_UDPATE and passes it to
 * ApiaryUpdateService. The service is started on the application Context only when it is not
 * already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.apiary.update.ApiaryUpdateService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmApiaryUpdateController extends BroadcastReceiver {
    final public static String PARAM_ID_UDPATE = "PARAM_ID_UDPATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmApiaryUpdateController: onReceive");

        // A broadcast without this extra yields 0, and that 0 is forwarded unchanged.
        final long guid = intent.getLongExtra(PARAM_ID_UDPATE, 0);

        runService(guid);
    }


    /**
     * Calls are serialized on the class lock. While the service is reported running, this id is
     * discarded rather than queued. The same key spelling is used to write the service intent.
     */
    synchronized static public void runService(long guid) {
        Context context = AppBee.getInstance();
        if (!ApiaryUpdateService.isRunning(ApiaryUpdateService.class)) {
            LoggerUtil.logDebug("Bee.AlarmApiaryUpdateController: starting Apiary.java Update Service ");

            Intent intentService = new Intent(context, ApiaryUpdateService.class);
            intentService.putExtra(PARAM_ID_UDPATE, guid);

            context.startService(intentService);
        }
    }
}
