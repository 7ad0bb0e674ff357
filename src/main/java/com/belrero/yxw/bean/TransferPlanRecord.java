/*
 * Entity that the afinal ORM maps to the transfer_plan_reocrd table, one row per saved transit
 * transfer plan. Each row holds its endpoints, cost time, distances, line information and
 * serialized plan text. Most setters return this, so a record can be built in one chained
 * expression. setLinename and setFirstStation return void, so they end such a chain.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name is used exactly as spelled here. Changing it points the entity at a different
 * table, and rows already stored under this name are no longer read.
 */
@Table(name = "transfer_plan_reocrd")
public class TransferPlanRecord {
	/**
	 * This field has no annotation; afinal takes a field named id as the primary key by default.
	 */
	private int id;
	/**
	 * Deprecated together with its getter and setter, but still mapped to the serialize_line
	 * column, so rows already stored keep their value.
	 */
	@Deprecated
	@Property(column = "serialize_line")
	private String serializeLine;
	@Property(column = "start_point")
	private String startPoint;
	@Property(column = "end_point")
	private String endPoint;
	/**
	 * Times and distances are held as strings, so callers must parse them before any arithmetic or
	 * numeric sorting.
	 */
	@Property(column = "cost_time")
	private String costTime;
	@Property(column = "total_distance")
	private String totalDistance;
	@Property(column = "transfer_line_info")
	private String transferLineInfo;
	@Property(column = "walk_distance")
	private String walkDistance;
	@Property(column = "serialize_plan")
	private String serializePlan;
	/**
	 * Stored as an int with no column annotation; what each value means is decided by the callers
	 * that set it.
	 */
	private int type;
	
	@Property(column = "linename")
	private String linename;
	/**
	 * This column name keeps camel case, unlike the snake_case columns above, and queries must use
	 * it exactly.
	 */
	@Property(column = "firstStation")
	private String firstStation;

	public String getSerializePlan() {
		return serializePlan;
	}

	public TransferPlanRecord setSerializePlan(String serializePlan) {
		this.serializePlan = serializePlan;
		return this;
	}

	public int getId() {
		return id;
	}

	public TransferPlanRecord setId(int id) {
		this.id = id;
		return this;
	}

	@Deprecated
	public String getSerializeLine() {
		return serializeLine;
	}

	@Deprecated
	public TransferPlanRecord setSerializeLine(String serializeLine) {
		this.serializeLine = serializeLine;
		return this;
	}

	public String getCostTime() {
		return costTime;
	}

	public TransferPlanRecord setCostTime(String costTime) {
		this.costTime = costTime;
		return this;
	}

	public String getTotalDistance() {
		return totalDistance;
	}

	public TransferPlanRecord setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
		return this;
	}

	public String getTransferLineInfo() {
		return transferLineInfo;
	}

	public TransferPlanRecord setTransferLineInfo(String transferLineInfo) {
		this.transferLineInfo = transferLineInfo;
		return this;
	}

	public String getWalkDistance() {
		return walkDistance;
	}

	public TransferPlanRecord setWalkDistance(String walkDistance) {
		this.walkDistance = walkDistance;
		return this;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public TransferPlanRecord setStartPoint(String startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public TransferPlanRecord setEndPoint(String endPoint) {
		this.endPoint = endPoint;
		return this;
	}

	public int getType() {
		return type;
	}

	public TransferPlanRecord setType(int type) {
		this.type = type;
		return this;
	}

	public String getLinename() {
		return linename;
	}

	/**
	 * Returns void, unlike most setters in this class, so it cannot sit in the middle of a chain.
	 */
	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getFirstStation() {
		return firstStation;
	}

	public void setFirstStation(String firstStation) {
		this.firstStation = firstStation;
	}
}
