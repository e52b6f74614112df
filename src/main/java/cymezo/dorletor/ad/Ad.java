package cymezo.dorletor.ad;

import android.content.Context;

import cymezo.dorletor.ad.monitoring.AdMonitoring;
import cymezo.dorletor.ad.monitoring.AdMonitoringAction;

/**
 * The base of an interstitial ad of one network; the constructor runs onInit. The network reports
 * through mAdListener, which passes each event on to the game's listener and records it in
 * monitoring under the ad's name and getAdType(); onDismissed is not recorded.
 */
public abstract class Ad {

	public String adName = "";
	protected Context mContext;
	protected AdListener mAdListener;
	private AdListener _actvtiyListener;
	/**
	 * Every network event passes through here: the game's listener, when given, hears it first,
	 * then monitoring records it; onDismissed reaches only the game.
	 */
	private AdListener _listener = new AdListener() {
		public void onShow() {
			if (_actvtiyListener != null) {
				_actvtiyListener.onShow();
			}
			AdMonitoring.pushAction(adName, getAdType(), AdMonitoringAction.SHOW);
		}

		public void onDismissed() {
			if (_actvtiyListener != null) {
				_actvtiyListener.onDismissed();
			}
		}

		public void onError(String meg) {
			if (_actvtiyListener != null) {
				_actvtiyListener.onError(meg);
			}
			AdMonitoring.pushAction(adName, getAdType(), AdMonitoringAction.ERROR);
		}

		public void onClick() {
			if (_actvtiyListener != null) {
				_actvtiyListener.onClick();
			}
			AdMonitoring.pushAction(adName, getAdType(), AdMonitoringAction.CLICK);
		}

		public void onDataResuest() {
			if (_actvtiyListener != null) {
				_actvtiyListener.onDataResuest();
			}
			AdMonitoring.pushAction(adName, getAdType(), AdMonitoringAction.REQUEST);
		}

		public void onDownload() {
			if (_actvtiyListener != null) {
				_actvtiyListener.onDownload();
			}
			AdMonitoring.pushAction(adName, getAdType(), AdMonitoringAction.DOWNLOAD);
		}

		public void onActive() {
			if (_actvtiyListener != null) {
				_actvtiyListener.onActive();
			}
			AdMonitoring.pushAction(adName, getAdType(), AdMonitoringAction.ACTIVE);
		}
	};

	public Ad(Context context, AdListener listener) {
		mContext = context;
		// Subclasses report to mAdListener, so they get this wrapper and never the game's listener
		// itself; it is set before onInit so onInit may already report.
		mAdListener = _listener;
		_actvtiyListener = listener;
		// Runs inside the base constructor, before a subclass's own field initializers, so onInit
		// must not rely on them.
		onInit();
	}

	/**
	 * The ad type under which monitoring records the events.
	 */
	protected String getAdType() {
		return AdMonitoring.AD;
	}

	/**
	 * @return whether the ad shows
	 */
	public abstract boolean show();

	protected abstract void onInit();

	public abstract void destroy();
}
