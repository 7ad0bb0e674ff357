/*
 * Holds one bus, car or walk route (endpoints, polyline, segments, bounds and display data) and
 * saves it to, and reads it from, a binary stream. toStream writes the version marker first.
 * fromStream(in, isV1) also accepts older data that lacks the marker, by checking the first int.
 * Both directions convert coordinates between geo points and client points through TransformUtil,
 * in the same field order. equals compares route data field by field, while isSimilar compares
 * type, feature, endpoints within a range and segments.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.tencentmap.navisdk.navigation.internal2.BusRouteSegment;
import com.tencent.tencentmap.navisdk.navigation.internal2.CarRouteSegment;
import com.tencent.tencentmap.navisdk.navigation.internal2.FileOperateUtil;
import com.tencent.tencentmap.navisdk.navigation.internal2.GeoPoint;
import com.tencent.tencentmap.navisdk.navigation.internal2.Poi;
import com.tencent.tencentmap.navisdk.navigation.internal2.RouteSegment;
import com.tencent.tencentmap.navisdk.navigation.internal2.SegmentLayer;
import com.tencent.tencentmap.navisdk.navigation.internal2.Storable;
import com.tencent.tencentmap.navisdk.navigation.internal2.TransformUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class Route implements Storable{

	/**
	 * Feature codes overlap across route kinds (bus 0 and car 0 both mean time-first), so a
	 * feature value only has meaning together with type.
	 */
	public final static int BUS_FEATURE_TIME_GOOD = 0;
	public final static int BUS_FEATURE_DISTANCE_GOOD = 1;
	public final static int BUS_FEATURE_WALK_GOOD = 2;
	public final static int BUS_FEATURE_SUGGESTION = 3;
	public final static int BUS_FEATURE_NO_SUBWAY = 4;
	public final static int BUS_FEATURE_SUBWAY_FIRST = 5;

	public final static int CAR_FEATURE_TIME_GOOD = 0;
	public final static int CAR_FEATURE_FEE_GOOD = 1;
	public final static int CAR_FEATURE_DISTANCE_GOOD = 2;
	public final static int CAR_FEATURE_REALTIME_GOOD = 3;
	public final static int WALK_FEATURE = 0;

	public final static int ROUTE_TYPE_BUS = 0;
	public final static int ROUTE_TYPE_CAR = 1;
	public final static int ROUTE_TYPE_WALK = 2;

