/*
 * Mutable static state shared across screens: one-time load flags, the road section and user road
 * info currently selected, and lists of favourite and other road sections. Any code can reassign
 * these fields, and nothing here synchronizes access.
 */
package com.belrero.yxw.common;

import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.entity.UserRoadInfo;

import java.util.ArrayList;
import java.util.List;

public class DataCache {
	/*********** 数据库 */
	public static Boolean loadDataOnce = true;// 只加载一次数据库的标志位
	public static Boolean loadFavDataOnce = true;// 只加载一次收藏夹//URL数据的标志位
	public static CompositeSpeedRoadSec currentRoadSec = null;
	public static UserRoadInfo currentclickUserRoadInfo = null;

	/*********** 收藏路段 */
	public static String mobile = "13000000000";
	public static List<CompositeSpeedRoadSec> FAVLIST = new ArrayList<CompositeSpeedRoadSec>();
	public static List<CompositeSpeedRoadSec> ROADLIST = new ArrayList<CompositeSpeedRoadSec>();
	public static List<String> lvfavKey = new ArrayList<String>();
	public static String threadDBLock = "";
}
