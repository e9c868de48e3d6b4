/*
 * Shared base for the app's HTTP services that binds request and response types and reduces
 * unauthorized handling to a debug log; ApiaryUpdateService and ChatService override it again to
 * notify listeners.
 */
package br.com.dordazo.bee.services.base;

import android.util.Log;

import br.com.dordazo.http.BaseService;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.BaseResponse;

abstract public class AbcBaseService<REQ extends AbsBaseRequest, RESP extends BaseResponse> extends BaseService<REQ, RESP> {

    public AbcBaseService(String logTag, Class<RESP> responseClass) {
        super(logTag, responseClass);
    }

    @Override
    public void onUnauthorized(final RESP response) {
        Log.d(getLogTag(), "Bee.onUnauthorized");
    }
}
