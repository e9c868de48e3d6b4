package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.pulverization.detail.PulverizationDetailService;
import br.com.dordazo.bee.utils.LoggerUtil;

/**
 * Receiver para disparo do serviço de consulta de uma pulverização especifica.
 */
public class AlarmPulverizationDetailController extends BroadcastReceiver {
    // Identificação do parametro para disparar o serviço de consulta da pulverização através do serviço.
    public static final String PARAM_GUID = "PARAM_GUID";

    /**
     * Método que verifica se o serviço ja está rodando, senão inicia o serviço.
     *
     * @param context Contexto da requisição.
     * @param intent  Parâmetros da requisição.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmLotDeleteController: onReceive");
        // A broadcast without PARAM_GUID reaches the service as guid 0.
        runService(intent.getLongExtra(PARAM_GUID, 0));
    }

    /**
     * Static and synchronized so callers outside a broadcast share the same single-start guard.
     * While the detail service runs, further guids are silently discarded.
     */
    public static synchronized void runService(long guid) {
        Context context = AppBee.getInstance();
        if (!PulverizationDetailService.isRunning(PulverizationDetailService.class)) {
            LoggerUtil.logDebug("Bee.AlarmPulverizationDetailController: starting Pulverization Detail Service ");
            Intent intent = new Intent(context, PulverizationDetailService.class);
            // The same key names both the broadcast extra and the service extra, so the service
            // reads it as PARAM_GUID.
            intent.putExtra(PARAM_GUID, guid);
            context.startService(intent);
        }
    }
}
