/*
 * Receives a broadcast with a room guid, a message text and a long date, and copies all three
 * under the same keys into an intent for ChatSendService. That service is started on the
 * application Context only when it is not already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.chat.send.ChatSendService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmChatSendController extends BroadcastReceiver {
    public final static String PARAM_GUID_ROOM = "PARAM_GUID_ROOM";
    public final static String PARAM_MESSAGE = "PARAM_MESSAGE";
    public final static String PARAM_DATE = "PARAM_DATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmChatSendController: onReceive");

        // Missing long extras default to 0. A missing message comes back as null from
        // getStringExtra, and all three values are forwarded as read.
        final long guid = intent.getLongExtra(PARAM_GUID_ROOM, 0);
        final String message = intent.getStringExtra(PARAM_MESSAGE);
        final long date = intent.getLongExtra(PARAM_DATE, 0);
        runService(guid, message, date);
    }

    /**
     * Calls are serialized on the class lock. While ChatSendService is reported running, the whole
     * message is discarded rather than queued, so a message sent during a run must be retried by
     * the caller.
     */
    synchronized static public void runService(long guid, String message, long date) {
        Context context = AppBee.getInstance();
        if (!ChatSendService.isRunning(ChatSendService.class)) {
            LoggerUtil.logDebug("Bee.AlarmChatSendController: starting Chat Send Service");

            Intent intentService = new Intent(context, ChatSendService.class);
            intentService.putExtra(PARAM_GUID_ROOM, guid);
            intentService.putExtra(PARAM_MESSAGE, message);
            intentService.putExtra(PARAM_DATE, date);

            context.startService(intentService);
        }
    }
}
