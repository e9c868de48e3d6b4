/*
 * Fixes the API version at 1.0 for requests built on it, which puts v1.0 in the Accept header.
 */
package br.com.dordazo.bee.services.base;

abstract public class BaseRequest extends Base {

    public BaseRequest(String pServiceName, String pEndpointName) {
        super(pServiceName, pEndpointName);
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }
}
