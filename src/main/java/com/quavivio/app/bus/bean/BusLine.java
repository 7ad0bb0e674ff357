/*
 * Holds one bus line as a serializable record: its two ids, name, end stations, service hours, two
 * integer flags, a timestamp, and the lists of path points and stations. BusLineColumns only gives
 * column name constants for these fields, and through BaseColumns it also carries _ID and _COUNT.
 */
package com.quavivio.app.bus.bean;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.ArrayList;

public class BusLine implements Serializable {
	/**
	 * Both ids default to "0", so a line that was never filled in still has a non-null id.
	 */
	public String line_id = "0";
	public String line_id2 = "0";
	public String line_name;
	public String from;
	public String to;
	public String begin_time;
	public String end_time;
	public int isibus;
	public int isdelete;
	public long lastmodified;
	/**
	 * path and station start as empty lists, so callers can add to them without a null check.
	 */
	public ArrayList<BusLinePoint> path = new ArrayList<BusLinePoint>();
	public ArrayList<BusStation> station = new ArrayList<BusStation>();

	public static final class BusLineColumns implements BaseColumns {
		private BusLineColumns() {
		}

		public static final String LINE_ID = "_line_id";
		public static final String NAME = "_line_name";
		public static final String FROM_STATION = "_line_from";
		public static final String TO_STATION = "_line_to";
		public static final String BEGIN_TIME = "_begin_time";
		public static final String END_TIME = "_end_time";
		public static final String IS_IBUS = "_isibus";
		public static final String IS_DELETE = "_isdelete";
		public static final String LASTMODIFIED = "_lastmodified";
		public static final String PATH = "_path";
		public static final String STATION = "_station";
	}
}
