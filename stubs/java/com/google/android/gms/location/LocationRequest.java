// Stands in for Google Play services (location): the settings of location updates; the stand-in
// delivers every fix the device's providers report.
package com.google.android.gms.location;

public class LocationRequest {
}
