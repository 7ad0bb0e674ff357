package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Page content keyed by url; nothing here keeps url unique.
 */
@Table(name = "web_cache")
public class WebCache {
	private int id;
	private String url;
	private String content;

	public String getContent() {
		return content;
	}

	public WebCache setContent(String content) {
		this.content = content;
		return this;
	}

	public int getId() {
		return id;
	}

	public WebCache setId(int id) {
		this.id = id;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public WebCache setUrl(String url) {
		this.url = url;
		return this;
	}
}
