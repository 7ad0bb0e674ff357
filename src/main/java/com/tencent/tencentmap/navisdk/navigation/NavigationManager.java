/*
 * Wraps a navigation engine, an iFlytek speech synthesizer and a route search service behind a
 * singleton that is created on first use. A caller searches routes with searchDriveRoute and
 * stores one with setRoute. It then either starts real guidance with startNavi and feeds fixes
 * through setGpsPoint, or runs simulateNavi. The engine reports back through two listeners held
 * here. Guidance snapshots become road-name, turn, position and distance calls, and numbered
 * messages become speech, off-route and arrival calls. All of these go to the one NaviCallback set
 * by setOverlayNaviCallback, and the stored route is the state the entry points share.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.tencent.map.ama.jceutil.Account;
import com.tencent.map.ama.jceutil.JceAssist;
import com.tencent.map.ama.jceutil.JceRequestManager;
import com.tencent.map.nav.RouteGuidance;
import com.tencent.map.nav.RouteGuidanceGPSPoint;
import com.tencent.map.nav.RouteGuidanceParam;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.engine.GuidanceCallback;
import com.tencent.tencentmap.navisdk.engine.NavSimulateThread;
import com.tencent.tencentmap.navisdk.engine.NavigationEngine;
import com.tencent.tencentmap.navisdk.navigation.internal2.CarRoutePlanSearchParam;
import com.tencent.tencentmap.navisdk.navigation.internal2.GeoPoint;
import com.tencent.tencentmap.navisdk.navigation.internal2.MapUtil;
import com.tencent.tencentmap.navisdk.navigation.internal2.NavInfoMapService;
import com.tencent.tencentmap.navisdk.navigation.internal2.Poi;
import com.tencent.tencentmap.navisdk.navigation.internal2.RouteSearchResult;
import com.tencent.tencentmap.navisdk.navigation.internal2.SearchResult;

import java.util.ArrayList;

public class NavigationManager {
	private static NavigationManager naviInstance = null;

	private SpeechSynthesizer mTts = null;

	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {

		}
	};

	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {

		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {

		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {

		}

		@Override
		public void onCompleted(SpeechError error) {
		}

	};

	/**
	 * Creates and initializes the instance on the first call only; later calls return that
	 * instance and ignore the context they pass.
	 */
	public static NavigationManager getInstance(Context mContext) {
		if (naviInstance == null) {
			naviInstance = new NavigationManager();
			naviInstance.initNavigation(mContext);
		}

		return naviInstance;
	}

	/**
	 * Both engine listeners are wired before anything can report. The synthesizer is created
	 * before setParam because setParam writes to mTts.
	 */
	private void initNavigation(Context mContext) {
		naviEngier = new NavigationEngine();
		naviEngier.init();
		naviEngier.setCallback(m_callback);
		naviEngier.setNaviCallback(naviGuidanceCallback);

		SpeechUtility.createUtility(mContext, "appid=YOUR_IFLYTEK_APP_ID");
		mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);

		setParam();

		// The hooks report a fixed version name and the application context, and give no account,
		// city, channel or device id.
		JceRequestManager.getInstance().init(new JceAssist() {

			@Override
			public void towerOnLoginEvent() {

			}

			@Override
			public void saveLocalAccount(Account in_account) {

			}

			@Override
			public void removeLocalAccount() {

			}

			@Override
			public void printLog(String loginfo) {

			}

			@Override
			public boolean isDebugHost() {
				return false;
			}

			@Override
			public String getVersionName() {
				return "2.0.0";
			}

			@Override
			public String getQimei() {
				return null;
			}

			@Override
			public Account getLocalAccount() {
				return null;
			}

			@Override
			public Context getContext() {
				return mContext.getApplicationContext();
			}

			@Override
			public String getCityName() {
				return null;
			}

			@Override
			public String getChannel() {
				return null;
			}

			@Override
			public long getAccIp() {
				return 0;
			}
		});
	}

	public void setRoute(Route in_r) {
		naviRouteCur = in_r;
	}

	/**
	 * Returns the route list from the search service. It returns null when the result code is
	 * non-zero, the result type is anything but 2, or there are no routes. It also returns null if
	 * any exception is thrown, since pItem is then never assigned.
	 */
	public synchronized ArrayList<Route> searchDriveRoute(Context mContext, LatLng pFrom, LatLng pto, float fAngle,
			boolean isAvoidHighway, boolean isAvoidTolls, boolean boShortestTimeOrShortestDistance) {
		ArrayList<Route> pItem = null;

		GeoPoint pt1 = MapUtil.getGeoPointFromLatLng(pFrom);
		GeoPoint pt2 = MapUtil.getGeoPointFromLatLng(pto);

		Poi p1 = new Poi();
		p1.point = pt1;

		Poi p2 = new Poi();
		p2.point = pt2;

		int iFeature = 0;
		// A true flag selects feature value 0 and false selects 2; the value goes unchanged into
		// the search parameter.
		if (boShortestTimeOrShortestDistance == true) {
			iFeature = 0;
		} else {
			iFeature = 2;
		}

		CarRoutePlanSearchParam searchParam = new CarRoutePlanSearchParam(p1, p2, iFeature, isAvoidHighway,
				isAvoidTolls, 0, "", fAngle, "", true);
		try {
			NavInfoMapService m_search = new NavInfoMapService();
			// search type 4: car route planning
			SearchResult result = m_search.search(4, searchParam);
			if (result.resultCode != 0) {
				return null;
			}
			RouteSearchResult routeResult = (RouteSearchResult) result.result;
			if (routeResult.type != 2) {
				return null;
			}

			if (routeResult.routes == null || routeResult.routes.size() == 0) {
				return null;
			}

			pItem = routeResult.routes;
		} catch (Exception e) {

		}

		return pItem;
	}

	public void stopSimulateNavi() {
		if (simuEnginer != null) {
			simuEnginer.joinSimulateThread();
		}
	}

	/**
	 * Waits for any earlier simulation thread to finish before replacing it. Then it hands the
	 * route last stored by setRoute to both the engine and the new simulation.
	 */
	public void simulateNavi() {
		if (simuEnginer != null) {
			simuEnginer.joinSimulateThread();
		}

		simuEnginer = new NavSimulateThread();
		simuEnginer.setNaviEnginer(naviEngier);
		naviEngier.setRoute(naviRouteCur);
		simuEnginer.initSimulate(naviRouteCur);
	}

	/**
	 * Does nothing until setRoute has stored a non-null route.
	 */
	public void startNavi() {
		if (naviRouteCur != null)
			naviEngier.setRoute(naviRouteCur);
	}

	public void textToSpeech(String strTest) {
		if(mTts != null)
		{
			mTts.startSpeaking(strTest, mTtsListener);
		}
	}

	public void setOverlayNaviCallback(NaviCallback in) {
		overlayCallback = in;
	}

	/**
	 * Fixes are dropped while no route is stored. Degrees become integer microdegrees by scaling
	 * and truncating, so a latitude of 22.5 gives 22500000.
	 */
	public void setGpsPoint(GpsLocation loc) {
		do {
			if (naviRouteCur == null)
				break;

			RouteGuidanceGPSPoint pt = new RouteGuidanceGPSPoint();

			pt.segmentIndex = 0 ; 
			pt.point = new GeoPoint((int) (loc.latitude * 1e6), (int) (loc.longitude * 1e6));
			pt.accuracy = loc.accuracy;
			pt.heading = loc.direction;
			pt.velocity = loc.velocity;
			pt.timestamp = loc.time;
			RouteGuidanceParam param = new RouteGuidanceParam();
			param.point = pt;
			param.voiceSetting = 0;
			naviEngier.updateGpsPoint(param);
		} while (false);
	}


	private NavigationManager() {

	}

	/**
	 * Route shared by startNavi, simulateNavi and setGpsPoint; it stays null until setRoute is
	 * called.
	 */
	Route naviRouteCur = null;
	private NavigationEngine naviEngier = null;
	private NavSimulateThread simuEnginer = null;

	/**
	 * Set when the engine reports arrival (message 7) and cleared when it reports being back on
	 * route (message 8).
	 */
	private boolean mNavEnd = false;

	private NaviCallback overlayCallback = null;

	/**
	 * Turns each engine guidance snapshot into listener calls. Snapshots are skipped when they are
	 * null, have a negative matched segment index, or arrive while no listener is set.
	 */
	private GuidanceCallback naviGuidanceCallback = new GuidanceCallback() {

		@Override
		public void onNaviInfo(RouteGuidance info) {

			do {
				if (info == null)
					break;

				if (info.matchedPoint.segmentIndex < 0)
					break;

				if (overlayCallback == null)
					break;
				
				// intersection codes 60-62 are reported when approaching the destination
				if (info.nextEventPoint.intersection == 60
						|| info.nextEventPoint.intersection == 61
						|| info.nextEventPoint.intersection == 62) {
					// For the destination codes a fixed destination label replaces both road
					// names.
					overlayCallback.onSetCurrentRoadName("目的地");
					overlayCallback.onSetNextRoadName("目的地");
				} else {
					overlayCallback.onSetCurrentRoadName(info.nextEventPoint.roadName);
					overlayCallback.onSetNextRoadName(info.nextEventPoint.nextRoadName);
				}

				// The raw intersection code is forwarded as the turn direction, including the
				// destination codes 60 to 62.
				overlayCallback.onTurnDirection(info.nextEventPoint.intersection);
				
				// Reports the point and heading matched to the route rather than the raw GPS fix.
				LatLng mVehiclePosition = MapUtil.getLatLngFromGeoPoint(info.matchedPoint.point);
				overlayCallback.onNewVehiclePostion(mVehiclePosition, info.matchedPoint.heading);

				overlayCallback.onLeftDistanceToNextEvent(info.nextEventPoint.distance, info.nextEventPoint.totalDistanceLeft);
			} while (false);

		}

	};

	// engine messages: 1 text to speech, 2 off route, 7 navigation end, 8 back on route
	private Handler.Callback m_callback = new Handler.Callback() {

		// Returns true only for a speech message with a non-null payload and for the back-on-route
		// message. Arrival, off-route and unknown codes return false, even when a listener was
		// called.
		@Override
		public boolean handleMessage(Message arg0) {
			boolean bRet = false;
			if (arg0 != null) {
				switch (arg0.what) {
				case 1:
					if (arg0.obj != null) {
						bRet = true;
						if (overlayCallback != null)
							overlayCallback.onTextToSpeach(arg0.obj.toString());


					}
					break;
				case 7:
					mNavEnd = true;
					if (overlayCallback != null)
						overlayCallback.onArriveDestination();
					break;
				case 2:
					if (overlayCallback != null)
						overlayCallback.onOffRoute();
					break;
				case 8:
					bRet = true;
					mNavEnd = false;
					break;

				default:
					break;
				}
			}
			return bRet;
		}
	};

	/**
	 * The volume is sent as its decimal text, so 80 becomes "80"; calls are ignored if no
	 * synthesizer exists.
	 */
	public void setTtsVolumn(int in_volumn) {
		if(mTts != null)
		{
			mTts.setParameter("volume", "" + in_volumn);
		}
	}

	/**
	 * Configures cloud synthesis with a fixed voice, speed and pitch of 50, volume 100 and stream
	 * type 3, each passed as a string.
	 */
	private void setParam() {

		String voicer = "xiaoyan";


		mTts.setParameter("engine_type", "cloud");
		String role = voicer;

		mTts.setParameter("voice_name", role);
		mTts.setParameter("speed", "50");
		mTts.setParameter("pitch", "50");
		mTts.setParameter("volume", 100 + "");
		mTts.setParameter("stream_type", "" + 3);
	}
}
