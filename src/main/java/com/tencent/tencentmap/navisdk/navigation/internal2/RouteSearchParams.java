/*
 * Keeps one shared set of route search parameters: start and end Poi objects, how each was chosen
 * (MY_LOCATION, INPUT, CONFIRM or POINT_ON_MAP), their cities, the route type and the avoidance
 * options. getInstance creates the object on first call, and destroy drops it so the next
 * getInstance starts from empty POIs. Methods taking a Poi store a copy, so later edits by the
 * caller do not reach these parameters. copyOne produces a detached snapshot.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public class RouteSearchParams extends RouteSearchParam {
    public static final int MY_LOCATION = 0;
	public static final int INPUT = 1;
	public static final int CONFIRM = 2;
	public static final int POINT_ON_MAP = 3;
	
	private int fromType = INPUT; //起点类型
    private int toType = INPUT;
    
    private String fromCity = "";
    private String toCity = "";

    //路线搜索参数
    private static RouteSearchParams INSTANCE;
    private int type; //算路类型，驾车/公交/步行
    public int roadId = 0;
    public boolean avoidTolls;
	public boolean avoidHighway;
	
	//回航距离
	public int fenceRadius;

    /**
     * from and to start as empty Poi objects so the setters that write their fields have targets.
     */
    private RouteSearchParams() {
        from = new Poi();
        to = new Poi();
        city = "";
    }
    
    public static RouteSearchParams getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RouteSearchParams();
        }
        return INSTANCE;
    }
    
    /**
     * Edits the existing from and to objects in place. Their point, poiType and navInfo are left
     * as they were, and the start gets the fixed my-location label.
     */
    public void setFromMyLocationToAnywhere() {
        fromType = MY_LOCATION;
        from.name = "我的位置";
        from.addr = "";
        from.uid = "";
        fromCity = "";

        toType = INPUT;
        to.name = "";
        to.addr = "";
        to.uid = "";
        toCity = "";
    }

    /**
     * With clearToInfo false, the previous destination and its type stay unchanged.
     */
    public void setFromMyLocationToAnywhereOrLastPlace(boolean clearToInfo) {
        fromType = MY_LOCATION;
        from.name = "我的位置";
        from.addr = "";
        from.uid = "";
        fromCity = "";
        if (clearToInfo) {
            toType = INPUT;
            to.name = "";
            to.addr = "";
            to.uid = "";
            toCity = "";
        }
    }
    
    public void setFromMyLocationToSomeWhere(Poi toPoi) {
        fromType = MY_LOCATION;
        from.name = "我的位置";
        from.addr = "";
        from.uid = "";
        fromCity = "";
        this.changeToInfo(CONFIRM, toPoi);
    }

    public void setFromSomeWhereToAnywhere(Poi fromPoi) {
        changeFromInfo(CONFIRM, fromPoi);
        toType = INPUT;
        to.name = "";
        to.addr = "";
        to.uid = "";
        toCity = "";
    }

    public void setFromSomeWhereToSomeWhere(Poi f, Poi t) {
        changeFromInfo(CONFIRM, f);
        changeToInfo(CONFIRM, t);
    }

    /**
     * Swaps the objects, types and cities together, so each endpoint keeps the type it was chosen
     * with.
     */
    public void exchangeFromAndTo() {
        int tempFromType = fromType;
        fromType = toType;
        toType = tempFromType;

        String tempFromCity = fromCity;
        fromCity = toCity;
        toCity = tempFromCity;

        Poi tempFrom = from;
        from = to;
        to = tempFrom;
    }

    /**
     * Changes only name and addr on the current from object. uid and point stay from the earlier
     * POI.
     */
    public void changeFromInfo(int type, String name, String addr, String city) {
        fromType = type;
        from.name = name;
        from.addr = addr;
        fromCity = city;
    }

    public void changeToInfo(int type, String name, String addr, String city) {
        toType = type;
        to.name = name;
        to.addr = addr;
        toCity = city;
    }

    /**
     * A null argument makes from null. After that, methods that write from.name would throw until
     * a Poi is set again.
     */
    public void changeFromInfo(int type, Poi from) {
        fromType = type;
        fromCity = "";
        this.from = clone(from);
    }

    public void changeToInfo(int type, Poi to) {
        toType = type;
        toCity = "";
        this.to = clone(to);
    }
    
    /**
     * The threshold is 700 when type is 0 and 10 otherwise, compared strictly: with type 0, a
     * distance of 500 is too near and 700 is not. A missing endpoint or point gives false.
     */
    public boolean isTooNear() {
        boolean result = false;
        if (from != null && from.point != null && to != null && to.point != null) {
            int distance = 10;
            if (type == 0) {
                distance = 700;
            }
            if (TransformUtil.distanceBetweenPoints(from.point, to.point) < distance) {
                result = true;
            }
        }
        
        return result;
    }

    public int getFromType() {
        return this.fromType;
    }

    public void setFromType(int type) {
        this.fromType = type;
    }

    public int getToType() {
        return this.toType;
    }

    public void setToType(int type) {
        this.toType = type;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public Poi getFrom() {
        return from;
    }

    public Poi getTo() {
        return to;
    }

    public String getCurrentCity() {
        return city;
    }

    public void setCurrentCity(String currentCity) {
        this.city = currentCity;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int value) {
        feature = value;
    }

    public byte[] getLocalRequest() {
    	return null;
    }

    public String getUrl() {
        return null;
    }

    public byte[] toByteArray() {
        return null;
    }

    /**
     * Clears only the static reference. Callers holding the old object keep using it unchanged.
     */
    public void destroy() {
        INSTANCE = null;
    }

    /**
     * Copies uid, name, addr, phone, poiType, point and navInfo. point is shared with the source
     * and navInfo goes through its own clone. classes, zip, pInfo and the other fields stay at
     * their defaults.
     */
    private Poi clone(Poi src) {
        Poi des = null;
        if (src == null) {
            des = null;
        } else {
            des = new Poi();
            des.uid = src.uid;
            des.name = src.name;
            des.addr = src.addr;
            des.point = src.point;
            des.poiType = src.poiType;
            des.phone= src.phone;
            if (src.navInfo != null) {
            	des.navInfo = (PoiNavInfo) src.navInfo.clone();
            }
        }
        return des;
    }

    public void clearToAddress() {
        if (to != null) {
            to.name = "";
            to.addr = "";
        }
    }
    
    /**
     * Creates an object separate from the shared instance. from and to are copied through a JSON
     * round trip, which keeps classes, zip, pInfo and isReversed but not src or geotype. Both
     * endpoints must be non-null.
     */
    public RouteSearchParams copyOne() {
        RouteSearchParams para = new RouteSearchParams();
        para.fromType = fromType;
        para.toType = toType;
        para.fromCity = fromCity;
        para.toCity = toCity;
        para.city = city;
        para.from = Poi.fromJsonString(from.toJsonString());
        para.to = Poi.fromJsonString(to.toJsonString());
        para.type = type;
        para.feature = feature;
        para.roadId = roadId;
        para.avoidTolls = avoidTolls;
        para.avoidHighway = avoidHighway;
        para.fenceRadius = fenceRadius;
        return para;
    }
}
