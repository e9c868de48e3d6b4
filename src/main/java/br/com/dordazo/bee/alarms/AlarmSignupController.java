/*
 * Starts SignupService from a broadcast or a direct call unless it already reports running; no
 * extras are passed.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.signup.SignupService;
import br.com.dordazo.bee.utils.LoggerUtil;

/**
 * Receiver para disparo do serviço de cadastro.
 */
public class AlarmSignupController extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmSignupController: onReceive");
        runService();
    }

    /**
     * Static and synchronized, so concurrent callers lock on the class and the running check and
     * the start run as one step among callers of this method.
     */
    public static synchronized void runService() {
        Context context = AppBee.getInstance();
        if (!SignupService.isRunning(SignupService.class)) {
            LoggerUtil.logDebug("Bee.AlarmSignupController: starting signup service");
            Intent intent = new Intent(context, SignupService.class);
            context.startService(intent);
        }
    }
}
