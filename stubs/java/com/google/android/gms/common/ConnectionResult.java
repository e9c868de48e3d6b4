// Stands in for Google Play services (common): a failed connection; the stand-in never fails.
package com.google.android.gms.common;

public final class ConnectionResult {
}
