package com.belrero.yxw.model;

import java.util.Date;

/**
 * One post of a microblog timeline (statuses[] of the timeline reply), with the post it forwards.
 */
public class WeiBoMessageMDL {
	private User user;
	private Date created_at;
	private String text;
	private String thumbnail_pic;
	private String original_pic;
	private WeiBoMessageMDL retweeted_status;

	public static class User {
		private String name;

		public User(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public WeiBoMessageMDL(User user, Date created_at, String text, String thumbnail_pic, String original_pic,
			WeiBoMessageMDL retweeted_status) {
		this.user = user;
		this.created_at = created_at;
		this.text = text;
		this.thumbnail_pic = thumbnail_pic;
		this.original_pic = original_pic;
		this.retweeted_status = retweeted_status;
	}

	public User getUser() {
		return user;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public String getText() {
		return text;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public WeiBoMessageMDL getRetweeted_status() {
		return retweeted_status;
	}
}
