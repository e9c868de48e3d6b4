/*
 * Turns a broadcast into a start of PulverizationDeleteService carrying the long from the intent;
 * if the service already reports running, the request is dropped, not queued.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.pulverization.delete.PulverizationDeleteService;
import br.com.dordazo.bee.utils.LoggerUtil;

/**
 * Receiver para disparo do serviço de delete de pulverização.
 */
public class AlarmPulverizationDeleteController extends BroadcastReceiver {
    /**
     * The same key reads the value from the incoming broadcast and hands it on to the started
     * service.
     */
    public static final String PARAM_GUID_DELETE = "PARAM_GUID_DELETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmPulverizatonDeleteController: onReceive");
        // A missing extra yields 0, which is still passed on to the service.
        runService(intent.getLongExtra(PARAM_GUID_DELETE, 0));
    }

    public static synchronized void runService(long guid) {
        Context context = AppBee.getInstance();
        if (!PulverizationDeleteService.isRunning(PulverizationDeleteService.class)) {
            LoggerUtil.logDebug("Bee.AlarmPulverizatonDeleteController: starting Pulverization Service");
            Intent intent = new Intent(context, PulverizationDeleteService.class);
            intent.putExtra(PARAM_GUID_DELETE, guid);
            context.startService(intent);
        }
    }
}
