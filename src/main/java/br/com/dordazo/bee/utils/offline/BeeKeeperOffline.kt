/*
 * Uploads an apiary's local photo, then its map screenshot, compressing each first, and only after
 * both uploads starts apiary creation through an alarm-driven service. Upload callbacks chain the
 * steps by code: 1 for the photo, 0 for the map. The create result then saves the apiary or
 * reports failure.
 */
package br.com.dordazo.bee.utils.offline

import br.com.dordazo.bee.alarms.AlarmApiaryCreateController
import br.com.dordazo.bee.listeners.ApiaryCreateListener
import br.com.dordazo.bee.listeners.BeeListenersController
import br.com.dordazo.bee.models.Apiary
import br.com.dordazo.bee.utils.S3TransferUtility
import br.com.dordazo.bee.utils.Util
import java.io.File

internal class BeeKeeperOffline(private val apiary: Apiary, val success: () -> Unit = {}, val failure: () -> Unit = {})
    : ApiaryCreateListener,
        S3TransferUtility.ListenerUploadFile {

    fun start() {
        // With no photo path or local file nothing starts, so neither callback ever fires.
        apiary.photoPath ?: return
        val fileApiary = apiary.localFileApiary ?: return
        val s3TU = S3TransferUtility()
        val file = File(fileApiary)
        Util.compressFileImage(file.path)
        s3TU.uploadFile(file, this, 1, apiary.picture)
    }

    override fun onApiaryCreateSuccess() {
        // The " [!]" suffix is removed before saving.
        apiary.description?.let { apiary.description = it.replace(" [!]", "") }
        apiary.isSent = true
        apiary.isMe = true
        apiary.save()

        BeeListenersController.getInstance().removeApiaryCreateListener(this)

        success()
    }

    override fun onApiaryCreateError(number: Int) {
        BeeListenersController.getInstance().removeApiaryCreateListener(this)

        failure()
    }

    override fun onApiaryCreateFinish() {
    }

    // No listener removal is needed here, because the listener is added only after both uploads
    // succeed.
    override fun onUploadError() {
        failure()
    }

    override fun onUploadProgress(percent: Int) {
    }

    override fun onUploadSuccess(key: String?, code: Int) {
        // Code 1 means the apiary photo is up; the map screenshot follows, then the apiary is created
        if (code == 1) {
            val s3TU = S3TransferUtility()
            val file = File(apiary.localFileMap)
            Util.compressFileImage(file.path)
            s3TU.uploadFile(file, this, 0, apiary.screenshot)
        } else {
            // Registering before the service starts lets this instance receive the create result.
            BeeListenersController.getInstance().addApiaryCreateListener(this)
            AlarmApiaryCreateController.runService(apiary.id)
        }
    }
}
