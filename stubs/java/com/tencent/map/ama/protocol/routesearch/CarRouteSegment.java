// Stand-in for a JCE struct of Tencent's map protocol (not served): one step of a car route.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class CarRouteSegment extends JceStruct {
	public String accessorialInfo = "";
	public String action = "";
	public String direction = "";
	public String roadName = "";
	public String textInfo = "";
	public int action_length = 0;
	public int coorStart = 0;
	public int enter_action = 0;
	public int fee = 0;
	public int form_id = 0;
	public int grade_id = 0;
	public int intersection = 0;
	public int limheight = 0;
	public int limspeed = 0;
	public int maxlanes = 0;
	public int minlanes = 0;
	public int prev_inter_dist = 0;
	public int roadLength = 0;
	public ArrayList<BR> vBrs = null;
	public ArrayList<KP> vKps = null;
	public ArrayList<Light> vLights = null;
	public ArrayList<Park> vParks = null;
	public ArrayList<SP> vSps = null;
	public ArrayList<Tip> vTips = null;

	static final ArrayList<BR> cache_vBrs = new ArrayList<BR>();
	static {
		cache_vBrs.add(new BR());
	}
	static final ArrayList<KP> cache_vKps = new ArrayList<KP>();
	static {
		cache_vKps.add(new KP());
	}
	static final ArrayList<Light> cache_vLights = new ArrayList<Light>();
	static {
		cache_vLights.add(new Light());
	}
	static final ArrayList<Park> cache_vParks = new ArrayList<Park>();
	static {
		cache_vParks.add(new Park());
	}
	static final ArrayList<SP> cache_vSps = new ArrayList<SP>();
	static {
		cache_vSps.add(new SP());
	}
	static final ArrayList<Tip> cache_vTips = new ArrayList<Tip>();
	static {
		cache_vTips.add(new Tip());
	}

	@Override
	public void writeTo(JceOutputStream os) {
		if (accessorialInfo != null) {
			os.write(accessorialInfo, 0);
		}
		if (action != null) {
			os.write(action, 1);
		}
		if (direction != null) {
			os.write(direction, 2);
		}
		if (roadName != null) {
			os.write(roadName, 3);
		}
		if (textInfo != null) {
			os.write(textInfo, 4);
		}
		os.write(action_length, 5);
		os.write(coorStart, 6);
		os.write(enter_action, 7);
		os.write(fee, 8);
		os.write(form_id, 9);
		os.write(grade_id, 10);
		os.write(intersection, 11);
		os.write(limheight, 12);
		os.write(limspeed, 13);
		os.write(maxlanes, 14);
		os.write(minlanes, 15);
		os.write(prev_inter_dist, 16);
		os.write(roadLength, 17);
		if (vBrs != null) {
			os.write(vBrs, 18);
		}
		if (vKps != null) {
			os.write(vKps, 19);
		}
		if (vLights != null) {
			os.write(vLights, 20);
		}
		if (vParks != null) {
			os.write(vParks, 21);
		}
		if (vSps != null) {
			os.write(vSps, 22);
		}
		if (vTips != null) {
			os.write(vTips, 23);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		accessorialInfo = is.read(accessorialInfo, 0, false);
		action = is.read(action, 1, false);
		direction = is.read(direction, 2, false);
		roadName = is.read(roadName, 3, false);
		textInfo = is.read(textInfo, 4, false);
		action_length = is.read(action_length, 5, false);
		coorStart = is.read(coorStart, 6, false);
		enter_action = is.read(enter_action, 7, false);
		fee = is.read(fee, 8, false);
		form_id = is.read(form_id, 9, false);
		grade_id = is.read(grade_id, 10, false);
		intersection = is.read(intersection, 11, false);
		limheight = is.read(limheight, 12, false);
		limspeed = is.read(limspeed, 13, false);
		maxlanes = is.read(maxlanes, 14, false);
		minlanes = is.read(minlanes, 15, false);
		prev_inter_dist = is.read(prev_inter_dist, 16, false);
		roadLength = is.read(roadLength, 17, false);
		vBrs = (ArrayList<BR>) is.read(cache_vBrs, 18, false);
		vKps = (ArrayList<KP>) is.read(cache_vKps, 19, false);
		vLights = (ArrayList<Light>) is.read(cache_vLights, 20, false);
		vParks = (ArrayList<Park>) is.read(cache_vParks, 21, false);
		vSps = (ArrayList<SP>) is.read(cache_vSps, 22, false);
		vTips = (ArrayList<Tip>) is.read(cache_vTips, 23, false);
	}
}
