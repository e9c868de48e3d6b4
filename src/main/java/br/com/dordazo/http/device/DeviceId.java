/*
 * Produces one UUID per installation and keeps it in a static field and in private shared
 * preferences. The first construction loads a saved id or derives one from ANDROID_ID, the
 * telephony device id or a random UUID, then saves it. Later instances and deviceId calls return
 * the same value.
 */
package br.com.dordazo.http.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceId {

	/**
	 * Shared by all instances; once set it is never recomputed in this process.
	 */
	protected static UUID uuid;

	public DeviceId(Context context) {
		// The outer check skips locking after initialization, and the inner one stops two threads
		// that both saw null from creating different ids.
		if (uuid == null) {
			synchronized (DeviceId.class) {
				if (uuid == null) {
					// check cache
					
					SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
					final String id = prefs.getString("device_id", null);
					if (isNotEmpty(id)) {
						uuid = UUID.fromString(id);
					} else {
						String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

						if (androidId == null || androidId.equals("9774d56d682e549c")) {
							// no or a known shared ANDROID_ID value: fall back to the telephony device id
							String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
							// if not return null id than get uuid from device id,
							// using imei
							if (deviceId != null && isNotEmpty(deviceId.replace('0',' '))) {
								// Name-based UUIDs are deterministic: the same source string
								// always yields the same UUID.
								uuid = UUID.nameUUIDFromBytes(utfBytes(deviceId));
							} else {
								// it returns an random id
								uuid = UUID.randomUUID();
							}
						} else {
							uuid = UUID.nameUUIDFromBytes(utfBytes(androidId));
						}
						// save device id
						prefs.edit().putString("device_id", uuid.toString()).commit();
					}

				}
			}

		}

	}

	public UUID getDeviceUuid() {
		return uuid;
	}

	public static String deviceId(Context context) {
		DeviceId deviceId = new DeviceId(context);
		return deviceId.getDeviceUuid().toString();
	}

	/**
	 * Returns false if any value is null or only whitespace, so one blank argument fails the whole
	 * check.
	 */
	private boolean isNotEmpty(String... values) {

		if (values == null) {
			return false;
		}
		for (String value : values) {
			if (value == null || value.trim().length() == 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Falls back to the platform default charset if UTF-8 encoding throws.
	 */
	private byte[] utfBytes(String text) {
		byte[] bytes;

		try {
			bytes = text.getBytes("UTF-8");
		} catch (Exception e) {
			bytes = text.getBytes();
		}
		return bytes;
	}

}
