package com.belrero.yxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.fragment.entity.LineDatailAllData;
import com.belrero.yxw.fragment.entity.NearStations;
import com.belrero.yxw.fragment.entity.QueryBusinessDetailEn;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.TestServer;

/** HttpManager's requests against the replacement server, through the listener contract. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
	private HttpManager http;

	/** What the listener heard: the data, or the failure code. */
	static class Heard<T> implements DataListener<T> {
		T data;
		Integer errorNo;

		@Override
		public void onSuccess(T result) {
			data = result;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			this.errorNo = errorNo;
		}

		Heard<T> await() throws InterruptedException {
			Wait.until(() -> data != null || errorNo != null);
			return this;
		}
	}

	@Before
	public void setUp() {
		TestServer.start();
		http = new HttpManager(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		System.clearProperty("replacement.now");
	}

	@Test
	public void nearbyStationsComeNearestFirst() throws Exception {
		Heard<NearStations> heard = new Heard<NearStations>();
		// by 华强北 in Shenzhen
		http.searchAllCityNearbyBusStation(114.0856, 22.5466, 10, "深圳市", heard);
		List<NearStations.NearbyBus> stations = heard.await().data.getData();
		assertEquals(10, stations.size());
		assertEquals("华强北", stations.get(0).getPoiname());
		for (int i = 1; i < stations.size(); i++) {
			assertTrue(stations.get(i - 1).getDis() <= stations.get(i).getDis());
		}
		assertTrue(stations.get(0).getLineCount() >= 2);
	}

	@Test
	public void aLineComesAsStationRowsWithAGapRowBetweenEachTwo() throws Exception {
		Heard<LineDatailAllData> heard = new Heard<LineDatailAllData>();
		http.GetHuiZhouAllStationByLineId("", "惠州市", "1路", "", null, 1, heard);
		LineDatailAllData all = heard.await().data;
		assertEquals("惠州北站", all.getLine().getStartStation());
		List<LineDetailItem> items = all.getItems();
		// six stations, five gaps: the list screens count stations as (rows + 1) / 2
		assertEquals(11, items.size());
		assertTrue(items.get(0).isStation() && items.get(0).isStartStation());
		assertEquals("1", items.get(0).getOrder());
		assertFalse(items.get(1).isStation());
		assertNull(items.get(1).getStationName());
		assertEquals("惠州火车站", items.get(4).getStationName());
		assertEquals("3", items.get(4).getOrder());
		assertTrue(items.get(10).isEndStation());
		assertEquals("西湖", items.get(10).getStationName());
	}

	@Test
	public void failuresReachTheListenerWithTheirCodes() throws Exception {
		// no bus runs at night: the reply's statusNum is the code
		System.setProperty("replacement.now", "03:00");
		Heard<Map<String, String>> bus = new Heard<Map<String, String>>();
		http.getMinReachTime("国贸", "1路", 1, bus);
		assertEquals(Integer.valueOf(1), bus.await().errorNo);

		// a reply whose status is not OK
		Heard<QueryBusinessDetailEn> shop = new Heard<QueryBusinessDetailEn>();
		http.QueryBusinessDetail("no-such-shop", shop);
		assertEquals(Integer.valueOf(HttpManager.NO_INFO), shop.await().errorNo);
	}
}
