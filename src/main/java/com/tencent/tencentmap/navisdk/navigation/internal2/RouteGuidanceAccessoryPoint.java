/*
 * Describes one guidance point along a route and packs it into a fixed 552-byte record and back.
 * toBytes and fromBytes share one layout: four ints, a 512-byte name slot, the point in server
 * coordinates, then subType, a speed slot, innerState and tunnelLen. Changing the order in one
 * method needs the same change in the other.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import android.graphics.Point;

public class RouteGuidanceAccessoryPoint {
	public int distance;
	public int roadType;
	public String name;
	public GeoPoint mapPoint = new GeoPoint();

	public int segmentIndex;  //路线顺序点
	public int type; // 0 其他 1 路口 2 红绿灯 3 高速入口
	public int subType; //上个路口对应场景
	public int speed; //白天限速,夜晚也显示白天
	public int tunnelLen;
	private int innerState;
	public int nextSapaDist;
	
	public byte[] toBytes() {
		// 4*4 + 512 + 4*6 = 552 bytes. Offsets: type 0, segmentIndex 4, roadType 8, distance 12,
		// name 16, x 528, y 532, subType 536, speed slot 540, innerState 544, tunnelLen 548.
		int len = 4 /*type*/ + 4 /*segmentIndex*/ + 4 /*! roadType*/ + 4 /*distance*/
				+ 512 /*! name*/ + 4*6 /*! mapPoint.x,mapPoint.y,subType,speed,innerState,tunnelLen*/;
		byte[] bytes = new byte[len];
		
		int offset = 0;
		System.arraycopy(MySerialize.intToBytes(type), 0, bytes, offset, 4);
		offset += 4;
		System.arraycopy(MySerialize.intToBytes(segmentIndex), 0, bytes, offset, 4);
		offset += 4;
		System.arraycopy(MySerialize.intToBytes(roadType), 0, bytes, offset, 4);
		offset += 4;
		System.arraycopy(MySerialize.intToBytes(distance), 0, bytes, offset, 4);
		offset += 4;
		
		byte[] nameByte = MySerialize.stringToBytes(name);
		// The encoded name is expected to fit in 512 bytes. Unused bytes stay zero because new
		// arrays are zero-filled, and the offset always advances by the full slot.
		System.arraycopy(nameByte, 0, bytes, offset, nameByte.length);
		offset += 512;
		
		Point p = TransformUtil.geoPointToServerPoint(mapPoint);
		
		System.arraycopy(MySerialize.intToBytes(p.x), 0, bytes, offset, 4); //! 经度
		offset += 4; 
		System.arraycopy(MySerialize.intToBytes(p.y), 0, bytes, offset, 4); //! 纬度
		offset += 4; 

		System.arraycopy(MySerialize.intToBytes(subType), 0, bytes, offset, 4);
		offset += 4;
		
		// 有下一个服务区距离时写入该距离，否则写入限速
		int s = nextSapaDist != 0 ? nextSapaDist : speed;
		
		// fromBytes reads this slot into speed. After a round trip, speed therefore holds the
		// service-area distance when one was set, and nextSapaDist is 0.
		System.arraycopy(MySerialize.intToBytes(s), 0, bytes, offset, 4);
		offset += 4;
		
		System.arraycopy(MySerialize.intToBytes(innerState), 0, bytes, offset, 4);
		offset += 4;
		
		System.arraycopy(MySerialize.intToBytes(tunnelLen), 0, bytes, offset, 4);
		
		return bytes;
	}
	
	/**
	 * Needs at least 552 bytes, or System.arraycopy throws. bytes1 is reused as scratch space,
	 * which works because each value is converted before the next copy overwrites it.
	 */
	public static RouteGuidanceAccessoryPoint fromBytes(byte[] bytes) {
		RouteGuidanceAccessoryPoint p = new RouteGuidanceAccessoryPoint();
		byte[] bytes1 = new byte[4];
		byte[] nameByte = new byte[512];
		
		int offset = 0;
		System.arraycopy(bytes, offset, bytes1, 0, 4);
		offset += 4;
		p.type = MySerialize.bytesToInt(bytes1);
		
		System.arraycopy(bytes, offset, bytes1, 0, 4);
		offset += 4;
		p.segmentIndex = MySerialize.bytesToInt(bytes1);
		
		System.arraycopy(bytes, offset, bytes1, 0, 4);
		offset += 4;
		p.roadType = MySerialize.bytesToInt(bytes1);
		
		System.arraycopy(bytes, offset, bytes1, 0, 4);
		offset += 4;
		p.distance = MySerialize.bytesToInt(bytes1);
		
		System.arraycopy(bytes, offset, nameByte, 0, nameByte.length);
		offset += 512;
		p.name = MySerialize.bytesToString(nameByte);
		
		System.arraycopy(bytes, offset, bytes1, 0, 4); //! 经度
		offset += 4; 
		int x = MySerialize.bytesToInt(bytes1);
		
		System.arraycopy(bytes, offset, bytes1, 0, 4); //! 纬度
		offset += 4; 
		int y = MySerialize.bytesToInt(bytes1);
		// Reverses the server-point conversion done in toBytes.
		p.mapPoint = TransformUtil.serverPointToGeoPoint(x, y);

		System.arraycopy(bytes, offset, bytes1, 0, 4);
		offset += 4;
		p.subType = MySerialize.bytesToInt(bytes1);
		
		System.arraycopy(bytes, offset, bytes1, 0, 4);
		offset += 4;
		p.speed = MySerialize.bytesToInt(bytes1);
		
		System.arraycopy(bytes, offset, bytes1, 0, 4);
		offset += 4;
		p.innerState = MySerialize.bytesToInt(bytes1);
		
		System.arraycopy(bytes, offset, bytes1, 0, 4);
		offset += 4;
		p.tunnelLen = MySerialize.bytesToInt(bytes1);
		
		return p;
	}
	
	public String toString() {
		return "距离:" + distance + ", 路名:" + name + ", subType:" + subType;
	}

}
