package br.com.dordazo.bee.utils.offline

import br.com.dordazo.bee.alarms.AlarmPulverizationCreateController
import br.com.dordazo.bee.listeners.BeeListenersController
import br.com.dordazo.bee.listeners.PulverizationCreateListener
import br.com.dordazo.bee.models.Pulverization
import br.com.dordazo.bee.services.pulverization.create.PulverizationCreateService
import br.com.dordazo.http.BaseService

class PulverizationOffline(val pulverization: Pulverization,
                           val success: () -> Unit = {},
                           val failure: () -> Unit = {})
    : PulverizationCreateListener {

    fun start() {
        // The service starts before the listener is added, so a result arriving in between would
        // not reach this instance.
        AlarmPulverizationCreateController.runService(pulverization.id)
        BeeListenersController.getInstance().addPulverizationCreateListener(this)
    }

    override fun onPulverizationCreateSuccess() {
        // Saving runs off the calling thread; success() is therefore also invoked on that
        // background thread. It waits for the create service to lose its running mark, which stays
        // until this request returns, as AlarmPulverizationCreateController drops a start meanwhile.
        Thread(Runnable {
            pulverization.isSent = true
            pulverization.save()
            while (BaseService.isRunning(PulverizationCreateService::class.java)) Thread.sleep(50)
            success()
            BeeListenersController.getInstance().removePulverizationCreateListener(this)
        }).start()
    }

    override fun onPulverizationCreateError(number: Int) {
        failure()
        BeeListenersController.getInstance().removePulverizationCreateListener(this)
    }

    override fun onPulverizationCreateFinish() {
    }
}
