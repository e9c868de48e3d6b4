package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.login.update.LoginUpdateService;
import br.com.dordazo.bee.utils.LoggerUtil;

/**
 * Receives a broadcast and starts LoginUpdateService on the application singleton's Context,
 * unless that service already reports itself running. runService can also be called directly, with
 * no parameters passed.
 */
public class AlarmLoginUpdateController extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmLoginUpdateController: onReceive");
        runService();
    }

    /**
     * The class-level lock serializes callers. A call made while the service is reported running
     * does nothing and is not queued.
     */
    synchronized static public void runService() {
        Context context = AppBee.getInstance();
        if (!LoginUpdateService.isRunning(LoginUpdateService.class)) {
            LoggerUtil.logDebug("Bee.AlarmLoginUpdateController: starting Login update service");
            context.startService(new Intent(context, LoginUpdateService.class));
        }
    }
}
