/*
 * Maps one stored push record to the push_notice table of the afinal SQLite layer. The annotations
 * give the table name and store clientID under the column clientId; data holds the payload string.
 * Setters return this for chaining.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "push_notice")
public class PushNotice {

	private int id;

	@Property(column = "clientId")
	private String clientID;

	@Property(column = "data")
	private String data;

	public int getId() {
		return id;
	}

	public PushNotice setId(int id) {
		this.id = id;
		return this;
	}

	public String getData() {
		return data;
	}

	public PushNotice setData(String data) {
		this.data = data;
		return this;
	}

	public String getClientID() {
		return clientID;
	}

	public PushNotice setClientID(String clientID) {
		this.clientID = clientID;
		return this;
	}

}
