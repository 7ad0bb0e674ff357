/*
 * Holds one repair-shop entry: an int resource id, the shop name, the price as text, the address,
 * an int distance and an int star rating. No value is checked for range or null.
 */
package com.belrero.yxw.fragment.entity;

/** 
* @ClassName: QiCheWeiXiuItemEn 
* @Description: TODO(公交车辆维修一项孔家信息)      
*/
public class QiCheWeiXiuItemEn {
	/**
	 * This constructor leaves the strings null and the ints 0, so callers must fill the fields
	 * through setters.
	 */
	public QiCheWeiXiuItemEn() {
		super();
	}
	private int ResId;
	private String StoreName;//维修店的名称
	private String Price;//维修费用
	private String address;//地址
	private int dis;//与地址的距离
	private int Stars;//维修的星级
	//构造函数
	public QiCheWeiXiuItemEn(int resId, String storeName, String price,
			String address, int dis, int stars) {
		super();
		// ResId, StoreName, Price and Stars start with a capital letter, so they differ from the
		// parameters and need no this.; address and dis share their parameters' names and do need
		// it.
		ResId = resId;
		StoreName = storeName;
		Price = price;
		this.address = address;
		this.dis = dis;
		Stars = stars;
	}
	public int getResId() {
		return ResId;
	}
	public void setResId(int resId) {
		ResId = resId;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getDis() {
		return dis;
	}
	public void setDis(int dis) {
		this.dis = dis;
	}
	public int getStars() {
		return Stars;
	}
	public void setStars(int stars) {
		Stars = stars;
	}
	/**
	 * Prints all six fields in declaration order.
	 */
	@Override
	public String toString() {
		return "QiCheWeiXiuItemEn [ResId=" + ResId + ", StoreName="
				+ StoreName + ", Price=" + Price + ", address=" + address
				+ ", dis=" + dis + ", Stars=" + Stars + "]";
	} 

}
