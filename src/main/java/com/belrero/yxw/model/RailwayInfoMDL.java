/*
 * Holds one train record as twelve String fields, each with a plain getter and setter. Nothing is
 * parsed, checked or converted. Each setter stores its argument as given, null included, and each
 * getter returns it unchanged. Any handling of times, distances or codes is therefore left to
 * callers.
 */
package com.belrero.yxw.model;

public class RailwayInfoMDL {
	/**
	 * The fields have no access modifier, so any class in com.belrero.yxw.model can read or write
	 * them directly and bypass the accessors.
	 */
	String distance;
	String TOSTATION;
	String SPANDAY;
	String trainID;
	String FROMSTATION;
	String TRAINTYPE;
	String address;
	String left_time;
	String arrive_time;
	String train_class;
	String span_time;
	String train_code;

	public String getTrainID() {
		return trainID;
	}

	public void setTrainID(String trainID) {
		this.trainID = trainID;
	}

	public String getFROMSTATION() {
		return FROMSTATION;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, which is why the
	 * unqualified assignment reaches the field. If the parameter is renamed to match the field
	 * exactly, the line becomes a self-assignment and the field stays unset.
	 */
	public void setFROMSTATION(String fROMSTATION) {
		FROMSTATION = fROMSTATION;
	}

	public String getSPANDAY() {
		return SPANDAY;
	}

	public void setSPANDAY(String sPANDAY) {
		SPANDAY = sPANDAY;
	}

	public String getTOSTATION() {
		return TOSTATION;
	}

	public void setTOSTATION(String tOSTATION) {
		TOSTATION = tOSTATION;
	}

	public String getTRAINTYPE() {
		return TRAINTYPE;
	}

	public void setTRAINTYPE(String tRAINTYPE) {
		TRAINTYPE = tRAINTYPE;
	}

	public String getTrain_code() {
		return train_code;
	}

	public void setTrain_code(String train_code) {
		this.train_code = train_code;
	}

	public String getTrain_class() {
		return train_class;
	}

	public void setTrain_class(String train_class) {
		this.train_class = train_class;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLeft_time() {
		return left_time;
	}

	public void setLeft_time(String left_time) {
		this.left_time = left_time;
	}

	public String getArrive_time() {
		return arrive_time;
	}

	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}

	public String getSpan_time() {
		return span_time;
	}

	public void setSpan_time(String span_time) {
		this.span_time = span_time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
