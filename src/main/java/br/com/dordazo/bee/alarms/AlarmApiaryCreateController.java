/*
 * Receives a broadcast carrying a long id under PARAM_ID_CREATE and passes it to
 * ApiaryCreateService. The service is started on the application Context only when it is not
 * already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.apiary.create.ApiaryCreateService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmApiaryCreateController extends BroadcastReceiver {
    public final static String PARAM_ID_CREATE = "PARAM_ID_CREATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmApiaryCreateController: onReceive");

        // A broadcast without this extra yields 0, and that 0 is forwarded to the service
        // unchanged.
        final long guid = intent.getLongExtra(PARAM_ID_CREATE, 0);

        runService(guid);
    }

    /**
     * Calls are serialized on the class lock. If the service is reported running, this guid is
     * dropped rather than queued, so the caller must resend it later.
     */
    synchronized static public void runService(long guid) {
        Context context = AppBee.getInstance();
        if (!ApiaryCreateService.isRunning(ApiaryCreateService.class)) {
            LoggerUtil.logDebug("Bee.AlarmApiaryCreateController: starting Apiary.java Create Service ");

            Intent intentService = new Intent(context, ApiaryCreateService.class);
            intentService.putExtra(PARAM_ID_CREATE, guid);

            context.startService(intentService);
        }
    }
}
