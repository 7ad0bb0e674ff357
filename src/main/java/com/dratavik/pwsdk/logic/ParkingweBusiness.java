package com.dratavik.pwsdk.logic;

public class ParkingweBusiness extends AbstractBusinessManager {
	
	private static ParkingweBusiness instance;
	
	private ParkingweBusiness() {
	}
	
	public static ParkingweBusiness getBusiness() {
		if (instance == null) {
			instance = new ParkingweBusiness();
		}
		return instance;
	}

	/**
	 * @param event LogicEnum, define the function that you want to call
	 * @param parameters the parameter of the specific function
	 */
	public static void sendRequest(LogicEnum event, Object parameters, 
			RequestCallbackHandler callbackHandler) {
		// A null event is ignored and no callback runs.
		if (event == null) {
			return;
		}
		// Each call uses a fresh BusinessProduct, so handlers are never shared between requests.
		BusinessProduct product = new BusinessProduct();
		product.setCallbackHandler(callbackHandler);
		product.request(event, parameters);
	}

}
