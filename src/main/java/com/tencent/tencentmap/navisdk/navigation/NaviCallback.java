/*
 * Receives guidance events from the navigation manager: vehicle position and heading, spoken text,
 * arrival, leaving the route, distances, road names and turn codes.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public interface NaviCallback {
	public void onNewVehiclePostion(LatLng pos, float angel);

	public void onTextToSpeach(String tts);

	public void onArriveDestination();

	public void onOffRoute();

	public void onLeftDistanceToNextEvent(int distance,int totalDistance);

	public void onSetCurrentRoadName(String curRoadName);
	

	public void onSetNextRoadName(String nextRoadName);


	public void onTurnDirection(int direction);
}
