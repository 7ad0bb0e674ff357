package com.belrero.yxw.bean;

import java.util.List;

/**
 * A repair shop's scores from its users.
 */
public class UserEvaluation {
	private String allEvaluation;
	private String price;
	private String quality;
	private String service;
	private List<AllEvaluationItem> allEvaluationItem;

	public String getAllEvaluation() {
		return allEvaluation;
	}

	public void setAllEvaluation(String allEvaluation) {
		this.allEvaluation = allEvaluation;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public List<AllEvaluationItem> getAllEvaluationItem() {
		return allEvaluationItem;
	}

	public void setAllEvaluationItem(List<AllEvaluationItem> allEvaluationItem) {
		this.allEvaluationItem = allEvaluationItem;
	}
}
