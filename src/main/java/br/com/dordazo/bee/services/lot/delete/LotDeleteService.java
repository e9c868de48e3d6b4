/*
 * Background job that asks the server to delete one lot, named by a guid from the intent, and
 * reports the outcome to app listeners. run stores the guid in a field, builds a LotDeleteRequest
 * with device information, and sends a DELETE to the URL built from that guid. On success it
 * starts the alarm notification and alarm match services before telling listeners, and each error
 * callback passes one error code. A finish notification follows the request attempt whether it
 * succeeded, failed, or threw an IOException.
 */
package br.com.dordazo.bee.services.lot.delete;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmMatchController;
import br.com.dordazo.bee.alarms.AlarmNotificationController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

/**
 * LotService
 */
public class LotDeleteService extends AbcBaseService<LotDeleteRequest,LotDeleteResponse>
{
    /**
     * Intent extra holding the guid of the lot to delete.
     */
    public static final String PARAM_GUID_DELETE = "PARAM_GUID_DELETE";
    /**
     * Set by run and read by getUrl, so it holds the guid of the most recent run.
     */
    private long guid;

    public LotDeleteService()
    {
        super("Bee.LotDeleteService",LotDeleteResponse.class);
    }

    @Override
    protected Context getContext()
    {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl()
    {
        // Example: guid 42 gives the base and lot resource strings followed by /42, and a missing
        // extra gives /0.
        return getString(R.string.BEE_URL) + getString(R.string.LOT_URL) + "/" + String.valueOf(guid);
    }

    @Override
    protected void run( Intent intent ) throws IOException
    {
        // Unlike the create service, nothing is checked locally, and whatever guid arrives is
        // sent.
        RemoteAuth remoteAuth = new RemoteAuth();

        LotDeleteRequest request = new LotDeleteRequest(remoteAuth);
        // This must be assigned before getUrl is called below, or the URL would carry the previous
        // guid or 0.
        guid = intent.getLongExtra(PARAM_GUID_DELETE,0);
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try
        {
            // The URL is passed explicitly and is built from the guid just read.
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.DELETE,getUrl());
        }catch(IOException e)
        {
            // A transport failure reuses the internal error code and still falls through to the
            // finish notification.
            onException(e);
        }

        BeeListenersController.getInstance().notifyOnLotDeleteFinish();
    }

    @Override
    public void onSuccess( LotDeleteResponse response )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onSuccess");
        // The two alarm services are started before listeners are told of success.
        AlarmNotificationController.runService();
        AlarmMatchController.runService();
        BeeListenersController.getInstance().notifyOnLotDeleteSuccess();
    }

    @Override
    public void onUnauthorized( LotDeleteResponse response )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden( LotDeleteResponse response )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onForbidden");
        BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong( LotDeleteResponse response )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound( LotDeleteResponse response )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onNotFound");
        BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade( int mustUpgrade, String upgradeUrl, String upgradeMessage )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onUpgrade");
    // Both upgrade callbacks report REQUEST_UPGRADE and drop the upgrade URL and message.
    BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(LotDeleteResponse response, int mustUpgrade , String upgradeUrl , String upgradeMessage )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onUpgradeRequired");
    BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError( LotDeleteResponse response )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest( LotDeleteResponse response )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onBadRequest");
        BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData( LotDeleteResponse response )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onErrorData");
        BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException( Throwable e )
    {
        LoggerUtil.logDebug("Bee.LotDeleteService.onException");
        // This shares REQUEST_INTERNAL_ERROR with onInternalServerError, so listeners cannot tell
        // the two apart.
        BeeListenersController.getInstance().notifyOnLotDeleteError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(e.getMessage());
    }

    @Override
    protected String getLogTag()
    {
        return "BEE";
    }
}
