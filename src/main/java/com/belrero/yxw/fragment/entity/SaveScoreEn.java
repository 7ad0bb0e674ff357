package com.belrero.yxw.fragment.entity;

import java.util.List;

/**
 * The reply of HttpManager.WeiXiucommitScore: the shop's score after the posted one counts.
 */
public class SaveScoreEn {
	private List<SaveScore> data;

	public List<SaveScore> getData() {
		return data;
	}

	public static class SaveScore {
		private String bussinessId;
		private String carCaptailScore;

		public String getCarCaptailScore() {
			return carCaptailScore;
		}

		@Override
		public String toString() {
			return "SaveScore [bussinessId=" + bussinessId + ", carCaptailScore=" + carCaptailScore + "]";
		}
	}
}
