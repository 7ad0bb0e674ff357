package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.model.modelEventInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Reads the speedway service's replies into models.
 */
public class UtilSoapObjectToModel {

	/** One event per resultList entry of a getEventByRoadCode return. */
	public static List<modelEventInfo> convertSoapObjToRoadEvent(SoapObject result) {
		List<modelEventInfo> events = new ArrayList<modelEventInfo>();
		for (int i = 0; i < result.getPropertyCount(); i++) {
			if ("resultList".equals(result.getPropertyName(i))) {
				SoapObject o = (SoapObject) result.getProperty(i);
				modelEventInfo e = new modelEventInfo();
				e.setRoadCode(o.getPropertySafelyAsString("roadCode"));
				e.setEventType(o.getPropertySafelyAsString("eventType"));
				e.setEventTitle(o.getPropertySafelyAsString("eventTitle"));
				e.setEventContent(o.getPropertySafelyAsString("eventContent"));
				e.setHappenTime(o.getPropertySafelyAsString("happenTime"));
				e.setShow(Boolean.parseBoolean(o.getPropertySafelyAsString("isShow")));
				events.add(e);
			}
		}
		return events;
	}
}
