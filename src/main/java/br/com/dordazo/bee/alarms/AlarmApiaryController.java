/*
 * Receives a broadcast and starts ApiaryService on the application singleton's Context, unless the
 * service's static isRunning check already reports it active. runService can also be called
 * directly without a broadcast.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.apiary.ApiaryService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmApiaryController extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmApiaryController: onReceive");
        runService();
    }


    /**
     * The class-level lock serializes callers of this method. A call made while the service is
     * reported running does nothing and is not queued.
     */
    synchronized static public void runService() {
        Context context = AppBee.getInstance();
        if (!ApiaryService.isRunning(ApiaryService.class)) {
            LoggerUtil.logDebug("Bee.AlarmApiaryController: starting Apiary.java Service ");
            context.startService(new Intent(context, ApiaryService.class));
        }
    }

}
