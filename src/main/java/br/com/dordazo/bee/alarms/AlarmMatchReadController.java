/*
 * Receives a broadcast carrying a list of Integer guids under PARAM_LIST_GUID and passes the whole
 * list to MatchReadService. The service is started on the application Context only when it is not
 * already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.match.read.MatchReadService;
import br.com.dordazo.bee.utils.LoggerUtil;

import java.util.ArrayList;

public class AlarmMatchReadController extends BroadcastReceiver {
    public final static String PARAM_LIST_GUID = "PARAM_LIST_GUID";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmMatchReadController: onReceive");

        // getIntegerArrayListExtra returns null when the extra is absent, and the null is
        // forwarded unchanged.
        final ArrayList<Integer> list = intent.getIntegerArrayListExtra(PARAM_LIST_GUID);

        runService(list);
    }

    /**
     * Calls are serialized on the class lock. While the service is reported running, the entire
     * list is discarded rather than merged or queued. For example, guids 4 and 7 sent mid-run are
     * lost unless they are resent later.
     */
    synchronized static public void runService(ArrayList<Integer> listGuid) {
        Context context = AppBee.getInstance();
        if (!MatchReadService.isRunning(MatchReadService.class)) {
            LoggerUtil.logDebug("Bee.AlarmMatchReadController: starting Match Read Service");

            Intent intentService = new Intent(context, MatchReadService.class);
            intentService.putIntegerArrayListExtra(PARAM_LIST_GUID, listGuid);

            context.startService(intentService);
        }
    }

}
