/*
 * One leg of a transit route (walk, bus, subway, start or finish), written and read in a versioned
 * binary layout after the RouteSegment fields. fromStream reads a leading int that is either a
 * version of 5000 or more followed by the type, or, in older data, the type itself. Exits, tips,
 * ranges and transfer data follow only from 5000, and the station list only from 5001. toStream
 * always writes the 5001 layout, so its output reads back through the newest branches.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class BusRouteSegment extends RouteSegment{
	public static final int WALK = 0;
	public static final int BUS = 1;
	public static final int SUBWAY = 2;
	public static final int FINISH = 3;
	public static final int START = 4;
	
	private static final int MIN_VERSION = 5000;
	private static final int VERSION = 5001;
	public int type;
	public int distance;
	public String name = "";
	public String direction = "";
	public String on = "";
	public String off = "";
	public int stopNum;
	public String walkDirection = "";
	public int time;
	public Exit onExit;
	public Exit offExit;
	public String options = "";
	public ArrayList<Tip> tips;
	//internal transfer
	public Range above;
	public Range under;
	public boolean isTransferInternal;	
	public int exitDistance;
	public String to;
	
	public ArrayList<Poi> stations;
	
	public void fromStream(DataInputStream in) throws Exception {
		super.fromStream(in);
		int version = in.readInt();
		// The type constants run from 0 to 4, so any value of at least 5000 marks versioned data.
		// For example, 5001 means the type is read next, while 2 is taken directly as SUBWAY.
		if(version>=MIN_VERSION){
			type = in.readInt();
		}else{
			type = version;
		}
		name = FileOperateUtil.readShortString(in);
		// The name is stored as "name/options". For "K1/express", name becomes "K1" and options
		// becomes "express". A slash at index 0 gives an empty name.
		if(name.indexOf('/')>=0){
			int idx = name.indexOf('/');
			options = name.substring(idx+1);
			name = name.substring(0,idx);
		}
		direction = FileOperateUtil.readShortString(in);
		on = FileOperateUtil.readShortString(in);
		off = FileOperateUtil.readShortString(in);
		stopNum = in.readInt();
		walkDirection = FileOperateUtil.readShortString(in);
		distance = in.readInt();
		time = in.readInt();
		if(version>=MIN_VERSION){
			onExit = (Exit)FileOperateUtil.fromStream(in, new Exit());
			offExit = (Exit)FileOperateUtil.fromStream(in, new Exit());
			tips = Tip.tipsFromStream(in);
			above = (Range)FileOperateUtil.fromStream(in, new Range());
			under = (Range)FileOperateUtil.fromStream(in, new Range());
			isTransferInternal = in.readBoolean();
			exitDistance = in.readInt();
			to = FileOperateUtil.readShortString(in);
		}

		// Only the 5001 layout carries a station count, and a count of zero leaves stations null.
		if(version>=VERSION){
			int size = in.readInt();
			if(size>0){
				stations = new ArrayList<Poi>(size);
				for(int i=0;i<size;i++){
					Poi station = new Poi();
					station.fromStream(in);
					stations.add(station);
				}
			}
		}
	}
	
	public void toStream(DataOutputStream out) throws Exception {
		super.toStream(out);
		out.writeInt(VERSION);
		out.writeInt(type);
		// Name and options are joined with a slash so fromStream can split them again. Empty
		// options give "K1/", which reads back as name "K1" and empty options.
		FileOperateUtil.writeShortString(out, name+"/"+options);
		FileOperateUtil.writeShortString(out, direction);
		FileOperateUtil.writeShortString(out, on);
		FileOperateUtil.writeShortString(out, off);
		out.writeInt(stopNum);
		FileOperateUtil.writeShortString(out, walkDirection);
		out.writeInt(distance);
		out.writeInt(time);
		FileOperateUtil.toStream(out, onExit);
		FileOperateUtil.toStream(out, offExit);
		Tip.tipsToStream(out, tips);
		FileOperateUtil.toStream(out, above);
		FileOperateUtil.toStream(out, under);
		out.writeBoolean(isTransferInternal);
		out.writeInt(exitDistance);
		FileOperateUtil.writeShortString(out, to);
		
		// A null station list is written as count zero and so reads back as null.
		int size = stations==null?0:stations.size();
		out.writeInt(size);
		for(int i=0;i<size;i++){
			stations.get(i).toStream(out);
		}
	}
	
	@Override
	public boolean equals(Object o) {
		// Anything that is not a BusRouteSegment is left to RouteSegment.equals.
		if(o==null || !(o instanceof BusRouteSegment)){
			return super.equals(o);
		}
		BusRouteSegment rs = (BusRouteSegment)o;
		// Exits, tips, ranges, transfer data and stations are not compared.
		boolean isEqual = (rs.type == type 
						&& rs.distance == distance
						&& rs.name.equals(name)
						&& rs.off.equals(off)
						&& rs.on.equals(on)
						&& rs.startNum == startNum
						&& rs.stopNum == stopNum
						&& rs.time == time
						&& rs.walkDirection.equals(walkDirection)
						);
		return isEqual;
	}
	
}