//路线推荐：0.无 1 最快路线，2，换乘最少 3,步行最少
	public final static int RECOMMEND_TYPE_NONE = 0;
	public final static int RECOMMEND_TYPE_TIME = 1;
	public final static int RECOMMEND_TYPE_TRANSFER = 2;
	public final static int RECOMMEND_TYPE_WALK = 3;

	public final static int TRAFFIC_LIGHT = 0;
	public final static int TRAFFIC_HEAVY = 1;
	public final static int TRAFFIC_BLOCK = 2;

	/**
	 * Marker looked for inside extensionData; when present, a detail block of points and tagged
	 * segments follows extensionData in the stream.
	 */
	private final static String EXTENSION_HAS_DETAIL_SEGMENTS = "H_D";

	/**
	 * Written as the first int of every saved route; a reader that sees 100 there treats it as
	 * this marker, because route types are 0 to 2.
	 */
	private final int VERSION = 100;

	public int type;
	public Poi from;
	public Poi to;
	public int feature;
	public int time = 0;
	public String description = "";
	public int distance;
	public String distanceInfo = "";
	public boolean withTraffic = false;
	public int light = 0;
	public int crosswalk = 0;
	public int overpass = 0;
	public int underpass = 0;
	public ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	public ArrayList<RouteSegment> segments = new ArrayList<RouteSegment>();
	/**
	 * Bounds in microdegrees (degrees × 1E6); they start inverted, with left at Integer.MAX_VALUE
	 * and right at Integer.MIN_VALUE.
	 */
	public Rect br = new Rect(Integer.MAX_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MAX_VALUE);
	public boolean isFromStore = false;
	public boolean isStillInStore = false;
	public String saveName = "";
	public String extensionData = "";
	/**
	 * Stays null unless a stream with the detail marker was read or the lists were set by a
	 * caller; hasDetailSegments treats null and empty alike.
	 */
	public ArrayList<RouteSegment> detailSegments = null;
	public ArrayList<GeoPoint> detailPoints = null;
	public ArrayList<Integer> trafficIndexList = new ArrayList<Integer>();
	public int trafficOverview = -1;
	public boolean isLocal = false;//是否是本地保存的路线

	public String[] keyRoads;//关键路名
	
	//路线推荐类型
	public int recommendType;
	//路线数据
	public byte[] routeData; 	
	//路线图层数据
	public ArrayList<SegmentLayer> segmentLayers;
	
	private String mRouteId;

	
	/**
	 * toStream uses this to decide whether extensionData is replaced with the detail marker.
	 */
	public boolean hasDetailSegments(){
		return detailSegments != null && !detailSegments.isEmpty();
	}
	
	/**
	 * The Storable overload consumes no bytes; reading goes through fromStream(in, isV1).
	 */
	@Override
	public void fromStream(DataInputStream in) throws Exception{
		
	}
		
	/**
	 * Reads fields in the same order toStream writes them and appends to points and segments, so
	 * any entries already in those lists are kept. isV1 only affects car segments, which then use
	 * fromStreamV1.
	 */
	public void fromStream(DataInputStream in, boolean isV1) throws Exception{
		
		int version = 0;
		
		//带版本号的数据以版本号开头，旧数据直接以路线类型开头
		type = in.readInt();
		// Example: a stream starting 100, 1 gives version 100 and type car, while a stream
		// starting 1 gives version 0 and type car.
		if(type == VERSION){
			version = type;
			type = in.readInt();
		}

		from = new Poi();
		from.name = FileOperateUtil.readShortString(in);
		to = new Poi();
		to.name = FileOperateUtil.readShortString(in);
		from.addr = FileOperateUtil.readShortString(in);
		to.addr = FileOperateUtil.readShortString(in);
		// Each point is two ints, client x then client y, turned back into a GeoPoint.
		from.point = TransformUtil.clientPointToGeoPoint(in.readInt(),in.readInt());
		to.point = TransformUtil.clientPointToGeoPoint(in.readInt(),in.readInt());
		feature = in.readInt();
		time = in.readInt();
		description = FileOperateUtil.readShortString(in);
		distance = in.readInt();
		distanceInfo = FileOperateUtil.readShortString(in);
        
		int pSize = in.readInt();
		for(int i=0;i<pSize;i++){
			GeoPoint p = TransformUtil.clientPointToGeoPoint(in.readInt(),in.readInt());
			points.add(p);
		}
		
		int sSize = in.readInt();
		RouteSegment s = null;
        CarRouteSegment preSegment = null;
		for(int i=0;i<sSize;i++){
			// Only bus (0) and car (1) create segment objects; for other types s stays null and
			// nothing is added.
			switch(type)
	        {
	            case 0: 
	                s = new BusRouteSegment();
	                s.fromStream(in);
	                break;
	            case 1: 
	                s = new CarRouteSegment();
	                if(isV1)
	                    ((CarRouteSegment)s).fromStreamV1(in);
	                else
	                    s.fromStream(in);
	                // Each car segment's entranceAction is taken from the previous segment's
	                // exitAction; the first segment keeps whatever it read.
	                if(preSegment != null)
	                    ((CarRouteSegment)s).entranceAction = preSegment.exitAction;
	                preSegment = (CarRouteSegment)s;
	                break;
	        }
			
			if(s != null)
				segments.add(s);
		}
		
		// Client coordinates become degrees, are scaled by 1E6 and truncated to int, e.g.
		// 116.397128 becomes 116397128.
		br.left = (int)(TransformUtil.clientX2Longitude(in.readInt()) * 1E6);
		br.top = (int)(TransformUtil.clientY2Latitude(in.readInt()) * 1E6);
		br.right = (int)(TransformUtil.clientX2Longitude(in.readInt()) * 1E6);
		br.bottom = (int)(TransformUtil.clientY2Latitude(in.readInt()) * 1E6);

		// Unversioned data carries a boolean and two ints here that have no field in this class.
		if(version == 0){
            //旧格式中的多余字段，读出后丢弃
            in.readBoolean();
            in.readInt();
            in.readInt();
		}

		saveName = FileOperateUtil.readShortString(in);
		
		extensionData = FileOperateUtil.readShortString(in);
		
		// Uses contains, so the marker is found even inside longer extension text.
		if(extensionData != null && extensionData.contains(EXTENSION_HAS_DETAIL_SEGMENTS)){
			detailPoints = new ArrayList<GeoPoint>();
			pSize = in.readInt();
			for(int i=0;i<pSize;i++){
				GeoPoint p = TransformUtil.clientPointToGeoPoint(in.readInt(),in.readInt());
				detailPoints.add(p);
			}
			
			detailSegments = new ArrayList<RouteSegment>();
			sSize = in.readInt();
			s = null;
			for(int i=0;i<sSize;i++){
				
				// A single-byte tag comes before each detail segment; only tag 0 (bus) builds an
				// object.
				int sType = in.read();
				switch(sType)
		        {
		            case 0: 
		                s = new BusRouteSegment();
		                s.fromStream(in);
		                break;
		            default:
		            	s = null;
		        }
				
				if(s != null)
					detailSegments.add(s);
			}
		}
		
		// Key roads, segment layers and recommendType exist only in versioned data; a count of 0
		// leaves keyRoads and segmentLayers untouched.
		if(version == VERSION){
			int size = in.readInt();
			if(size > 0){
				keyRoads = new String[size];
				for(int i=0;i<size;i++){
					keyRoads[i] = FileOperateUtil.readShortString(in);
				}		
			}
			
			size = in.readInt();
			if(size > 0){
				segmentLayers = new ArrayList<SegmentLayer>(size);
				for(int i=0;i<size;i++){
					SegmentLayer layer = new SegmentLayer();
					layer.fromStream(in);
					segmentLayers.add(layer);
				}
			}
		
			recommendType = in.readInt();
		}
	}

	@Override
	public void toStream(DataOutputStream out) throws Exception{
		// Output always carries the marker, so data written here is read back along the versioned
		// path.
		out.writeInt(VERSION);
		
		out.writeInt(type);
		
		FileOperateUtil.writeShortString(out, from.name);
		FileOperateUtil.writeShortString(out, to.name);
		FileOperateUtil.writeShortString(out, from.addr);
		FileOperateUtil.writeShortString(out, to.addr);
		Point fromPoint = TransformUtil.geoPointToClientPoint(from.point);
		out.writeInt(fromPoint.x);
		out.writeInt(fromPoint.y);
		Point toPoint = TransformUtil.geoPointToClientPoint(to.point);
		out.writeInt(toPoint.x);
		out.writeInt(toPoint.y);
		
		out.writeInt(feature);
		out.writeInt(time);
		FileOperateUtil.writeShortString(out, description);
		out.writeInt(distance);
		FileOperateUtil.writeShortString(out, distanceInfo);
		
        out.writeInt(points.size());
        for (int i = 0; i < points.size(); i++) {
        	GeoPoint p = points.get(i);
			Point clientPoint = TransformUtil.geoPointToClientPoint(p);
			out.writeInt(clientPoint.x);
			out.writeInt(clientPoint.y);
		}
		
        out.writeInt(segments.size());
        for (int i = 0; i < segments.size(); i++) {
        	RouteSegment s = segments.get(i);
			s.toStream(out);
		}
		
		// Inverse of the read: microdegrees are divided by 1E6 back to degrees before conversion
		// to client coordinates.
		out.writeInt(TransformUtil.longitude2ClientX(br.left/1E6));
		out.writeInt(TransformUtil.latitude2ClientY(br.top/1E6));
		out.writeInt(TransformUtil.longitude2ClientX(br.right/1E6));
		out.writeInt(TransformUtil.latitude2ClientY(br.bottom/1E6));

		FileOperateUtil.writeShortString(out, saveName);
		
		// When detail segments exist, any previous extensionData text is replaced by the marker
		// alone.
		if(hasDetailSegments()){
			extensionData = EXTENSION_HAS_DETAIL_SEGMENTS;
		}
		
		FileOperateUtil.writeShortString(out, extensionData);
		
		if(extensionData != null && extensionData.contains(EXTENSION_HAS_DETAIL_SEGMENTS)){
			out.writeInt(detailPoints.size());
			for(GeoPoint p:detailPoints){
				Point clientPoint = TransformUtil.geoPointToClientPoint(p);
				out.writeInt(clientPoint.x);
				out.writeInt(clientPoint.y);
			}
			
			// Each bus entry is written with tag byte 0, which matches the tag the reader checks.
			out.writeInt(detailSegments.size());
			for(RouteSegment s:detailSegments){
				if(s instanceof BusRouteSegment){
					out.write(0);
					s.toStream(out);
				}
			}
		}
		
		//关键路名
		int size = 0;
		// A null keyRoads array is written as count 0.
		size = (keyRoads == null) ? 0 : keyRoads.length;
		out.writeInt(size);
		for(int i = 0; i < size; i++)
		{
			FileOperateUtil.writeShortString(out, keyRoads[i]);
		}
		
		//路线图层数据
		size = 0;
		if(segmentLayers != null)
			size = segmentLayers.size();
		out.writeInt(size);
		for(int i = 0; i < size; i++)
		{
			segmentLayers.get(i).toStream(out);
		}		
		// Written last, matching the final read in the versioned branch.
		out.writeInt(recommendType);
	}

	@Override
	public boolean equals(Object obj) {
		// For null or a non-Route, this falls back to Object.equals, which gives false for null
		// and identity otherwise.
		if(obj == null || !(obj instanceof Route))
			return super.equals(obj);

		Route route = (Route)obj;
		// feature, bounds, saveName and extension data are not part of the comparison; endpoint
		// coordinates are compared in E6 units on top of Poi.equals.
		if(route.type != type || route.distance != distance ||
				route.distanceInfo.equals(distanceInfo) == false ||
				route.from.equals(from) == false ||
				route.from.point.getLongitudeE6() != from.point.getLongitudeE6() ||
				route.from.point.getLatitudeE6() != from.point.getLatitudeE6() ||
				route.to.equals(to) == false  ||
				route.to.point.getLongitudeE6() != to.point.getLongitudeE6() ||
				route.to.point.getLatitudeE6() != to.point.getLatitudeE6() ||
				route.time != time ||
				route.points.size() != points.size() ||
				route.description.equals(description) == false ||
				route.withTraffic != withTraffic)
					return false;

		// Point counts already matched above, so this pairwise E6 comparison stays within both
		// lists.
		for(int i=0;i<route.points.size();i++){
			if(route.points.get(i).getLongitudeE6() != points.get(i).getLongitudeE6() ||
				route.points.get(i).getLatitudeE6() != points.get(i).getLatitudeE6())
					return false;
		}

		// ArrayList.equals compares segments in order using each segment's equals.
		return route.segments.equals(segments);


	}
	
	/**
	 * Loose match: range is passed on to Poi.isNear for both endpoints. Walk routes match once
	 * type, feature and endpoints agree, and other types also need the same number of segments
	 * with each pair equal.
	 */
	public boolean isSimilar(Route another,int range){
		
		if(another == null)
			return false;
		
		boolean result = type == another.type;
		result = result && feature == another.feature;
		result = result && from.isNear(another.from, range);
		result = result && to.isNear(another.to, range);
		
		if(result){
			if(type == ROUTE_TYPE_WALK)
				return true;
		
			//判断各路段是否一致
			if(segments.size() == another.segments.size()){
				
				int size = segments.size();
				
				for(int i=0;i<size;i++){					
					if(segments.get(i).equals(another.segments.get(i)) == false)
						return false;
				}
				
				return true;
			}			
		}
		
		
		return false;
		
	}

	/**
	 * The route id is not part of the stream and is lost on save and load.
	 */
	public void setRouteId(String id) {
		mRouteId = id;
	}

	public String getRouteId() {
		return mRouteId;
	}
}
