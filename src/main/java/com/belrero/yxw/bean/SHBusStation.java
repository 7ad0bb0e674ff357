package com.belrero.yxw.bean;

import java.util.List;

/**
 * The Shenzhen–Hong Kong bus stops by city, as DirectBus/getCityStop answers:
 * {data: [{cityName, cityStop: [{stopName, stopAddress, stopId}]}]}.
 */
public class SHBusStation {
	private List<CityBean> data;

	public List<CityBean> getData() {
		return data;
	}

	public static class CityBean {
		private String cityName;
		private List<cityStop> cityStop;

		public String getCityName() {
			return cityName;
		}

		public List<cityStop> getCityStop() {
			return cityStop;
		}
	}

	public static class cityStop {
		private String stopName;
		private String stopAddress;
		private String stopId;

		public String getStopName() {
			return stopName;
		}

		public String getStopAddress() {
			return stopAddress;
		}

		public String getStopId() {
			return stopId;
		}
	}
}
