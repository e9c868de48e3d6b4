// Stands in for Google Play services (common): names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}
