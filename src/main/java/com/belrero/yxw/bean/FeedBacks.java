package com.belrero.yxw.bean;

import java.util.List;

/**
 * The reply of w_feedback/getfeedback (read by Gson): a device's feedback with the replies to each.
 */
public class FeedBacks {
	private String status;
	private List<FeedBack> data;

	public String getStatus() {
		return status;
	}

	public List<FeedBack> getData() {
		return data;
	}

	public static class FeedBack {
		private String content;
		private String createtime;
		private List<FbReply> fbReply;

		public String getContent() {
			return content;
		}

		public String getCreatetime() {
			return createtime;
		}

		public List<FbReply> getFbReply() {
			return fbReply;
		}

		public static class FbReply {
			private String content;
			private String replyTime;

			public String getContent() {
				return content;
			}

			public String getReplyTime() {
				return replyTime;
			}
		}
	}
}
