/*
 * Receives a broadcast carrying an email string under PARAM_EMAIL and passes it to
 * ForgotPasswordService. The service is started on the application Context only when it is not
 * already reported running.
 */
package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.forgotPassword.ForgotPasswordService;
import br.com.dordazo.bee.utils.LoggerUtil;

public class AlarmForgotPasswordController extends BroadcastReceiver {
    public final static String PARAM_EMAIL = "PARAM_EMAIL";


    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmForgotPasswordController: onReceive");

        // A missing extra yields null, and the null is forwarded to the service unchanged.
        final String email = intent.getStringExtra(PARAM_EMAIL);
        runService(email);
    }

    /**
     * Calls are serialized on the class lock. While the service is reported running, this email is
     * discarded rather than queued, so a second request during a run does nothing.
     */
    synchronized static public void runService(String email) {
        Context context = AppBee.getInstance();
        if (!ForgotPasswordService.isRunning(ForgotPasswordService.class)) {
            LoggerUtil.logDebug("Bee.AlarmForgotPasswordController: starting forgot pass service");

            Intent intentService = new Intent(context, ForgotPasswordService.class);
            intentService.putExtra(PARAM_EMAIL, email);

            context.startService(intentService);
        }
    }

}
