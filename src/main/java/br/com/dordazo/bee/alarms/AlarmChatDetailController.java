/*
 * Receives a broadcast carrying a long guid under PARAM_GUID and passes it to ChatDetailService.
 * The service is started on the application Context only when it is not already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.chat.detail.ChatDetailService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmChatDetailController extends BroadcastReceiver {
    public final static String PARAM_GUID = "PARAM_GUID";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmChatDetailController: onReceive");

        // A broadcast without this extra yields 0, and that 0 is forwarded unchanged.
        final long guid = intent.getLongExtra(PARAM_GUID, 0);

        runService(guid);
    }

    /**
     * Calls are serialized on the class lock. While the service is reported running, this guid is
     * discarded rather than queued.
     */
    synchronized static public void runService(long guid) {
        Context context = AppBee.getInstance();
        if (!ChatDetailService.isRunning(ChatDetailService.class)) {
            LoggerUtil.logDebug("Bee.AlarmChatDetailController: starting ChatDetailService ");

            Intent intentService = new Intent(context, ChatDetailService.class);
            intentService.putExtra(PARAM_GUID, guid);

            context.startService(intentService);
        }
    }

}
