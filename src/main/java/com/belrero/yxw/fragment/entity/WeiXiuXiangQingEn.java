/*
 * Holds one repair item for a bus: the item name, its price as text, and a third text field Zhu.
 * All three are strings, and none is checked.
 */
package com.belrero.yxw.fragment.entity;

/** 
* @ClassName: WeiXiuXiangQingEn 
* @Description: TODO(公交车辆维修具体项目和价格)      
*/
public class WeiXiuXiangQingEn {	 
	private String xiangMu;//项目
	private String JiaGe;//价格
	private String Zhu;
	public WeiXiuXiangQingEn() {
		super();
	}
	//三构造函数，项目，价格，
	public WeiXiuXiangQingEn(String xiangMu, String jiaGe, String zhu) {
		super();
		this.xiangMu = xiangMu;
		// JiaGe and Zhu differ in case from the parameters jiaGe and zhu, so they are assigned
		// without this..
		JiaGe = jiaGe;
		Zhu = zhu;
	}
	public String getXiangMu() {
		return xiangMu;
	}
	public void setXiangMu(String xiangMu) {
		this.xiangMu = xiangMu;
	}
	public String getJiaGe() {
		return JiaGe;
	}
	public void setJiaGe(String jiaGe) {
		JiaGe = jiaGe;
	}
	public String getZhu() {
		return Zhu;
	}
	public void setZhu(String zhu) {
		Zhu = zhu;
	} 
}
