/*
 * Holds a named stop with a latitude, a longitude and a distance value. Equality covers all four
 * fields: two boards are equal only when name, lat, longs and dis all match bit for bit.
 */
package com.belrero.yxw.bean;

public class StopBoard {
	private String name;
	private double lat;
	private double longs;
	private double dis;
	public double getDis() {
		return dis;
	}
	public void setDis(double dis) {
		this.dis = dis;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLongs() {
		return longs;
	}
	public void setLongs(double longs) {
		this.longs = longs;
	}
	@Override
	public String toString() {
		return "StopBoard [name=" + name + ", lat=" + lat + ", longs="
				+ longs + ", dis=" + dis + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Each double is folded to an int by XORing the high and low 32 bits of its raw bits. For
		// dis = 1.0 the bits are 0x3FF0000000000000, which gives 0x3FF00000 = 1072693248.
		temp = Double.doubleToLongBits(dis);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(lat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(longs);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StopBoard other = (StopBoard) obj;
		// Comparing raw bits makes NaN equal to NaN and makes 0.0 differ from -0.0, in step with
		// hashCode. Because dis takes part, the same stop at another distance is unequal.
		if (Double.doubleToLongBits(dis) != Double.doubleToLongBits(other.dis))
			return false;
		if (Double.doubleToLongBits(lat) != Double.doubleToLongBits(other.lat))
			return false;
		if (Double.doubleToLongBits(longs) != Double
				.doubleToLongBits(other.longs))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
}
