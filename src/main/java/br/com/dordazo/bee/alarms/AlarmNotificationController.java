/*
 * Receives a broadcast and starts NotificationService on the application singleton's Context,
 * unless that service already reports itself running. runService can also be called directly.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.notification.NotificationService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmNotificationController extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmNotificationController: onReceive");
        runService();
    }

    /**
     * The class-level lock serializes callers. A call made while the service is reported running
     * does nothing and is not queued.
     */
    synchronized static public void runService() {
        Context context = AppBee.getInstance();
        if (!NotificationService.isRunning(NotificationService.class)) {
            LoggerUtil.logDebug("Bee.AlarmNotificationController: starting NotificationService");
            context.startService(new Intent(context, NotificationService.class));
        }
    }
}
