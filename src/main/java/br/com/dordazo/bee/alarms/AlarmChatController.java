/*
 * Receives a broadcast and starts ChatService on the application singleton's Context, unless that
 * service already reports itself running. runService can also be called directly.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.chat.ChatService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmChatController extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmChatController: onReceive");
        runService();
    }

    /**
     * The class-level lock serializes callers. A call made while the service is reported running
     * does nothing and is not queued.
     */
    synchronized static public void runService() {
        Context context = AppBee.getInstance();
        if (!ChatService.isRunning(ChatService.class)) {
            LoggerUtil.logDebug("Bee.AlarmChatController: starting ChatService");
            context.startService(new Intent(context, ChatService.class));
        }
    }

}
