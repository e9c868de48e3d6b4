package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.pulverization.PulverizationService;
import br.com.dordazo.bee.utils.LoggerUtil;

/**
 * Receiver para disparo do serviço de consulta de pulverizações.
 */
public class AlarmPulverizatonController extends BroadcastReceiver {
    /**
     * Método que verifica se o serviço ja está rodando, senão inicia o serviço.
     *
     * @param context Contexto da requisição.
     * @param intent  Parâmetros da requisição.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmPulverizatonController: onReceive");
        runService();
    }

    /**
     * Método para inicializar serviço sincronizado.
     */
    public static synchronized void runService() {
        Context context = AppBee.getInstance();
        // Only one instance is started at a time; a call while the service is running does
        // nothing.
        if (!PulverizationService.isRunning(PulverizationService.class)) {
            LoggerUtil.logDebug("Bee.AlarmPulverizatonController: starting Pulverization Service");
            Intent intent = new Intent(context, PulverizationService.class);
            // No extras are sent, so the service itself decides what to fetch.
            context.startService(intent);
        }
    }
}
