package com.belrero.yxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belrero.yxw.bean.LongDisDstCityMDL;
import com.belrero.yxw.bean.LongDisStartMDL;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private static CompositeSpeedRoadSec road(int id, String name) {
		return new CompositeSpeedRoadSec("", "", "", 0, id, 0, "", "", name, "", "", "", "", 0, 0, 0, 0);
	}

	@Test
	public void generatedRKeepsThePinnedIdsAndLoadsRawData() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(2131427435, R.id.ibTransfer);
		assertEquals(2131427407, R.id.btnSearch);
		assertEquals("tvHome", context.getResources().getResourceEntryName(2131427668));
		List<LongDisStartMDL> starts = CommonClass.getLongDisStartMDLList(context);
		assertEquals("罗湖汽车站", starts.get(0).getName());
		List<LongDisDstCityMDL> cities = CommonClass.getLongDisDstCityMDLList(context);
		assertEquals("GZ", cities.get(0).getAbbreviation());
	}

	@Test
	public void statusChecks() throws JSONException {
		assertTrue(JsonUtil.getStatusOK("{\"status\":\"OK\"}"));
		assertFalse(JsonUtil.getStatusOK("{\"status\":\"ok\"}"));
		assertTrue(JsonUtil.GetJsonStatu(new JSONObject("{\"status\":\"ok\"}")));
		assertFalse(JsonUtil.GetJsonStatu((JSONObject) null));
		assertFalse(JsonUtil.GetJsonStatu(new JSONObject("{\"msg\":\"ok\"}")));
	}

	@Test
	public void gatewayFieldsKeepTheirQuotesAndLineBreaks() throws JSONException {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("content", "大巴\"抛锚\"\n占道");
		assertEquals("大巴\"抛锚\"\n占道", new JSONArray(ObjectUtil.Convert2JsonString(fields)).getJSONObject(0).getString("content"));
	}

	@Test
	public void destinationCitiesAreSplitAndABadEntryGivesNull() throws JSONException {
		List<LongDisDstCityMDL> cities = Json2EntitiesUtil.getLongDisDstCityList(
				new JSONObject("{\"data\":[{\"ARRIVE_CITY\":\"12#惠州$$HZ\"}]}"));
		assertEquals("12", cities.get(0).getId());
		assertEquals("惠州", cities.get(0).getName());
		assertEquals("HZ", cities.get(0).getAbbreviation());
		assertNull(Json2EntitiesUtil.getLongDisDstCityList(new JSONObject("{\"data\":[{\"ARRIVE_CITY\":\"12#惠州\"}]}")));
	}

	@Test
	public void roadsSortByThePinyinOfTheirFirstCharacter() {
		List<CompositeSpeedRoadSec> roads = new ArrayList<CompositeSpeedRoadSec>(
				Arrays.asList(road(1, "梅观高速"), road(2, "广深高速"), road(3, "机荷高速")));
		Collections.sort(roads, new RoadNameComparator());
		assertEquals("广深高速", roads.get(0).get_roadNameField());
		assertEquals("机荷高速", roads.get(1).get_roadNameField());
		assertEquals("梅观高速", roads.get(2).get_roadNameField());
	}

	@Test
	public void aFavouriteRoadIsFoundByItsId() {
		DataCache.FAVLIST.clear();
		DataCache.FAVLIST.add(road(7, "广深高速"));
		assertTrue(JsonUtil.isInFav(road(7, "另一个名字")));
		assertFalse(JsonUtil.isInFav(road(8, "广深高速")));
		DataCache.FAVLIST.clear();
	}
}
