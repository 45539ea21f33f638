/*
 * Caches the device's last known location in a static field. refreshLastLocation asks
 * LocationManager for the best enabled coarse, low-power provider and, when location permission is
 * held, stores that provider's last fix, which getLastLocation returns. The cached value is null
 * until a successful refresh, or when no fix exists.
 */
package com.lornera.jubao.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class LocationUtils {
	private static Location lastLocation = null;

	public static Location getLastLocation() {
		return lastLocation;
	}

    public static void refreshLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String provider = lm.getBestProvider(criteria, true);

            // Before Android M, permissions are granted at install, so only later versions need
            // this runtime check; either fine or coarse permission is enough.
            if (provider != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lastLocation = lm.getLastKnownLocation(provider);
            }
        }
    }
}
