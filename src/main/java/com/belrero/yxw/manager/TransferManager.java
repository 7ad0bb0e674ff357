/*
 * Holds one selected route plan, plus a deprecated TransferPlan line, in a lazily created
 * process-wide instance, so that one part of the app can set a plan and another can read it. The
 * setters return the instance so calls can be chained.
 */
package com.belrero.yxw.manager;

import com.belrero.yxw.bean.RoutePlans;
import com.belrero.yxw.bean.TransferPlan;

public class TransferManager {
	@Deprecated
	private TransferPlan.LineType.Line line;
	private RoutePlans.RoutePlan plan;
	private static TransferManager transferManager;

	public RoutePlans.RoutePlan getPlan() {
		return plan;
	}

	public TransferManager setPlan(RoutePlans.RoutePlan plan) {
		this.plan = plan;
		return this;
	}

	@Deprecated
	public TransferPlan.LineType.Line getLine() {
		return line;
	}
	
	@Deprecated
	public TransferManager setLine(TransferPlan.LineType.Line line) {
		this.line = line;
		return this;
	}

	private TransferManager() {
	}
	
	public static TransferManager getInstance(){
		if(transferManager==null){
			transferManager = new TransferManager();
		}
		return transferManager;
	}
}
