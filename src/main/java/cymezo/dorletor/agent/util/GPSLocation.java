/*
 * Reads the network provider's last known fix once per call to start and keeps it in mLocation,
 * and skips the lookup without the coarse location permission.
 */
package cymezo.dorletor.agent.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device's last known location, when the app may read it.
 */
public class GPSLocation {

	private Location mLocation;

	public void start(Context context) {
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			Log.i("CymeZo", "无定位权限");
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only a cached fix is read and no updates are requested, so this is null when no fix has
		// been taken yet.
		mLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Log.i("CymeZo", "定位：" + mLocation);
	}
}
