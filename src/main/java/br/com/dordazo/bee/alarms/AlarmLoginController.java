/*
 * Receives a broadcast with a login name and a password under the two PARAM_REGISTER keys and
 * copies both into an intent for LoginService. That service is started on the application Context
 * only when it is not already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.login.LoginService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmLoginController extends BroadcastReceiver {
    public final static String PARAM_REGISTER_LOGIN = "PARAM_REGISTER_LOGIN";
    public final static String PARAM_REGISTER_PASSWORD = "PARAM_REGISTER_PASSWORD";


    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmLoginController: onReceive");

        // Either value is null when its extra is absent. Both are forwarded as read, without any
        // check.
        final String userName = intent.getStringExtra(PARAM_REGISTER_LOGIN);
        final String password = intent.getStringExtra(PARAM_REGISTER_PASSWORD);

        runService(userName, password);
    }

    /**
     * Calls are serialized on the class lock. While LoginService is reported running, these
     * credentials are discarded rather than queued, so a login attempted during a run never
     * reaches the service.
     */
    synchronized static public void runService(String userName, String password) {
        Context context = AppBee.getInstance();
        if (!LoginService.isRunning(LoginService.class)) {
            LoggerUtil.logDebug("Bee.AlarmLoginController: starting Login service");

            Intent intentService = new Intent(context, LoginService.class);
            intentService.putExtra(PARAM_REGISTER_LOGIN, userName);
            intentService.putExtra(PARAM_REGISTER_PASSWORD, password);

            context.startService(intentService);
        }
    }

}
