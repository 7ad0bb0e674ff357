/*
 * Holds a short description of a bus or subway line, with its string fields starting empty.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public class BriefBusLine{
	public static final int TYPE_BUS = 271021;
	public static final int TYPE_SUBWAY = 271022;
	public int type;
	public String uid="";
	public String name="";
	public String summary="";
	public String from="";
	public String to="";
	public String starttime="";
	public String endtime="";
	@Override
	public boolean equals(Object o) {
		if(o==null || !(o instanceof BriefBusLine)){
			return false;
		}
		// Two lines are equal when this one has a non-empty uid that matches the other's;
		// otherwise it falls back to identity.
		if(uid!=null && !StringUtil.isEmpty(uid) && uid.equals(((BriefBusLine)o).uid)){
			return true;
		}
		return super.equals(o);
	}
}
