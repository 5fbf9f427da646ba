package cn.com.tx.aus.activity;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.UserDao;

/**
 * Process start: the tables, the last known position and the logged-in user kept from the last
 * run.
 */
public class AusApplication extends Application {

	private static AusApplication instance;

	// null when no position is known
	public Double mLongitude;
	public Double mLatitude;

	public static AusApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		F.APPLICATION = this;
		// The tables are created before getMe below reads the stored user.
		new BaseDao(this).init();
		try {
			Location location = ((LocationManager) getSystemService(LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// getLastKnownLocation returns null when the provider has no fix. Both coordinates are
			// set together or not at all.
			if (location != null) {
				mLongitude = location.getLongitude();
				mLatitude = location.getLatitude();
			}
		} catch (SecurityException e) {
			// location permission not granted: the position stays unknown
		}
		F.user = new UserDao(this).getMe();
	}
}
