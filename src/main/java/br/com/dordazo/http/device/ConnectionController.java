/*
 * Queries Android's ConnectivityManager through the stored context to report whether a network is
 * active, what kind it is, and whether Wi-Fi is connected. It also estimates Wi-Fi traffic from
 * TrafficStats totals. verifyInternetConnection turns the active-network check into a
 * NoInternetException for callers that prefer to stop early. Every method looks the manager up
 * again, so no network state is cached between calls.
 */
package br.com.dordazo.http.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.dordazo.http.exception.NoInternetException;

import java.lang.reflect.Method;

public class ConnectionController {
	
	private Context context;
	
	public ConnectionController(final Context context) {
		this.context = context;
	}
	
	/**
	 * Wi-Fi reports the type name, mobile reports the subtype name such as LTE, and no network or
	 * any other type yields an empty string.
	 */
	public String getActiveConnectionType() {
		String connectionType = "";
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			if ( activeNetInfo.getType() == android.net.ConnectivityManager.TYPE_WIFI ) {
				connectionType = activeNetInfo.getTypeName();
			} else if ( activeNetInfo.getType() == android.net.ConnectivityManager.TYPE_MOBILE )  {
				connectionType = activeNetInfo.getSubtypeName();
			}
		}
		return connectionType;
	}
	
    public long getTransferredBytesOverWifi() {
    	long transferredBytes = 0;
    	
    	try {
	    	// TrafficStats is reached by reflection; any missing class, method or field lands in
	    	// the catch and the method returns 0.
	    	Class<?> trafficStats = Class.forName("android.net.TrafficStats");
	    	Method getTotalTxBytes = trafficStats.getMethod("getTotalTxBytes");
	    	Method getTotalRxBytes = trafficStats.getMethod("getTotalRxBytes");
	    	
	    	Method getMobileTxBytes = trafficStats.getMethod("getMobileTxBytes");
	    	Method getMobileRxBytes = trafficStats.getMethod("getMobileRxBytes");
	    	
	    	// The field and methods are static, so the Object passed as receiver is ignored.
	    	int unsupportedCode = trafficStats.getField("UNSUPPORTED").getInt(new Object());
	    	
            final long totalTx = Long.valueOf(getTotalTxBytes.invoke(new Object()).toString());
            final long totalRx = Long.valueOf(getTotalRxBytes.invoke(new Object()).toString());
            
            final long totalMobileTx = Long.valueOf(getMobileTxBytes.invoke(new Object()).toString());
            final long totalMobileRx = Long.valueOf(getMobileRxBytes.invoke(new Object()).toString());
            
            // Only total transmitted bytes are checked against UNSUPPORTED; if it matches, the
            // result stays 0.
            if ( totalTx != unsupportedCode ) {
            	// Wi-Fi bytes are device totals minus mobile totals; e.g. Tx 5000 minus mobile
            	// 2000 plus Rx 9000 minus mobile 4000 gives 8000.
            	transferredBytes = (totalTx-totalMobileTx)+(totalRx-totalMobileRx);
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return transferredBytes; 
    }
	
	public boolean hasInternetConnection() {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		// An active network that is still connecting counts as no connection.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
	
	public boolean hasWifiInternetConnection() {
	    ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    final NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
	      return true;
	    } 
	    return false;
	}
	
	public void verifyInternetConnection() throws NoInternetException {
	    if ( !hasInternetConnection() ) {
	    	throw new NoInternetException();
	    }
	}
	
}
