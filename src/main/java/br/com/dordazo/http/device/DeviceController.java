/*
 * Builds a DeviceInformation record describing this device for sending to a server. It gathers
 * model, OS, connection type from ConnectionController, screen size, brand, a persistent UUID from
 * DeviceId, the push id and the app version. Nothing is cached, so each call reads current values.
 */
package br.com.dordazo.http.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import br.com.dordazo.http.model.DeviceInformation;
import br.com.dordazo.http.model.OSNameEnum;

public class DeviceController {
	
	private Context context;
	
	public DeviceController(final Context context) {
		this.context = context;
	}
	
	public DeviceInformation fillDeviceInformation() {
		// Without a push registration id the string "0" is sent as the push id.
		return fillDeviceInformation("0");
	}
	
	public DeviceInformation fillDeviceInformation(final String gcmId) {
		ConnectionController connectionController = new ConnectionController(context);
		
	   String internetConnectionType = connectionController.getActiveConnectionType();
	    
		
		DeviceInformation information = new DeviceInformation();
		information.setModel(getModel());
		information.setOsName(OSNameEnum.ANDROID);
		information.setOsVersion(android.os.Build.VERSION.RELEASE);
		information.setConnectionType(internetConnectionType);
		information.setResolution(getResolution());
		information.setBrand(android.os.Build.BRAND);
		// May create and store a UUID on first use, so the first call touches shared preferences.
		information.setUuid(DeviceId.deviceId(context));
		information.setPushId(gcmId);
		information.setAppVersion(getAppVersion());
		return information;
	}
	
	private String getModel() {
		String model = android.os.Build.MODEL;
		if(model == null) {
			model = "";
		}
		return model;
	}
	
	
	private String getResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width then height in pixels, e.g. 1080x1920, in the current orientation.
		final String resolution =  String.valueOf(metrics.widthPixels)+"x"+String.valueOf(metrics.heightPixels);
		return resolution;
	}
	
    /**
     * Any lookup failure is swallowed, leaving an empty version string.
     */
    private String getAppVersion() {
        String versionName = "";
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) { }
        return versionName;
    }
	
}
