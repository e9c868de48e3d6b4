package br.com.dordazo.bee.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.services.pulverization.create.PulverizationCreateService;
import br.com.dordazo.bee.utils.LoggerUtil;

/**
 * Receiver para disparo do serviço de criação de pulverização.
 */
public class AlarmPulverizationCreateController extends BroadcastReceiver {
    // Identificação do parametro para disparar o serviço de criação da pulverização através do serviço.
    public static final String PARAM_ID_CREATE = "PARAM_ID_CREATE";

    /**
     * Método que verifica se o serviço ja está rodando, senão inicia o serviço.
     *
     * @param context Contexto da requisição.
     * @param intent  Parâmetros da requisição.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerUtil.logDebug("Bee.AlarmPulverizatonCreateController: onReceive");
        // A missing extra becomes id 0, which is then passed to the service unchanged.
        runService(intent.getLongExtra(PARAM_ID_CREATE, 0));
    }

    /**
     * Synchronized so two callers cannot both pass the isRunning check and start the service
     * twice. If the service is already running, the id is dropped and no new intent is sent.
     */
    public static synchronized void runService(long id) {
        Context context = AppBee.getInstance();
        if (!PulverizationCreateService.isRunning(PulverizationCreateService.class)) {
            LoggerUtil.logDebug("Bee.AlarmPulverizatonCreateController: starting Pulverization Create Service");
            Intent intent = new Intent(context, PulverizationCreateService.class);
            // The service reads the id back under the same key, PARAM_ID_CREATE.
            intent.putExtra(PARAM_ID_CREATE, id);
            context.startService(intent);
        }
    }
}
