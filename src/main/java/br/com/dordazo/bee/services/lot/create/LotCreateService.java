/*
 * Background job that uploads one locally stored lot to the server by POST and reports the outcome
 * to app listeners. run looks up the lot by the id in the intent, builds a LotCreateRequest with
 * device information, and sends it through the inherited HTTP client. Each error callback logs its
 * name and passes one error code to listeners, while success sends its own notification. A finish
 * notification follows on both the not-found path and the request path, so listeners can stop
 * waiting either way.
 */
package br.com.dordazo.bee.services.lot.create;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Lot;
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
public class LotCreateService extends AbcBaseService<LotCreateRequest,LotCreateResponse>
{
    /**
     * Intent extra holding the local id of the lot to upload.
     */
    public static final String PARAM_ID_CREATE = "PARAM_ID_CREATE";

    public LotCreateService()
    {
        super("Bee.LotCreateService",LotCreateResponse.class);
    }

    @Override
    protected Context getContext()
    {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl()
    {
        // Joins the base and lot resource strings with no separator, so any slash between them
        // must already be in the resources.
        return getString(R.string.BEE_URL) + getString(R.string.LOT_URL);
    }

    @Override
    protected void run( Intent intent ) throws IOException
    {
        RemoteAuth remoteAuth = new RemoteAuth();
        // A missing extra yields id 0, which is looked up like any other id.
        final long lotId = intent.getLongExtra(PARAM_ID_CREATE,0);
        Lot lot = Lot.getById(lotId);
        // A lot that is no longer stored is reported as not found, and nothing is sent.
        if (lot == null) {
            onNotFound(null);
            // Finish is still sent so that listeners waiting on this run are released.
            BeeListenersController.getInstance().notifyOnLotCreateFinish();
            return;
        }

        LotCreateRequest request = new LotCreateRequest(remoteAuth,lot);
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try
        {
            // No URL is passed here, unlike the delete service, which passes the one it builds.
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.POST);
        }catch(IOException e)
        {
            // A transport failure is reported with the same code as a server error, and the run
            // then goes on to the finish notification.
            onException(e);
        }

        BeeListenersController.getInstance().notifyOnLotCreateFinish();
    }

    @Override
    public void onSuccess( LotCreateResponse response )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onSuccess");
        // Success carries no data, and the response body is not read.
        BeeListenersController.getInstance().notifyOnLotCreateSuccess();
    }

    @Override
    public void onUnauthorized( LotCreateResponse response )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden( LotCreateResponse response )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onForbidden");
        BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong( LotCreateResponse response )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound( LotCreateResponse response )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onNotFound");
        BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade( int mustUpgrade, String upgradeUrl, String upgradeMessage )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onUpgrade");
    // Both upgrade callbacks report the same REQUEST_UPGRADE code, and the upgrade URL and message
    // are not passed on to listeners.
    BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(LotCreateResponse response, int mustUpgrade , String upgradeUrl , String upgradeMessage )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onUpgradeRequired");
    BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError( LotCreateResponse response )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest( LotCreateResponse response )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onBadRequest");
        BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData( LotCreateResponse response )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onErrorData");
        BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException( Throwable e )
    {
        LoggerUtil.logDebug("Bee.LotCreateService.onException");
        // Listeners cannot tell an exception from an internal server error, since both use
        // REQUEST_INTERNAL_ERROR.
        BeeListenersController.getInstance().notifyOnLotCreateError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(e.getMessage());
    }

    @Override
    protected String getLogTag()
    {
        return "BEE";
    }
}
