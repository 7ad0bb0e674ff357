package com.belrero.yxw.model;

/**
 * 实时公交: a running bus's direction ("1" up, "2" down), the index of the stop it goes to next and its metres to it.
 */
public class RealTimeBusMDL {
	private String nextstation;
	private String updown;
	private String nextdistance;

	public String getNextstation() {
		return nextstation;
	}

	public void setNextstation(String nextstation) {
		this.nextstation = nextstation;
	}

	public String getUpdown() {
		return updown;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	public String getNextdistance() {
		return nextdistance;
	}

	public void setNextdistance(String nextdistance) {
		this.nextdistance = nextdistance;
	}
}
