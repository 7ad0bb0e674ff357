/*
 * Pairs a route plan with an int type drawn from the six constants, and keeps a deprecated older
 * line reference alongside it. Setters return this for chaining.
 */
package com.belrero.yxw.bean;

public class TransferPlanItem extends BusTransaferItem {
	@Deprecated
	private TransferPlan.LineType.Line line;
	private RoutePlans.RoutePlan plan;
	/**
	 * Defaults to 0, which is none of the constants 1 to 6.
	 */
	private int type;

	public RoutePlans.RoutePlan getPlan() {
		return plan;
	}

	public TransferPlanItem setPlan(RoutePlans.RoutePlan plan) {
		this.plan = plan;
		return this;
	}

	@Deprecated
	public TransferPlan.LineType.Line getLine() {
		return line;
	}

	@Deprecated
	public TransferPlanItem setLine(TransferPlan.LineType.Line line) {
		this.line = line;
		return this;
	}

	public int getType() {
		return type;
	}

	public TransferPlanItem setType(int type) {
		this.type = type;
		return this;
	}

	/**
	 * These static getters return compile-time constants declared further down. Declaration order
	 * does not matter for static final ints.
	 */
	public static int getMinTransfer() {
		return MIN_TRANSFER;
	}

	public static int getMinWalk() {
		return MIN_WALK;
	}

	public static int getOnlyBus() {
		return ONLY_BUS;
	}

	public static int getFaster() {
		return FASTER;
	}

	public static int getLessTransfer() {
		return LESS_TRANSFER;
	}

	public static int getLessWalk() {
		return LESS_WALK;
	}

	/** 最优方案 */
	public static final int MIN_TRANSFER = 1;
	/** 时间最短 */
	public static final int MIN_WALK = 2;
	public static final int ONLY_BUS = 3;
	/** 最快捷 */
	public static final int FASTER = 4;
	/** 少换乘 */
	public static final int LESS_TRANSFER = 5;
	/** 少步行 */
	public static final int LESS_WALK = 6;

	@Override
	public String toString() {
		// Both line and plan are printed, and either may be null.
		return "TransferPlanItem [type=" + type + ", line=" + line + ", plan="
				+ plan + "]";
	}

}
