/*
 * Value object for a nearby point that Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair that must list the same nine fields in the
 * same order. equals and hashCode both use all nine fields, so two instances are equal only when
 * every field matches.
 */
package com.belrero.yxw.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BusNearby implements Parcelable {

	/**
	 * The fields are package-private, so classes in this package can read them without the
	 * getters.
	 */
	String poiname;
	int id;
	double lon;
	double lat;
	String stcode;

	int type;
	int dis;
	int luxian;
	String stationId;

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public int getLuxian() {
		return luxian;
	}

	public void setLuxian(int luxian) {
		this.luxian = luxian;
	}

	public String getPoiname() {
		return poiname;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getStcode() {
		return stcode;
	}

	public void setStcode(String stcode) {
		this.stcode = stcode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDis() {
		return dis;
	}

	public void setDis(int dis) {
		this.dis = dis;
	}

	@Override
	public String toString() {
		return "BusNearby [poiname=" + poiname + ", id=" + id + ", lon=" + lon
				+ ", lat=" + lat + ", stcode=" + stcode + ", type=" + type
				+ ", dis=" + dis + ", stationId=" + stationId + ", luxian="
				+ luxian + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + dis;
		result = prime * result + id;
		long temp;
		temp = Double.doubleToLongBits(lat);
		// Folds the 64-bit bit pattern into an int by XOR-ing its high and low halves; these are
		// the same bits that equals compares.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(lon);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + luxian;
		result = prime * result + ((poiname == null) ? 0 : poiname.hashCode());
		result = prime * result
				+ ((stationId == null) ? 0 : stationId.hashCode());
		result = prime * result + ((stcode == null) ? 0 : stcode.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so a subclass instance is never equal to a BusNearby,
		// even with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		BusNearby other = (BusNearby) obj;
		if (dis != other.dis) {
			return false;
		}
		if (id != other.id) {
			return false;
		}
		// Compares by bit pattern: NaN equals NaN, but 0.0 and -0.0 differ, which keeps equals
		// consistent with hashCode.
		if (Double.doubleToLongBits(lat) != Double.doubleToLongBits(other.lat)) {
			return false;
		}
		if (Double.doubleToLongBits(lon) != Double.doubleToLongBits(other.lon)) {
			return false;
		}
		if (luxian != other.luxian) {
			return false;
		}
		if (poiname == null) {
			if (other.poiname != null) {
				return false;
			}
		} else if (!poiname.equals(other.poiname)) {
			return false;
		}
		if (stationId == null) {
			if (other.stationId != null) {
				return false;
			}
		} else if (!stationId.equals(other.stationId)) {
			return false;
		}
		if (stcode == null) {
			if (other.stcode != null) {
				return false;
			}
		} else if (!stcode.equals(other.stcode)) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}

	@Override
	public int describeContents() {
		// Returning 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes in the order poiname, id, lon, lat, stcode, type, dis, luxian, stationId. A new
		// field must be added at the same position in the Parcel constructor, or every later read
		// is shifted.
		out.writeString(poiname);
		out.writeInt(id);
		out.writeDouble(lon);
		out.writeDouble(lat);
		out.writeString(stcode);
		out.writeInt(type);
		out.writeInt(dis);
		out.writeInt(luxian);
		out.writeString(stationId);
	}

	public BusNearby(Parcel in) {
		poiname = in.readString();
		id = in.readInt();
		lon = in.readDouble();
		lat = in.readDouble();
		stcode = in.readString();
		type = in.readInt();
		dis = in.readInt();
		luxian = in.readInt();
		stationId = in.readString();
	}

	/**
	 * Needed because declaring the Parcel constructor removes the implicit no-argument
	 * constructor.
	 */
	public BusNearby() {
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<BusNearby> CREATOR = new Parcelable.Creator<BusNearby>() {

		public BusNearby[] newArray(int size) {
			return new BusNearby[size];
		}

		public BusNearby createFromParcel(Parcel in) {
			return new BusNearby(in);
		}
	};

}
