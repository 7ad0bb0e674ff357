/*
 * Groups a repair shop's picture references as ten string fields, each exposed through a plain
 * getter and setter. NearRepaire holds one instance of this class. Nothing here loads, checks or
 * converts the values, so every field is null until set.
 */
package com.belrero.yxw.bean;

public class RepairePic {
	
	
	/**
	 * These are the first six fields; the other four are declared at the bottom of the class,
	 * after their accessors.
	 */
	private String tccqm,zycddz,zycdgwbj,qyzmqm,zyzycj1,zyzycj2;

	public String getZycddz() {
		return zycddz;
	}

	public void setZycddz(String zycddz) {
		this.zycddz = zycddz;
	}

	public String getZycdgwbj() {
		return zycdgwbj;
	}

	public void setZycdgwbj(String zycdgwbj) {
		this.zycdgwbj = zycdgwbj;
	}

	public String getQyzmqm() {
		return qyzmqm;
	}

	public void setQyzmqm(String qyzmqm) {
		this.qyzmqm = qyzmqm;
	}

	public String getZyzycj1() {
		return zyzycj1;
	}

	public void setZyzycj1(String zyzycj1) {
		this.zyzycj1 = zyzycj1;
	}

	public String getZyzycj2() {
		return zyzycj2;
	}

	public void setZyzycj2(String zyzycj2) {
		this.zyzycj2 = zyzycj2;
	}

	public String getKhxxs() {
		return khxxs;
	}

	public void setKhxxs(String khxxs) {
		this.khxxs = khxxs;
	}

	public String getTccqm() {
		return tccqm;
	}

	public void setTccqm(String tccqm) {
		this.tccqm = tccqm;
	}

	public String getZyjcsb1() {
		return zyjcsb1;
	}

	public void setZyjcsb1(String zyjcsb1) {
		this.zyjcsb1 = zyjcsb1;
	}

	public String getZyjcsb2() {
		return zyjcsb2;
	}

	public void setZyjcsb2(String zyjcsb2) {
		this.zyjcsb2 = zyjcsb2;
	}

	public String getYwjds() {
		return ywjds;
	}

	public void setYwjds(String ywjds) {
		this.ywjds = ywjds;
	}

	/**
	 * Field placement does not matter in Java, so these four behave exactly like the six declared
	 * at the top.
	 */
	private String khxxs,zyjcsb1,zyjcsb2,ywjds;

}
