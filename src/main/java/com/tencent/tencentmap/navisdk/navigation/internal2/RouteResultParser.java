/*
 * Converts route-search responses into Route and RouteSearchResult objects from two wire forms:
 * JSON text (parseRoutes, parseCarNavRoute) and Jce-encoded packages read through
 * JceRequestManager (parseCarRoutes, parseCarNavRouteEx). Each public entry point first checks the
 * server error fields, then branches on info.type into endpoint choice lists, bus routes, driving
 * routes, walking routes or road-boundary polylines. Driving routes pass through parseCarRoute or
 * parseCarRouteEx and their segment-list helpers, and bus routes through parseBusIntervalsAndTrans
 * with parseTranWalk and parseInterval. The segment helpers append to one shared Route and read
 * route.points.size() to set each segment's start index, so segments must be built in the same
 * order their points are appended. All methods are static and keep no state between calls.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import com.tencent.map.ama.jceutil.JceRequestManager;
import com.tencent.map.ama.protocol.routesearch.BR;
import com.tencent.map.ama.protocol.routesearch.Bound;
import com.tencent.map.ama.protocol.routesearch.BusRoute;
import com.tencent.map.ama.protocol.routesearch.CarRoute;
import com.tencent.map.ama.protocol.routesearch.CarRouteRsp;
import com.tencent.map.ama.protocol.routesearch.CarSegmentLayer;
import com.tencent.map.ama.protocol.routesearch.Fee;
import com.tencent.map.ama.protocol.routesearch.GetOnOff;
import com.tencent.map.ama.protocol.routesearch.Info;
import com.tencent.map.ama.protocol.routesearch.Interval;
import com.tencent.map.ama.protocol.routesearch.IntervalContainer;
import com.tencent.map.ama.protocol.routesearch.KP;
import com.tencent.map.ama.protocol.routesearch.Light;
import com.tencent.map.ama.protocol.routesearch.Park;
import com.tencent.map.ama.protocol.routesearch.SP;
import com.tencent.map.ama.protocol.routesearch.SimplePOIResultInfo;
import com.tencent.map.ama.protocol.routesearch.Start_roads;
import com.tencent.map.ama.protocol.routesearch.Station;
import com.tencent.map.ama.protocol.routesearch.Taxi;
import com.tencent.map.ama.protocol.routesearch.Traffic;
import com.tencent.map.ama.protocol.routesearch.Tran;
import com.tencent.map.ama.protocol.routesearch.Walk;
import com.tencent.map.ama.protocol.routesearch.WalkTip;
import com.tencent.tencentmap.navisdk.navigation.Route;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteResultParser {

    /**
     * JSON keys read from the server responses. Several share a string: DISTANCE_FOR_SHORT and
     * PLACE_DISTANCE are both "dis", and ACCESSORIAL holds the same text as the private
     * ACCESSORIAL_INFO, so either constant reads the same field.
     */
    public static final String TIME = "time";
    public static final String HAS_SUBWAY = "hassub";
    public static final String CNUM = "cnum";
    public static final String LEVEL = "level";
    public static final String CNAME = "cname";
    public static final String TIPS = "tips";
    public static final String TYPE = "type";
    public static final String ERROR = "error";
    public static final String INFO = "info";
    public static final String DETAIL = "detail";
    public static final String SEGMENTLIST = "segmentList";
    public static final int SEGMENT_TYPE_BUS = 1;// 乘公交路段
    public static final String DISTANCE = "distance";
    public static final String START = "start";
    public static final String DEST = "dest";
    public static final String DIST = "dist";
    public static final String DISTANCE_FOR_SHORT = "dis";
    public static final String PLACE_DISTANCE = "dis";
    public static final String LEN = "len";
    public static final String NAME = "name";
    public static final String ADDR = "addr";
    public static final String QUERY = "query";
    public static final String POITYPE = "poitype";
    public static final String POINTX = "pointx";
    public static final String POINTY = "pointy";
    public static final String NAVTRAFFIC = "navtraffic";
    public static final String TRAFFIC_FROM = "f";
    public static final String TRAFFIC_TO = "t";
    public static final String TRAFFIC_SPEED = "s";
    public static final String TRAFFIC_COLOR = "c";
    public static final String ROADNAME = "roadName";
    public static final String ROADLENGTH = "roadLength";
    public static final String PREV_INTER_DIST = "prev_inter_dist";
    public static final String INTERSECTION = "intersection";
    public static final String NEXT_SAPA_DIST = "next_sapa_dist";
    public static final String ENTER_ACTION = "enter_action";
    public static final String FORM_ID = "form_id";
    public static final String KP = "kp";
    public static final String DRIVE_TIME = "driveTime";
    public static final String LIMHEIGHT = "limheight";
    public static final String LIMSPEED = "limspeed";
    public static final String MAXLANES = "maxlanes";
    public static final String MINLANES = "minlanes";
    public static final String GRID_ID = "grade_id";
    public static final String NONSTOP = "nonstop";
    public static final String GRADE = "grade";
    public static final String ACTION = "action";
    public static final String ACTION_LENGTH = "action_length";
    public static final String DIRECTION_TEXT = "directText";
    public static final String TEXTINFO = "textInfo";
    public static final String DIRECTION = "direction";
    public static final String PARKS = "parks";
    public static final String ROUTE = "route";
    public static final String SOUND_ID = "soundID";
    public static final String STATION_NUM = "station_num";
    public static final String SPEED = "speed";
    public static final String WALK = "walk";
    public static final String WALK_TIPS = "walk_tips";
    public static final String GETOFF = "getoff";
    public static final String TOTAL = "total";
    public static final String INTERVALS = "intervals";
    public static final String TRANS = "trans";
    public static final String WEIGHT = "weight";
    public static final String RNUM = "rnum";
    public static final String FORM = "form";
    public static final String MULTIPLE = "mt";
    public static final String COORNUM = "coorNum";
    public static final String COORSTART = "coorStart";
    public static final String COOR_NUM = "coor_num";
    public static final String COOR_START = "coor_start";
    public static final String COOR = "coor";
    public static final String COUNT = "count";
    public static final String CONDITION = "cond";
    public static final String MT_REASON = "reason";
    public static final String MT_KEY_ROADS = "key_roads";
    public static final String BR = "br";
    public static final String ROUTE_ID = "routeid";
    public static final String SEGMENT = "segment";
    /**
     * Values of info.type that choose the parsing branch. Types 21 and 14 share the choice-list
     * branch of parseRoutes, 44 and 94 are also handled by the Jce entry points, and a type not
     * listed here leaves a JSON result with only its default contents.
     */
    public static final int RETURN_TYPE_DRIVE_LIST = 21;
    public static final int RETURN_TYPE_DRIVE_RESULT_DIFF = 44;
    public static final int RETURN_TYPE_BUS_LIST = 14;
    public static final int RETURN_TYPE_BUS_RESULT = 15;
    public static final int RETURN_TYPE_NAV_BOUND = 94;//短串下载道路边界信息
    public static final String CITIES = "cities";
    public static final int RETURN_TYPE_WALK_RESULT = 75;
    public static final String TRANSFER_INTERNAL = "internal";
    public static final String FEES = "fees";
    public static final String TAXI = "taxi";
    public static final String FEE = "fee";
    public static final String NIGHTTIME = "night_time";
    public static final String UID = "uid";
    public static final String UNITFEE = "unit_fee";
    public static final String STARTFEE = "start_fee";
    public static final String TRAFFIC = "traffic";
    public static final String ACCESSORIAL = "accessorialInfo";
    public static final String EXIT = "exit";
    public static final String EXIT_DISTANCE = "exitdist";
    public static final String BEGIN = "begin";
    public static final String END = "end";
    public static final String BOUNDS = "bounds";
    public static final String COORS = "coors";
    public static final String TYPE_WEIGHT = "typeWeight";
    public static final String MSG = "msg";
    public static final String UNDER = "under";
    public static final String ABOVE = "above";
    public static final String GETON = "geton";
    public static final String TO = "to";

    /**
     * Keys used by the navigation and boundary parsers; COMMON_BOUNDS and COMMON_COORS repeat the
     * strings of the public BOUNDS and COORS.
     */
    private static final String ACCESSORIAL_INFO = "accessorialInfo";
    private static final String TIME_NAV = "traffictime";
    private static final String COMMON = "common";
    private static final String COMMON_BOUNDS = "bounds";
    private static final String COMMON_COORS = "coors";
    private static final String START_ROADS = "start_roads";

    private static final int LAT_LON_COOR_DIVISOR = 1000000;
    private static final int MERCATOR_COOR_DIVISOR = 100;

    // 服务端返回的关键点类型
    private static final int TYPE_SEATING_AREA = 2;
    /**
     * Together with TYPE_SEATING_AREA above, these equal the tips_type case labels 2, 4, 5, 6, 7
     * and 8 in the switches of parseNavInfo and parseNavInfoEx, which write the literal numbers
     * instead of naming these constants.
     */
    private static final int TYPE_CAMERA = 4;
    private static final int TYPE_TOLL_STATION = 5;
    private static final int TYPE_JUNCTION = 6;
    private static final int TYPE_TUNNEL_ENTRANCE = 7;
    private static final int TYPE_FORCE_GUIDANCE = 8;

    /**
     * Eight labels looked up by a walk's direction code in both parseTranWalk overloads; the code
     * must lie in 0 to 7, otherwise the array lookup throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] WALK_DIRECTION = new String[] {
            "\u4e1c", "\u4e1c\u5317", "\u5317", "\u897f\u5317", "\u897f", "\u897f\u5357", "\u5357", "\u4e1c\u5357"
    };

    /**
     * Decodes the raw body as text and hands it to the String overload. Null and zero-length input
     * are both reported as JSONException, so callers see the same exception type as for malformed
     * JSON; the IOException can only come from the charset lookup, because new String with a
     * charset name throws UnsupportedEncodingException when the name is unknown.
     */
    public static RouteSearchResult parseRoutes(byte[] data, int searchFeature, RouteSearchParam searchParams)
            throws IOException, JSONException {
        if (data == null) {
            throw new JSONException("Empty data returned!");
        }
        if (data.length == 0) {
            throw new JSONException("Empty data returned!");
        }
        // The charset is fixed to GBK on this path, whereas parseCarNavRoute takes its charset
        // from the caller.
        String dataStr = new String(data, "GBK");
        return parseRoutes(dataStr, searchFeature, searchParams);
    }

    /**
     * Jce counterpart of the driving and boundary branches of parseRoutes. The package is unpacked
     * with codingType and accepted only when readResponse returned 0, iErrNo is 0, info is present
     * and info.error is 0; any other case throws. Type 44 yields one Route per vCarRoute entry and
     * type 94 yields road bounds, and every other type throws. Unlike the JSON path, an entry
     * without segments is not skipped: parseCarRouteEx throws and the whole parse fails.
     */
    public static RouteSearchResult parseCarRoutes(byte[] data, String codingType, CarRoutePlanSearchParam searchParams)
            throws Exception {
        if (data == null || data.length == 0) {
            throw new Exception("Empty data returned!");
        }

        com.tencent.map.ama.protocol.sosomap.Package pkg = JceRequestManager.getPackage(data, codingType);
        CarRouteRsp rsp = new CarRouteRsp();
        int ret = JceRequestManager.readResponse(pkg, rsp, codingType);
        if (ret == 0 && rsp.iErrNo == 0 && rsp.info != null && rsp.info.error == 0) {
            int resultType = rsp.info.type;//验证返回的是驾车结果还是 导航路况下载
            RouteSearchResult result = new RouteSearchResult();
            if (resultType == RETURN_TYPE_DRIVE_RESULT_DIFF) {
                result.type = 2;
                // An empty or missing vCarRoute is an error for this type. The endpoints are
                // resolved once, so every route in the list shares the same from and to Poi
                // objects, and each falls back to the searchParams Poi when the Jce endpoint
                // cannot be read.
                if (rsp.vCarRoute != null && rsp.vCarRoute.size() > 0) {
                    // 获得起点终点
                    Poi from = parseFromOrToEx(rsp.info.start, START, searchParams);
                    Poi to = parseFromOrToEx(rsp.info.dest, DEST, searchParams);
                    // 遍历所有路线
                    int len = rsp.vCarRoute.size();
                    result.routes = new ArrayList<Route>(len);
                    for (int i = 0; i < len; i++) {
                        Route route = new Route();
                        route.type = 1;
                        route.from = from;
                        route.to = to;
                        // The feature comes from the search parameters here, while the JSON path
                        // takes it from its searchFeature argument.
                        route.feature = searchParams.feature;
                        parseCarRouteEx(rsp.vCarRoute.get(i), route);
                        if (route != null) {
                            result.routes.add(route);
                        }
                    }

                    // 解析出租车信息
                    result.taxiInfo = parseTaxiEx(rsp.info, 2);
                } else {
                    throw new JSONException("There is no routes list or the routes list is empty.");
                }
            } else if (resultType == RETURN_TYPE_NAV_BOUND) {
                result.type = 7;
                // start_roads is optional on this path: when it is absent, result.roadBounds is
                // never assigned. parseCarNavRouteEx instead always calls parseBoundInfoEx, which
                // returns null for a missing value.
                if (rsp.start_roads != null) {
                    result.roadBounds = parseBoundInfoEx(rsp.start_roads);
                }
            } else {
                // 查询出错，其它错误
                throw new Exception("not supported, result type is" + rsp.info.type);
            }
            return result;
        } else {
            throw new Exception("Search error in server!");
        }
    }

    /**
     * Parses one JSON search response. info and its error and type fields are required, because
     * getJSONObject and getInt throw JSONException when a key is absent, and a nonzero error
     * aborts with JSONException. The branch is chosen by info.type; a type that matches no branch
     * returns a result that has only its defaults.
     */
    public static RouteSearchResult parseRoutes(String dataStr, int searchFeature, RouteSearchParam searchParams)
            throws JSONException {
        JSONObject jo = new JSONObject(dataStr);
        JSONObject info = jo.getJSONObject(INFO);

        RouteSearchResult result = new RouteSearchResult();

        if (info.getInt(ERROR) != 0) {
            throw new JSONException("Search error in server!");
        }
        int resultType = info.getInt(TYPE);
        // Choice lists: each endpoint either becomes one choice copied from the search parameters,
        // when the caller already supplied a point, or is filled from the server's candidate array
        // under detail.start or detail.dest.
        if (resultType == RETURN_TYPE_DRIVE_LIST || resultType == RETURN_TYPE_BUS_LIST) {
            // 起点终点中有多个choice
            result.type = 0;
            JSONObject detail = jo.getJSONObject(DETAIL);
            // A known start point bypasses the server's candidates for that side, and the detail
            // array for it is never read.
            if (searchParams.from.point != null) {
                result.fromChoices = new ArrayList<RouteEndChoice>(1);
                RouteEndChoice choice = new RouteEndChoice();
                choice.name = searchParams.from.name;
                choice.point = searchParams.from.point;
                choice.uid = searchParams.from.uid;
                choice.poiType = searchParams.from.poiType;
                result.fromChoices.add(choice);
            } else {
                // getJSONArray throws when the key is missing, so an endpoint without a point and
                // without a candidate array fails the whole parse. An empty array leaves
                // fromChoices unassigned.
                JSONArray froms = detail.getJSONArray(START);
                if (froms != null) {
                    int len = froms.length();
                    if (len > 0) {
                        result.fromChoices = new ArrayList<RouteEndChoice>(len);
                        parseChoices(froms, result.fromChoices);
                    }
                }
            }

            if (searchParams.to.point != null) {
                result.toChoices = new ArrayList<RouteEndChoice>(1);
                RouteEndChoice choice = new RouteEndChoice();
                choice.name = searchParams.to.name;
                choice.point = searchParams.to.point;
                choice.uid = searchParams.to.uid;
                choice.poiType = searchParams.to.poiType;
                result.toChoices.add(choice);
            } else {
                JSONArray tos = detail.getJSONArray(DEST);
                if (tos != null) {
                    int len = tos.length();
                    if (len > 0) {
                        result.toChoices = new ArrayList<RouteEndChoice>(len);
                        parseChoices(tos, result.toChoices);
                    }
                }
            }

        } else if (resultType == RETURN_TYPE_BUS_RESULT) {
            // 获得结果
            result.type = 1;
            // For bus results detail is an array that holds one JSON object per candidate route;
            // getJSONArray throws if it is missing or is not an array.
            JSONArray detail = jo.getJSONArray(DETAIL);

            // 是否有地铁
            result.hasSubway = JsonUtil.getInt(info, HAS_SUBWAY) == 1;

            if (detail != null) {
                int routeCount = detail.length();

                // The endpoints are resolved only when at least one route exists, and the same two
                // Poi objects are then shared by every route in the list.
                if (routeCount > 0) {
                    // 从info获得起点终点
                    Poi from = parseFromOrTo(info, START, searchParams);
                    Poi to = parseFromOrTo(info, DEST, searchParams);

                    // 遍历所有路线
                    result.routes = new ArrayList<Route>(routeCount);
                    for (int i = 0; i < routeCount; i++) {
                        JSONObject busRoute = detail.getJSONObject(i);
                        Route route = new Route();
                        route.type = 0;
                        route.from = from;
                        route.to = to;
                        route.feature = searchFeature;
                        // time and recommend are read for each route. Intervals, transfers, points
                        // and segments come from parseBusIntervalsAndTrans, which fills and
                        // returns the same Route it was given.
                        route.time = JsonUtil.getInt(busRoute, TIME);
                        route.recommendType = JsonUtil.getInt(busRoute, "recommend");
                        route = parseBusIntervalsAndTrans(busRoute, route);
                        // The route's full JSON is kept deflated in routeData, so the raw server
                        // object travels with the parsed summary; getBytes here uses the platform
                        // default charset.
                        route.routeData = ZipUtil.deflate(busRoute.toString().getBytes());
                        result.routes.add(route);
                    }

                    // 解析出租车信息
                    result.taxiInfo = parseTaxi(info, 1);
                }
            }

            // 顺便解析下步行路线
            JSONObject busDetail = JsonUtil.getJSONObject(jo, "bus_detail");
            // Walking alternatives are carried in bus_detail.walk.detail.route. Each one becomes a
            // Route that holds only the endpoints and its deflated JSON, and it is added to
            // walkRoutes rather than to routes.
            if (null != busDetail) {
                JSONObject walk = JsonUtil.getJSONObject(busDetail, "walk");
                if (null != walk) {
                    JSONObject walkDetail = JsonUtil.getJSONObject(walk, DETAIL);
                    if (null != detail) {
                        JSONArray routes = JsonUtil.getJSONArray(walkDetail, ROUTE);
                        if (null != routes) {
                            int length = routes.length();
                            if (length > 0) {
                                Poi from = parseFromOrTo(info, START, searchParams);
                                Poi to = parseFromOrTo(info, DEST, searchParams);
                                result.walkRoutes = new ArrayList<Route>(length);
                                for (int i = 0; i < length; i++) {
                                    Route route = new Route();
                                    route.from = from;
                                    route.to = to;
                                    route.type = 2;
                                    route.feature = 0;
                                    route.routeData = ZipUtil.deflate(routes.getJSONObject(i).toString().getBytes());
                                    result.walkRoutes.add(route);
                                }
                            }
                        }
                    }
                }
            }
        } else if (resultType == RETURN_TYPE_DRIVE_RESULT_DIFF) {
            // Driving results need detail to hold a non-empty array under the MULTIPLE key,
            // otherwise a JSONException is thrown; each entry of that array is parsed by
            // parseCarRoute.
            result.type = 2;
            JSONObject detail = JsonUtil.getJSONObject(jo, DETAIL);
            if (detail != null) {
                JSONArray mt = JsonUtil.getJSONArray(detail, MULTIPLE);
                if (mt != null && mt.length() > 0) {
                    // 获得起点终点
                    Poi from = parseFromOrTo(info, START, searchParams);
                    Poi to = parseFromOrTo(info, DEST, searchParams);
                    // 遍历所有路线
                    int len = mt.length();
                    result.routes = new ArrayList<Route>(len);
                    for (int i = 0; i < len; i++) {
                        Route route = new Route();
                        route.from = from;
                        route.to = to;
                        route.feature = searchFeature;
                        route.type = 1;
                        // parseCarRoute returns null when the entry has no segmentList. Such an
                        // entry is skipped, so routes can end up shorter than the array.
                        route = parseCarRoute(mt.getJSONObject(i), route);
                        if (route == null) {
                            continue;
                        }
                        // A local route has its server routeId replaced by its array position,
                        // e.g. the third entry becomes "2"; skipped entries still count toward
                        // that position.
                        if (route.isLocal) {
                            route.setRouteId(String.valueOf(i));
                        }
                        route.routeData = ZipUtil.deflate(mt.getJSONObject(i).toString().getBytes());
                        if (route != null) {
                            result.routes.add(route);
                        }
                    }

                    // 解析出租车信息
                    result.taxiInfo = parseTaxi(info, 2);
                } else {
                    throw new JSONException("There is no routes list or the routes list is empty.");
                }
            } else {
                throw new JSONException("There is no detail in json object.");
            }
        } else if (resultType == RETURN_TYPE_WALK_RESULT) {
            // Walking results: type becomes 5 when info.toolong is "1" and 3 otherwise. Each route
            // keeps only its endpoints and deflated JSON, and taxi info is attached only when at
            // least one route exists.
            String toolong = JsonUtil.getString(info, "toolong");
            if (toolong.equals("1")) {
                result.type = 5;
            } else {
                result.type = 3;
            }
            JSONObject detail = JsonUtil.getJSONObject(jo, DETAIL);
            if (null != detail) {
                JSONArray routes = JsonUtil.getJSONArray(detail, ROUTE);
                if (null != routes) {
                    int len = routes.length();
                    if (len > 0) {
                        // 从info获得起点终点
                        Poi from = parseFromOrTo(info, START, searchParams);
                        Poi to = parseFromOrTo(info, DEST, searchParams);
                        result.routes = new ArrayList<Route>(len);
                        for (int i = 0; i < len; i++) {
                            Route route = new Route();
                            route.from = from;
                            route.to = to;
                            route.type = 2;
                            route.feature = 0;
                            route.routeData = ZipUtil.deflate(routes.getJSONObject(i).toString().getBytes());
                            result.routes.add(route);
                        }
                        result.taxiInfo = parseTaxi(info, 2);
                    }
                }
            }
        } else if (resultType == RETURN_TYPE_NAV_BOUND) {
            // Boundary download: parseBoundInfo receives detail here, so it looks for
            // detail.common.start_roads.
            result.type = 7;
            JSONObject detail = JsonUtil.getJSONObject(jo, DETAIL);
            if (detail != null) {
                result.roadBounds = parseBoundInfo(detail);
            }
        }

        return result;
    }

    /**
     * 解析起点或者终点
     */
    private static Poi parseTerminalEx(SimplePOIResultInfo info) throws Exception {
        // Builds a Poi from a Jce endpoint: query becomes the name and the point's latitude and
        // longitude go straight into a GeoPoint. A missing endpoint or point throws, and the
        // callers either let that escape (parseCarNavRouteEx) or catch it and use a fallback
        // (parseFromOrToEx).
        if (info == null) {
            throw new Exception("the start or dest is empty");
        } else {
            if (info.point == null) {
                throw new Exception("the point of start or dest is null");
            }
            Poi poi = new Poi();
            poi.name = info.query;
            poi.point = new GeoPoint(info.point.latitude, info.point.longitude);
            poi.uid = info.uid;
            return poi;
        }
    }

    /**
     * parse起点或者终点
     */
    private static Poi parseTerminal(JSONObject info, String fromOrTo) throws JSONException {
        // Reads info[fromOrTo]. query, pointx and pointy are required and throw JSONException when
        // absent, and the coordinates are truncated to int before TransformUtil converts them,
        // e.g. 12958.7 becomes 12958.
        JSONObject jo = info.getJSONObject(fromOrTo);
        Poi poi = new Poi();
        poi.name = jo.getString(QUERY);
        poi.point = TransformUtil.serverPointToGeoPoint((int) jo.getDouble(POINTX), (int) jo.getDouble(POINTY));
        poi.uid = JsonUtil.getString(jo, UID);
        return poi;
    }

    /**
     * 从短串接口parse 开车导航结果
     *
     * @param codingType 返回包的编码方式
     */
    public static RouteSearchResult parseCarNavRouteEx(byte[] data, String codingType) throws Exception {
        // Jce navigation parse. The checks run in order (readResponse status, iErrNo, missing
        // info, info.error), and the first one that fails throws. Type 94 returns road bounds; any
        // other type is treated as a single driving route built from vCarRoute.get(0), and further
        // entries are ignored. Endpoints have no fallback here, so a missing endpoint or point
        // aborts the parse.
        if (data == null || data.length == 0) {
            throw new Exception("empty data");
        } else {
            // 解析出package
            com.tencent.map.ama.protocol.sosomap.Package pkg = JceRequestManager.getPackage(data, codingType);
            CarRouteRsp rsp = new CarRouteRsp();
            int ret = JceRequestManager.readResponse(pkg, rsp, codingType);
            if (ret != 0) {
                throw new Exception("Search error in server!");
            } else {
                if (rsp.iErrNo != 0) {
                    throw new Exception("Search error in server!");
                }
                if (rsp.info == null) {
                    throw new Exception("info is empty");
                }
                if (rsp.info.error != 0) {
                    throw new Exception("the error code is: " + rsp.info.error);
                }

            }
            RouteSearchResult result = new RouteSearchResult();
            // 验证返回的是驾车结果还是 导航路况下载
            if (rsp.info.type == RETURN_TYPE_NAV_BOUND) {
                // 下载路况
                result.type = 7;

                // start_roads is passed on unchecked; parseBoundInfoEx returns null when it or its
                // vBounds is null.
                result.roadBounds = parseBoundInfoEx(rsp.start_roads);
            } else {// 开车路线
                result.type = 6;
                result.routes = new ArrayList<Route>();
                // 解析起点
                Poi from = parseTerminalEx(rsp.info.start);
                // 解析终点
                Poi to = parseTerminalEx(rsp.info.dest);
                // 解析路线
                Route route = new Route();
                route.type = 1;
                route.from = from;
                route.to = to;
                // The route list is checked only after both endpoints have been parsed, so an
                // endpoint error is reported before an empty route list.
                if (rsp.vCarRoute == null || rsp.vCarRoute.size() == 0) {
                    throw new Exception("the routes is empty");
                }
                parseCarRouteEx(rsp.vCarRoute.get(0), route);
                if (route.isLocal) {
                    route.setRouteId("0");
                }
                result.routes.add(route);
            }

            return result;
        }
    }

    /**
     * 从短串接口parse 开车导航结果
     */
    public static RouteSearchResult parseCarNavRoute(byte[] data, String codingType) throws JSONException, IOException {
        // JSON navigation parse. The body is decoded with the codingType charset and info.error
        // must be 0. Unlike parseRoutes, the route is read from the top-level object rather than
        // from a detail array, and a response with no type field is treated as a route.
        if (data == null || data.length == 0) {
            throw new IOException("empty data");
        } else {
            String dataStr = new String(data, codingType);
            JSONObject jsonObj = new JSONObject(dataStr);
            JSONObject info = jsonObj.getJSONObject(INFO);
            int errorCode = info.getInt(ERROR);
            if (info.getInt(ERROR) != 0) {
                throw new JSONException("the error code is:" + errorCode);
            }

            RouteSearchResult result = new RouteSearchResult();

            if (info.has(TYPE) && info.getInt(TYPE) == RETURN_TYPE_NAV_BOUND) {// 下载路况
                result.type = 7;

                // The whole response object is passed here, so bounds are read from the top-level
                // common.start_roads.
                result.roadBounds = parseBoundInfo(jsonObj);
            } else {// 开车路线
                result.type = 6;
                result.routes = new ArrayList<Route>();
                // 解析起点
                Poi from = parseTerminal(info, START);
                // 解析终点
                Poi to = parseTerminal(info, DEST);
                // 解析路线
                Route route = new Route();
                route.from = from;
                route.to = to;
                // parseCarRoute fills the Route passed in; a null return means segmentList was
                // missing or empty.
                route = parseCarRoute(jsonObj, route);
                if (route == null) {
                    throw new JSONException("the routes is empty");
                }
                // isLocal was set by parseCarRoute from the route's local flag; the single local
                // route gets the id "0".
                if (route.isLocal) {
                    route.setRouteId("0");
                }
                result.routes.add(route);
            }

            return result;
        }
    }

    /**
     * parse路线
     */
    public static Route parseCarRoute(JSONObject routeJson, Route route) throws JSONException {
        // Parses one driving route object. A missing or empty segmentList returns null before
        // anything is written to route; otherwise route is created if it was null and is filled
        // with totals, id, key roads, segments and layers. routeid is required, because getString
        // throws when it is absent.
        JSONArray segmentList = JsonUtil.getJSONArray(routeJson, SEGMENTLIST);

        if (segmentList == null || segmentList.length() <= 0) {
            return null;
        }

        if (route == null) {
            route = new Route();
        }
        route.type = 1;
        // description is reset to empty; driving routes do not build one, unlike the bus parser.
        route.description = ""; // 详细描述
        // 路线总长
        route.distance = JsonUtil.getInt(routeJson, DISTANCE);

        // 路线总时间
        route.time = JsonUtil.getInt(routeJson, TIME_NAV);

        // 路况
        if (routeJson.has("traffic_overview")) {
            // trafficOverview is written only when the key exists, so a reused Route otherwise
            // keeps its earlier value.
            route.trafficOverview = JsonUtil.getInt(routeJson, "traffic_overview");
        }

        // 是否本地路线
        route.isLocal = JsonUtil.getInt(routeJson, "local") == 1;

        // routeId
        String routeId = routeJson.getString(ROUTE_ID);
        route.setRouteId(routeId);

        // 关键道路
        JSONArray keyRoads = JsonUtil.getJSONArray(routeJson, MT_KEY_ROADS);
        // Key roads are copied in order into a new array; an empty array gives a zero-length
        // array, while a missing key leaves keyRoads as it was.
        if (keyRoads != null) {
            int len = keyRoads.length();
            route.keyRoads = new String[len];
            for (int i = 0; i < len; i++) {
                route.keyRoads[i] = keyRoads.getString(i);
            }
        }

        // 解析详细路路段
        parseCarSegmentList(routeJson, route);

        // 解析路层信息
        JSONArray layers = JsonUtil.getJSONArray(routeJson, "segmentLayer");
        // Each layer records a name, a length and the segmentStart and segmentEnd values, stored
        // as given without any check against the segment count.
        if (layers != null) {
            final int len = layers.length();
            route.segmentLayers = new ArrayList<SegmentLayer>(len);
            for (int i = 0; i < len; i++) {
                JSONObject layerJson = layers.getJSONObject(i);
                SegmentLayer layer = new SegmentLayer();
                layer.name = JsonUtil.getString(layerJson, NAME);
                layer.distance = JsonUtil.getInt(layerJson, ROADLENGTH);
                layer.start = JsonUtil.getInt(layerJson, "segmentStart");
                layer.end = JsonUtil.getInt(layerJson, "segmentEnd");
                layer.exitName = JsonUtil.getString(layerJson, "exitName");
                route.segmentLayers.add(layer);
            }
        }

        return route;
    }

    /**
     * parse路线
     */
    public static void parseCarRouteEx(CarRoute routeJce, Route route) throws Exception {
        // Jce version of parseCarRoute. A null route or an empty vSegs throws instead of returning
        // null, and isLocal is always set to false, so the local-route id rewrite in the callers
        // does not apply to routes built here.
        if (routeJce == null) {
            throw new Exception("route is empty");
        }
        if (!(routeJce.vSegs != null && routeJce.vSegs.size() > 0)) {
            throw new Exception("route is empty");
        }
        route.description = ""; // 详细描述
        // 路线总长
        route.distance = routeJce.distance;

        // 路线总时间
        route.time = routeJce.time;

        // 路况
        route.trafficOverview = routeJce.traffic_overview;

        // 是否本地路线
        route.isLocal = false;

        // routeId
        String routeId = routeJce.routeid;
        route.setRouteId(routeId);

        // 关键道路
        if (routeJce.vKeyroads != null) {
            // Same copying as the JSON path; a null vKeyroads leaves keyRoads as it was.
            int len = routeJce.vKeyroads.size();
            route.keyRoads = new String[len];
            for (int i = 0; i < len; i++) {
                route.keyRoads[i] = routeJce.vKeyroads.get(i);
            }
        }

        // 解析详细路路段
        parseCarSegmentListEx(routeJce, route);

        // 解析路层信息
        if (routeJce.vSeglayers != null) {
            final int len = routeJce.vSeglayers.size();
            route.segmentLayers = new ArrayList<SegmentLayer>(len);
            for (int i = 0; i < len; i++) {
                CarSegmentLayer layerJce = routeJce.vSeglayers.get(i);
                SegmentLayer layer = new SegmentLayer();
                layer.name = layerJce.name;
                layer.distance = layerJce.roadLength;
                layer.start = layerJce.segmentStart;
                layer.end = layerJce.segmentEnd;
                layer.exitName = layerJce.exitName;
                route.segmentLayers.add(layer);
            }
        }

    }

    /**
     * 解析短串接口返回边界信息
     *
     * @param js 短串接口jsonobj
     */
    public static ArrayList<ArrayList<GeoPoint>> parseBoundInfo(JSONObject js) throws JSONException {
        // Walks common, then start_roads, then bounds in the given object. If any level is missing
        // the result is null, and once a bounds array exists the list is returned even when it
        // stays empty. Each bound with a coors string becomes one polyline, and bounds without
        // coors, or whose string decodes to no points, are skipped.
        ArrayList<ArrayList<GeoPoint>> roadBounds = null;
        if (js.has(COMMON)) {// 公共
            JSONObject common = js.getJSONObject(COMMON);
            if (common.has(START_ROADS)) {// 起点

                JSONObject startRoads = common.getJSONObject(START_ROADS);
                if (startRoads.has(COMMON_BOUNDS)) {// 边界

                    roadBounds = new ArrayList<ArrayList<GeoPoint>>();
                    JSONArray bounds = startRoads.getJSONArray(COMMON_BOUNDS);
                    for (int i = 0; i < bounds.length(); i++) {
                        JSONObject bound = bounds.getJSONObject(i);
                        if (bound.has(COMMON_COORS)) {// 坐标
                            ArrayList<GeoPoint> roadBound = parseBoundPoints(bound.getString(COMMON_COORS));
                            if (roadBound != null) {
                                roadBounds.add(roadBound);
                            }
                        }
                    }
                }
            }

        }

        return roadBounds;
    }

    /**
     * 解析短串接口返回边界信息
     *
     * @param startRoads 起点道路信息
     */
    public static ArrayList<ArrayList<GeoPoint>> parseBoundInfoEx(Start_roads startRoads) {
        // Jce equivalent of parseBoundInfo: the result is null when there is no start_roads or no
        // vBounds, otherwise one polyline per bound with non-empty coors, skipping null bounds.
        ArrayList<ArrayList<GeoPoint>> roadBounds = null;
        if (startRoads != null && startRoads.vBounds != null) {
            // 起点
            roadBounds = new ArrayList<ArrayList<GeoPoint>>();
            for (int i = 0; i < startRoads.vBounds.size(); i++) {
                Bound bound = startRoads.vBounds.get(i);
                if (bound != null) {
                    if (!StringUtil.isEmpty(bound.coors)) {
                        ArrayList<GeoPoint> roadBound = parseBoundPoints(bound.coors);
                        if (roadBound != null) {
                            roadBounds.add(roadBound);
                        }
                    }
                }

            }
        }

        return roadBounds;
    }

    /**
     * parse坐标串
     */
    private static ArrayList<GeoPoint> parseBoundPoints(String coors) {
        // Decodes a comma-separated coordinate string. The first x,y pair is absolute, and each
        // later pair is a delta in hundredths added to a running total that keeps its fraction;
        // only the int cast before conversion truncates. Example: "100,200,50,-30" gives running
        // values (100,200) and then (100.5,199.7), which are converted as (100,200) and (100,199).
        // An odd trailing number is dropped because the pair count is length/2, an empty string or
        // fewer than two tokens returns null, and a non-numeric token throws
        // NumberFormatException.
        if (!StringUtil.isEmpty(coors)) {
            // parse路线点
            String[] xys = coors.split(",");
            if (xys.length >= 2) {
                double[] xs = new double[xys.length / 2];
                double[] ys = new double[xys.length / 2];
                for (int i = 0, coorsLen = xs.length; i < coorsLen; i++) {
                    xs[i] = Double.valueOf(xys[i * 2]);
                    ys[i] = Double.valueOf(xys[i * 2 + 1]);
                }

                ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
                points.add(TransformUtil.serverPointToGeoPoint((int) xs[0], (int) ys[0]));
                for (int i = 1, coorsLen = xs.length; i < coorsLen; i++) {
                    xs[i] = xs[i - 1] + xs[i] / 100.0;
                    ys[i] = ys[i - 1] + ys[i] / 100.0;
                    points.add(TransformUtil.serverPointToGeoPoint((int) xs[i], (int) ys[i]));
                }
                return points;
            }
        }
        return null;
    }

    /**
     * 解析导航相关字段
     */
    private static NavInfo parseNavInfoEx(com.tencent.map.ama.protocol.routesearch.CarRouteSegment segment) {
        // Copies a Jce segment's intersection, limit, lane, grade, action, enter, form and
        // distance fields into a NavInfo and takes the first guide-board name as sp, leaving sp
        // empty when there is none. Each tip then becomes a RouteGuidanceAccessoryPoint and each
        // vBrs entry a NavInfo.Br.
        NavInfo navInfo = new NavInfo();
        // 路口
        navInfo.intersection = segment.intersection;
        // 限高
        navInfo.limheight = segment.limheight;
        // 限速
        navInfo.limspeed = segment.limspeed;
        // 机动车道
        navInfo.maxlanes = segment.maxlanes;
        // 非机动车道
        navInfo.minlanes = segment.minlanes;
        // 道路类型
        navInfo.roadType = segment.grade_id;
        // 动作长度
        navInfo.actionLength = segment.action_length;
        // 路牌
        navInfo.sp = "";
        if (segment.vSps != null && segment.vSps.size() > 0) {
            navInfo.sp = segment.vSps.get(0).name;
        }
        // 进入方式
        navInfo.enterAction = segment.enter_action;
        // 道路形态
        navInfo.formId = segment.form_id;
        // 上一个路口距离
        navInfo.prevInterDist = segment.prev_inter_dist;
        // 附属信息
        navInfo.accessoryInfo = segment.accessorialInfo;

        // 关键点
        if (segment.vTips != null) {
            int tipsLen = segment.vTips.size();
            for (int index = 0; index < tipsLen; index++) {
                // 当前关键点
                com.tencent.map.ama.protocol.routesearch.Tip tip = segment.vTips.get(index);
                // 类型
                int type = tip.tips_type;
                // new一个辅助点的类
                RouteGuidanceAccessoryPoint accessoryPoint = new RouteGuidanceAccessoryPoint();
                // Every point starts at type 0 and takes the segment's road type and the tip's
                // coor_start as its index; the switch below decides whether the point is kept.
                accessoryPoint.type = 0;
                accessoryPoint.roadType = navInfo.roadType;
                accessoryPoint.segmentIndex = tip.coor_start;
                accessoryPoint.name = tip.name;
                accessoryPoint.tunnelLen = 0;

                accessoryPoint.mapPoint = new GeoPoint(tip.point.latitude, tip.point.longitude);
                // Server tips_type to accessory type: 2 becomes 3, 4 stays 4, 5 becomes 2, 6
                // becomes 5, 7 becomes 6 and 8 stays 8. Only case 2 reads next_sapa_dist, case 4
                // reads the sub-type and speed, and case 7 sets tunnelLen from tip.len; every
                // other case keeps the tunnelLen of 0 set above.
                switch (type) {
                    case 2:
                        accessoryPoint.type = 3;
                        accessoryPoint.nextSapaDist = tip.next_sapa_dist;
                        break;
                    case 4:
                        accessoryPoint.type = 4;
                        accessoryPoint.subType = tip.type;
                        accessoryPoint.speed = tip.speed;
                        break;
                    case 5:
                        accessoryPoint.type = 2;
                        break;
                    case 6:
                        accessoryPoint.type = 5;
                        break;
                    case 7:
                        accessoryPoint.type = 6;
                        accessoryPoint.tunnelLen = tip.len;
                        break;
                    case 8:
                        accessoryPoint.type = 8;
                        break;
                    default:
                        accessoryPoint.type = 0;
                        break;
                }
                // Points still at type 0, meaning a tips_type outside the listed cases, are not
                // added.
                if (accessoryPoint.type != 0) {
                    navInfo.routeGuidanceAccessoryPoint.add(accessoryPoint);
                }
            }
        }

        // Each vBrs entry has its pattern, arrow and point copied into a NavInfo.Br, kept in
        // server order.
        if (segment.vBrs != null) {
            int kpLen = segment.vBrs.size();
            for (int j = 0; j < kpLen; j++) {
                BR brJce = segment.vBrs.get(j);
                NavInfo.Br br = new NavInfo.Br();
                br.pattern = brJce.pattern;
                br.arrow = brJce.arrow;
                br.point = new GeoPoint(brJce.point.latitude, brJce.point.longitude);
                navInfo.br.add(br);
            }
            return navInfo;
        }

        return navInfo;
    }

    /**
     * 解析短串接口返回的json,车载导航解析导航相关
     */
    private static NavInfo parseNavInfo(JSONObject segment) throws JSONException {
        // JSON counterpart of parseNavInfoEx. intersection is required and throws when missing,
        // and the limit, lane and grade fields are written only when present, so otherwise they
        // keep NavInfo's own initial values. action_length is read as a double and truncated, e.g.
        // 35.8 becomes 35.
        NavInfo navInfo = new NavInfo();

        // 路口
        navInfo.intersection = segment.getInt(INTERSECTION);

        // 限高
        if (segment.has(LIMHEIGHT)) {
            navInfo.limheight = segment.getInt(LIMHEIGHT);
        }

        // 限速
        if (segment.has(LIMSPEED)) {
            navInfo.limspeed = segment.getInt(LIMSPEED);
        }

        // 机动车道
        if (segment.has(MAXLANES)) {
            navInfo.maxlanes = segment.getInt(MAXLANES);
        }

        // 非机动车道
        if (segment.has(MINLANES)) {
            navInfo.minlanes = segment.getInt(MINLANES);
        }

        // 道路类型
        if (segment.has(GRID_ID)) {
            navInfo.roadType = segment.getInt(GRID_ID);
        }

        navInfo.actionLength = (int) JsonUtil.getDouble(segment, ACTION_LENGTH);
        
        // 路牌
        navInfo.sp = "";
        // Only the first entry of the sp array supplies the name, and that entry must have a name
        // key or getString throws.
        if (segment.has("sp")) {
            JSONArray sps = segment.getJSONArray("sp");
            if (sps.length() > 0) {
                JSONObject sp = sps.getJSONObject(0);
                navInfo.sp = sp.getString("name");
            }
        }

        // 进入方式
        navInfo.enterAction = JsonUtil.getInt(segment, ENTER_ACTION);
        // 道路形态
        navInfo.formId = JsonUtil.getInt(segment, FORM_ID);
        // 上一个路口距离
        navInfo.prevInterDist = JsonUtil.getInt(segment, PREV_INTER_DIST);
        // 附属信息
        navInfo.accessoryInfo = JsonUtil.getString(segment, ACCESSORIAL_INFO);

        // 关键点
        if (segment.has(TIPS)) {
            JSONArray tips = segment.getJSONArray(TIPS);
            int tipsLen = tips.length();
            for (int index = 0; index < tipsLen; index++) {
                // 当前关键点
                JSONObject tip = tips.getJSONObject(index);
                // 类型
                int type = tip.getInt("tips_type");
                // new一个辅助点的类
                RouteGuidanceAccessoryPoint accessoryPoint = new RouteGuidanceAccessoryPoint();
                accessoryPoint.type = 0;
                accessoryPoint.roadType = navInfo.roadType;
                // Here the index comes from coorStart and the position from integer pointx and
                // pointy passed through TransformUtil, whereas the Jce path builds the GeoPoint
                // from latitude and longitude directly.
                accessoryPoint.segmentIndex = JsonUtil.getInt(tip, COORSTART);
                accessoryPoint.name = JsonUtil.getString(tip, NAME);
                accessoryPoint.tunnelLen = 0;

                int x = JsonUtil.getInt(tip, POINTX);
                int y = JsonUtil.getInt(tip, POINTY);
                accessoryPoint.mapPoint = TransformUtil.serverPointToGeoPoint(x, y);
                // Same tips_type mapping as in parseNavInfoEx; here a tip without tips_type throws
                // JSONException, which aborts the whole segment.
                switch (type) {
                    case 2:
                        accessoryPoint.type = 3;
                        accessoryPoint.nextSapaDist = JsonUtil.getInt(tip, NEXT_SAPA_DIST);
                        break;
                    case 4:
                        accessoryPoint.type = 4;
                        accessoryPoint.subType = JsonUtil.getInt(tip, TYPE);
                        accessoryPoint.speed = JsonUtil.getInt(tip, SPEED);
                        break;
                    case 5:
                        accessoryPoint.type = 2;
                        break;
                    case 6:
                        accessoryPoint.type = 5;
                        break;
                    case 7:
                        accessoryPoint.type = 6;
                        accessoryPoint.tunnelLen = JsonUtil.getInt(tip, LEN);
                        break;
                    case 8:
                        accessoryPoint.type = 8;
                        break;
                    default:
                        accessoryPoint.type = 0;
                        break;
                }
                if (accessoryPoint.type != 0) {
                    navInfo.routeGuidanceAccessoryPoint.add(accessoryPoint);
                }
            }
        }

        // Each entry needs pattern, arrow, pointx and pointy, and the coordinates are truncated to
        // int before conversion.
        if (segment.has(BR)) {
            final JSONArray cameras = segment.getJSONArray(BR);
            final int kpLen = cameras.length();
            for (int j = 0; j < kpLen; j++) {
                JSONObject kp = cameras.getJSONObject(j);
                NavInfo.Br br = new NavInfo.Br();
                br.pattern = kp.getString("pattern");
                br.arrow = kp.getString("arrow");
                br.point = TransformUtil.serverPointToGeoPoint((int) kp.getDouble(POINTX), (int) kp.getDouble(POINTY));
                navInfo.br.add(br);
            }
            return navInfo;
        }

        return navInfo;

    }

    /**
     * Fills choices from a candidate array. An entry with a cities key is a region: with an empty
     * cities array it yields one choice named by its cname with addr " (cnum)", e.g. cnum 12 gives
     * " (12)"; otherwise it yields one such choice per city. All of these are flagged isCity. Any
     * other entry is a POI that needs name, poitype, pointx and pointy, with addr set only when
     * the key is present.
     */
    private static void parseChoices(JSONArray choiceArray, ArrayList<RouteEndChoice> choices) throws JSONException {
        for (int i = 0; i < choiceArray.length(); i++) {
            JSONObject choiceObj = choiceArray.getJSONObject(i);
            if (choiceObj.has(CITIES)) {// 省、自治区的城市作为选项
                final String provinceName = choiceObj.getString(CNAME);
                final JSONArray cities = choiceObj.getJSONArray(CITIES);
                if (cities.length() == 0) {
                    RouteEndChoice choice = new RouteEndChoice();
                    choice.name = provinceName;
                    choice.addr = " (" + choiceObj.getInt(CNUM) + ")";
                    choice.isCity = true;
                    choices.add(choice);
                } else {
                    for (int j = 0; j < cities.length(); j++) {
                        JSONObject city = cities.getJSONObject(j);
                        RouteEndChoice choice = new RouteEndChoice();
                        choice.name = city.getString(CNAME);
                        choice.addr = " (" + city.getInt(CNUM) + ")";
                        choice.isCity = true;
                        choices.add(choice);
                    }
                }
            } else {
                RouteEndChoice choice = new RouteEndChoice();
                choice.name = choiceObj.getString(NAME);
                if (choiceObj.has(ADDR)) {
                    choice.addr = choiceObj.getString(ADDR);
                }
                choice.poiType = choiceObj.getInt(POITYPE);
                choice.point = TransformUtil.serverPointToGeoPoint((int) choiceObj.getDouble(POINTX),
                        (int) choiceObj.getDouble(POINTY));
                choice.uid = JsonUtil.getString(choiceObj, UID);
                choices.add(choice);
            }
        }
    }

    /**
     * Parses a semicolon-separated list of absolute integer "x,y" pairs, e.g. "10,20;30,40" gives
     * two points, and widens route.br's left, right, bottom and top to cover each converted
     * point's E6 longitude and latitude. An entry without a comma throws
     * ArrayIndexOutOfBoundsException and a non-integer throws NumberFormatException.
     */
    private static ArrayList<GeoPoint> parseBusPoints(String segment, Route route) {
        ArrayList<GeoPoint> ps = new ArrayList<GeoPoint>();
        String[] xys = segment.split(";");
        for (int i = 0; i < xys.length; i++) {
            final String xy[] = xys[i].split(",");
            GeoPoint point = TransformUtil.serverPointToGeoPoint(Integer.valueOf(xy[0]), Integer.valueOf(xy[1]));
            ps.add(point);

            int x = point.getLongitudeE6();
            int y = point.getLatitudeE6();
            if (x < route.br.left) {
                route.br.left = x;
            }
            if (x > route.br.right) {
                route.br.right = x;
            }
            if (y < route.br.bottom) {
                route.br.bottom = y;
            }
            if (y > route.br.top) {
                route.br.top = y;
            }
        }
        return ps;
    }

    /**
     * Uses the same delta decoding as parseBoundPoints but appends the points to route.points,
     * then folds every point in route.points, including any added earlier, into route.br. The
     * segment builders call it before creating segments, so route.points is complete and the end
     * marker's index, points.size() - 1, falls on the last point.
     */
    private static void parseNavPoints(String coors, Route route) {
        if (!StringUtil.isEmpty(coors)) {
            // parse路线点
            String[] xys = coors.split(",");
            if (xys.length >= 2) {
                double[] xs = new double[xys.length / 2];
                double[] ys = new double[xys.length / 2];
                for (int i = 0, coorsLen = xs.length; i < coorsLen; i++) {
                    xs[i] = Double.valueOf(xys[i * 2]);
                    ys[i] = Double.valueOf(xys[i * 2 + 1]);
                }

                route.points.add(TransformUtil.serverPointToGeoPoint((int) xs[0], (int) ys[0]));
                for (int i = 1, coorsLen = xs.length; i < coorsLen; i++) {
                    xs[i] = xs[i - 1] + xs[i] / 100.0;
                    ys[i] = ys[i - 1] + ys[i] / 100.0;
                    route.points.add(TransformUtil.serverPointToGeoPoint((int) xs[i], (int) ys[i]));
                }

                for (GeoPoint p : route.points) {
                    int x = p.getLongitudeE6();
                    int y = p.getLatitudeE6();
                    if (x < route.br.left) {
                        route.br.left = x;
                    }
                    if (x > route.br.right) {
                        route.br.right = x;
                    }
                    if (y < route.br.bottom) {
                        route.br.bottom = y;
                    }
                    if (y > route.br.top) {
                        route.br.top = y;
                    }
                }
            }
        }
    }

    /**
     * Builds taxi info from info.taxi, or returns null. Bus results pass type 1, where a
     * cross_city value of 1 suppresses it; driving and walking results pass type 2, where it is
     * suppressed when start.ccode differs from dest.ccode or either is missing. dist, fee,
     * night_time and the fees list are all required, and any exception while reading them discards
     * the partly filled object and returns null.
     */
    private static TaxiInfo parseTaxi(JSONObject info, int type) {
        TaxiInfo taxiInfo = null;
        // 端到端跨城的路线不显示出租车信息
        if (type == 1 && JsonUtil.getInt(info, "cross_city") == 1) {
            return taxiInfo;
        }

        // 当起点和终点的城市 code 不一致时，不显示出租车信息
        if (type == 2) {
            try {
                JSONObject start = info.getJSONObject(START);
                JSONObject dest = info.getJSONObject(DEST);
                if (!start.getString("ccode").equals(dest.getString("ccode"))) {
                    return taxiInfo;
                }
            } catch (JSONException e) {
                return taxiInfo;
            }
        }

        JSONObject taxi = JsonUtil.getJSONObject(info, TAXI);
        if (taxi == null) {
            return taxiInfo;
        }

        try {
            taxiInfo = new TaxiInfo();
            taxiInfo.distance = taxi.getInt(DIST);
            taxiInfo.fee = taxi.getString(FEE);
            taxiInfo.nightTime = taxi.getString(NIGHTTIME);
            taxiInfo.taxiFees = parseTaxiFee(taxi);
        } catch (Exception e) {
            taxiInfo = null;
        }

        return taxiInfo;
    }

    /**
     * Jce version: null when taxi is absent or its dist is 0, no city checks are made, and the
     * numeric fee is turned into a string. Any exception while copying, such as a null fees list,
     * returns null.
     */
    private static TaxiInfo parseTaxiEx(Info info, int type) {
        TaxiInfo taxiInfo = null;

        if (info.taxi == null || info.taxi.dist == 0) {
            return taxiInfo;
        }

        try {
            taxiInfo = new TaxiInfo();
            taxiInfo.distance = info.taxi.dist;
            taxiInfo.fee = String.valueOf(info.taxi.fee);
            taxiInfo.nightTime = info.taxi.night_time;
            taxiInfo.taxiFees = parseTaxiFeeEx(info.taxi);
        } catch (Exception e) {
            taxiInfo = null;
        }

        return taxiInfo;
    }

    /**
     * Each fee entry must have name, time, unit_fee, start_fee and fee; the first missing key
     * throws, and through parseTaxi's catch that drops all taxi info.
     */
    private static ArrayList<TaxiFee> parseTaxiFee(JSONObject data) throws JSONException {
        final JSONArray fees = data.getJSONArray(FEES);
        ArrayList<TaxiFee> tf = new ArrayList<TaxiFee>();
        for (int i = 0; i < fees.length(); i++) {
            JSONObject fo = fees.getJSONObject(i);
            TaxiFee f = new TaxiFee();
            f.name = fo.getString(NAME);
            f.time = fo.getString(TIME);
            f.unitFee = fo.getString(UNITFEE);
            f.startFee = fo.getString(STARTFEE);
            f.fee = fo.getString(FEE);
            tf.add(f);
        }
        return tf;
    }

    /**
     * Copies each Jce fee; the numeric fee is converted to a string while the other fields are
     * taken as they are.
     */
    private static ArrayList<TaxiFee> parseTaxiFeeEx(Taxi taxi) throws JSONException {

        ArrayList<TaxiFee> tf = new ArrayList<TaxiFee>();
        for (int i = 0; i < taxi.fees.size(); i++) {
            Fee fee = taxi.fees.get(i);
            TaxiFee f = new TaxiFee();
            f.name = fee.name;
            f.time = fee.time;
            f.unitFee = fee.unit_fee;
            f.startFee = fee.start_fee;
            f.fee = String.valueOf(fee.fee);
            tf.add(f);
        }
        return tf;
    }

    /**
     * Builds a bus route from two parallel arrays: intervals[j] holds the ride options for leg j,
     * with the first option being the one ridden, and trans must hold intervals.length + 1
     * objects. trans[j] supplies the walk before leg j and the boarding stop, and trans[j + 1] the
     * alighting stop and, after the last leg, the final walk. Every walk and ride is parsed twice,
     * once into segments and points, which also adds to distance, and once into detailSegments and
     * detailPoints. The segment list is framed by a type 4 start marker at index 0 and a type 3
     * end marker at the last point.
     */
    public static Route parseBusIntervalsAndTrans(JSONObject detail, Route route) throws JSONException {
        route.description = ""; // 详细描述
        route.distance = 0; // 总距离
        // 所有的详细路的点的集合
        route.detailPoints = new ArrayList<GeoPoint>();

        // Set when any non-internal walk carries its own route object; if it stays false, the
        // detail lists are discarded at the end.
        boolean needDetail = false;// 是否需要详细路线

        // 详细路线的各段
        route.detailSegments = new ArrayList<>();

        JSONArray intervals = detail.getJSONArray(INTERVALS);
        JSONArray trans = detail.getJSONArray(TRANS);

        // The start marker is the same object in both lists, so a change made through one list is
        // seen in the other.
        if (intervals.length() > 0) {
            // 起点段
            BusRouteSegment firstSegment = new BusRouteSegment();
            firstSegment.type = 4;
            firstSegment.setStartNum(0);

            route.segments.add(firstSegment);
            route.detailSegments.add(firstSegment);
        }

        for (int j = 0; j < intervals.length(); j++) {
            // getJSONObject(j + 1) throws when trans has fewer than intervals.length + 1 entries.
            JSONObject prevTran = trans.getJSONObject(j);
            JSONObject nextTran = trans.getJSONObject(j + 1);

            JSONArray options = intervals.getJSONArray(j);
            JSONObject interval = options.getJSONObject(0);
            // 解析上一个步行段
            JSONObject prevWalk = prevTran.getJSONObject(WALK);
            boolean isTransferInternal = JsonUtil.getInt(prevTran, TRANSFER_INTERNAL) == 1;
            // A walk is recorded when its distance is positive or it is an internal transfer, even
            // one of distance 0. Its segment is created before its points are appended, so its
            // startNum is the index of the walk's first point.
            if (prevWalk.getInt(DISTANCE) > 0 || isTransferInternal) {
                parseTranWalk(prevWalk, isTransferInternal, route, false);
                ArrayList<GeoPoint> ps = parseBusPoints(prevWalk.getString(SEGMENT), route);
                route.points.addAll(ps);

                // 不是内部转乘的走路添加详细路线
                if (!isTransferInternal) {
                    // A walk that has its own route object is left out of the detail lists
                    // entirely and only sets needDetail; a walk without one goes into both lists.
                    JSONObject detailWalkRoute = JsonUtil.getJSONObject(prevWalk, ROUTE);
                    if (null == detailWalkRoute) {
                        parseTranWalk(prevWalk, isTransferInternal, route, true);
                        route.detailPoints.addAll(ps);
                    } else {
                        needDetail = true;
                    }
                } else {
                    parseTranWalk(prevWalk, isTransferInternal, route, true);
                    route.detailPoints.addAll(ps);
                }
            }

            // 解析地铁或者公交段
            BusRouteSegment busSegment = parseInterval(interval, prevTran, nextTran, route, false);
            ArrayList<GeoPoint> ps = parseBusPoints(interval.getString(SEGMENT), route);
            route.points.addAll(ps);

            // 详细路线中的同一段
            BusRouteSegment detailBusSegment = parseInterval(interval, prevTran, nextTran, route, true);
            route.detailPoints.addAll(ps);

            // 添加description
            String optionsInDes = "";
            // Alternative lines come from options 1 onward: busSegment.options lists every
            // non-empty name joined by "/", while the description shows at most two followed by
            // "...". Example with alternatives A, B, C and D: options becomes "A/B/C/D" and the
            // text "A/B...", giving a description such as "Line1/A/B... - Line2" for a two-leg
            // route.
            if (options.length() > 1) {
                for (int k = 1; k < options.length(); k++) {
                    JSONObject option = options.getJSONObject(k);
                    String name = JsonUtil.getString(option, NAME);
                    if (!StringUtil.isEmpty(name)) {
                        if (StringUtil.isEmpty(busSegment.options)) {
                            busSegment.options = name;
                            optionsInDes = name;
                        } else {
                            busSegment.options += "/" + name;
                            if (k < 3) {
                                optionsInDes += "/" + name;
                            } else if (k == 3) {
                                optionsInDes += "...";
                            }
                        }
                    }
                }
            }
            if (!route.description.equals("")) {
                route.description += " - ";
            }
            route.description += busSegment.name;
            if (!StringUtil.isEmpty(busSegment.options)) {
                route.description += "/" + optionsInDes;
                // Only the full options string is copied to the detail twin; parseInterval already
                // set its name, stops and distances.
                detailBusSegment.options = busSegment.options;
            }

            // 最后一个步行段
            if (j == intervals.length() - 1) {
                // After the last leg, trans[intervals.length] supplies the closing walk, kept only
                // when its distance is positive and never treated as an internal transfer.
                JSONObject lastWalk = nextTran.getJSONObject(WALK);
                if (lastWalk.getInt(DISTANCE) > 0) {
                    parseTranWalk(lastWalk, false, route, false);
                    ps = parseBusPoints(lastWalk.getString(SEGMENT), route);
                    route.points.addAll(ps);
                    if (null == JsonUtil.getJSONObject(lastWalk, ROUTE)) {
                        parseTranWalk(lastWalk, false, route, true);
                        route.detailPoints.addAll(ps);
                    } else {
                        needDetail = true;
                    }
                }
            }
        }
        // Each end marker's startNum is the last index of its own list, e.g. 57 when points holds
        // 58 entries, so the summary and detail markers can differ.
        if (intervals.length() > 0) {
            // 终点段
            BusRouteSegment lastSegment = new BusRouteSegment();
            lastSegment.setStartNum(route.points.size() - 1);
            lastSegment.type = 3;
            route.segments.add(lastSegment);

            BusRouteSegment lastDetailSegment = new BusRouteSegment();
            lastDetailSegment.setStartNum(route.detailPoints.size() - 1);
            lastDetailSegment.type = 3;
            route.detailSegments.add(lastDetailSegment);
        }

        // distanceInfo formats the summed walk and ride distances, which only the summary pass
        // added.
        route.distanceInfo = DistanceToStringUtil.distanceToStringIgnoreSmallValue(route.distance);

        // The lists are cleared and then set to null, so callers must check detailPoints and
        // detailSegments for null.
        if (!needDetail) { // 没有详细步行路线时不保留详细路线
            route.detailPoints.clear();
            route.detailPoints = null;
            route.detailSegments.clear();
            route.detailSegments = null;
        }
        return route;
    }

    /**
     * Jce overload with the same structure and indexing rules as the JSON version. A null
     * vIntervalContainers counts as zero legs, and trans must still hold one more entry than the
     * containers. It fills route in place instead of returning it.
     */
    public static void parseBusIntervalsAndTrans(BusRoute routeJce, Route route) throws Exception {
        if (routeJce == null) {
            throw new Exception("route is empty");
        }
        route.description = ""; // 详细描述
        route.distance = 0; // 总距离
        // 所有的详细路的点的集合
        route.detailPoints = new ArrayList<GeoPoint>();

        boolean needDetail = false;// 是否需要详细路线

        // 详细路线的各段
        route.detailSegments = new ArrayList<>();
        int intervalsLength = 0;
        if (routeJce.vIntervalContainers != null) {
            intervalsLength = routeJce.vIntervalContainers.size();
        }
        if (intervalsLength > 0) {
            // 起点段
            BusRouteSegment firstSegment = new BusRouteSegment();
            firstSegment.type = 4;
            firstSegment.setStartNum(0);

            route.segments.add(firstSegment);
            route.detailSegments.add(firstSegment);
        }

        for (int j = 0; j < intervalsLength; j++) {
            IntervalContainer container = routeJce.vIntervalContainers.get(j);
            // Only the first interval of each container is ridden; the remaining ones feed the
            // options text below.
            Interval interval = container.vIntervals.get(0);
            Tran prevTran = routeJce.trans.get(j);
            Tran nextTran = routeJce.trans.get(j + 1);
            boolean isTransferInternal = prevTran.internal == 1;
            if (prevTran.walk.distance > 0 || isTransferInternal) {
                parseTranWalk(prevTran.walk, isTransferInternal, route, false);
                ArrayList<GeoPoint> ps = parseBusPoints(prevTran.walk.segment, route);
                route.points.addAll(ps);

                // 不是内部转乘的走路添加详细路线
                if (!isTransferInternal) {
                    if (prevTran.walk.walkroute == null) {
                        parseTranWalk(prevTran.walk, isTransferInternal, route, true);
                        route.detailPoints.addAll(ps);
                    } else {
                        needDetail = true;
                    }
                } else {
                    parseTranWalk(prevTran.walk, isTransferInternal, route, true);
                    route.detailPoints.addAll(ps);
                }
            }

            // 解析地铁或者公交段
            BusRouteSegment busSegment = parseInterval(interval, prevTran, nextTran, route, false);
            ArrayList<GeoPoint> ps = parseBusPoints(interval.segment, route);
            route.points.addAll(ps);

            // 详细路线中的同一段
            BusRouteSegment detailBusSegment = parseInterval(interval, prevTran, nextTran, route, true);
            route.detailPoints.addAll(ps);

            // 添加description
            String optionsInDes = "";
            if (container.vIntervals.size() > 1) {
                for (int k = 1; k < container.vIntervals.size(); k++) {
                    String name = container.vIntervals.get(k).name;
                    if (!StringUtil.isEmpty(name)) {
                        if (StringUtil.isEmpty(busSegment.options)) {
                            busSegment.options = name;
                            optionsInDes = name;
                        } else {
                            busSegment.options += "/" + name;
                            if (k < 3) {
                                optionsInDes += "/" + name;
                            } else if (k == 3) {
                                optionsInDes += "...";
                            }
                        }
                    }
                }
            }
            if (!route.description.equals("")) {
                route.description += " - ";
            }
            route.description += busSegment.name;
            if (!StringUtil.isEmpty(busSegment.options)) {
                route.description += "/" + optionsInDes;
                detailBusSegment.options = busSegment.options;
            }

            // 最后一个步行段
            if (j == intervalsLength - 1 && nextTran.walk.distance > 0) {
                // Here the distance test is part of the last-leg condition; the closing walk is
                // handled as in the JSON version.
                parseTranWalk(nextTran.walk, false, route, false);
                ps = parseBusPoints(nextTran.walk.segment, route);
                route.points.addAll(ps);
                if (nextTran.walk.walkroute == null) {
                    parseTranWalk(nextTran.walk, false, route, true);
                    route.detailPoints.addAll(ps);
                } else {
                    needDetail = true;
                }
            }
        }
        if (intervalsLength > 0) {
            // 终点段
            BusRouteSegment lastSegment = new BusRouteSegment();
            lastSegment.setStartNum(route.points.size() - 1);
            lastSegment.type = 3;
            route.segments.add(lastSegment);

            BusRouteSegment lastDetailSegment = new BusRouteSegment();
            lastDetailSegment.setStartNum(route.detailPoints.size() - 1);
            lastDetailSegment.type = 3;
            route.detailSegments.add(lastDetailSegment);
        }

        route.distanceInfo = DistanceToStringUtil.distanceToStringIgnoreSmallValue(route.distance);

        if (!needDetail) { // 没有详细步行路线时不保留详细路线
            route.detailPoints.clear();
            route.detailPoints = null;
            route.detailSegments.clear();
            route.detailSegments = null;
        }
    }

    /**
     * Creates one walk segment at the current end of points, or of detailPoints when isDetail is
     * set, so it must run before that walk's points are appended. The above and under ranges and
     * the tip indices are shifted by that start index, e.g. a start of 40 and above [2, 5] give
     * Range(42, 45). Only the summary call adds the distance to route.distance.
     */
    private static <above> void parseTranWalk(Walk walkJce, boolean isTransferInternal, Route route, boolean isDetail)
            throws Exception {
        BusRouteSegment walkSegment = new BusRouteSegment();
        walkSegment.setStartNum(isDetail ? route.detailPoints.size() : route.points.size());
        walkSegment.type = 0;
        walkSegment.walkDirection = WALK_DIRECTION[walkJce.direction];
        walkSegment.distance = walkJce.distance;
        walkSegment.time = walkJce.time;
        walkSegment.above = parseCoordRange(walkJce.above, walkSegment.getStartNum());
        walkSegment.under = parseCoordRange(walkJce.under, walkSegment.getStartNum());
        walkSegment.tips = parseTips(walkJce.vTips, walkSegment.getStartNum());

        walkSegment.exitDistance = walkJce.exitdist; // 到站点距离
        walkSegment.isTransferInternal = isTransferInternal;
        if (!isDetail) {
            route.segments.add(walkSegment);
            route.distance += walkSegment.distance;
        } else {
            route.detailSegments.add(walkSegment);
        }
    }

    /**
     * JSON counterpart of the Jce overload; direction, distance and time are required and throw
     * JSONException when missing, and a direction outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void parseTranWalk(JSONObject walkJson, boolean isTransferInternal, Route route, boolean isDetail)
            throws JSONException {
        BusRouteSegment walkSegment = new BusRouteSegment();
        walkSegment.setStartNum(isDetail ? route.detailPoints.size() : route.points.size());
        walkSegment.type = 0;
        walkSegment.walkDirection = WALK_DIRECTION[walkJson.getInt(DIRECTION)];
        walkSegment.distance = walkJson.getInt(DISTANCE);
        walkSegment.time = walkJson.getInt(TIME);
        walkSegment.above = parseCoordRange(walkJson, ABOVE, walkSegment.getStartNum());
        walkSegment.under = parseCoordRange(walkJson, UNDER, walkSegment.getStartNum());
        walkSegment.tips = parseTips(walkJson, walkSegment.getStartNum());

        walkSegment.exitDistance = JsonUtil.getInt(walkJson, EXIT_DISTANCE); // 到站点距离
        walkSegment.isTransferInternal = isTransferInternal;
        if (!isDetail) {
            route.segments.add(walkSegment);
            route.distance += walkSegment.distance;
        } else {
            route.detailSegments.add(walkSegment);
        }
    }

    /**
     * Builds one ride segment at the current end of points or detailPoints; server type 1 stays 1
     * and any other type becomes 2. The boarding stop and exit come from prevTran.geton, the
     * alighting stop and exit from nextTran.getoff, and name, distance, time and station_num are
     * required. Only the summary call adds the distance, and stations, when present, are converted
     * with their coordinates truncated to int.
     */
    private static BusRouteSegment parseInterval(JSONObject interval, JSONObject prevTran, JSONObject nextTran,
            Route route, boolean isDetail) throws JSONException {
        BusRouteSegment busSegment = new BusRouteSegment();
        busSegment.setStartNum(isDetail ? route.detailPoints.size() : route.points.size());
        busSegment.type = 1 == interval.getInt(TYPE) ? 1 : 2;
        busSegment.name = interval.getString(NAME);
        JSONObject geton = prevTran.getJSONObject(GETON);
        busSegment.onExit = parseExit(geton);
        busSegment.on = geton.getString(NAME);

        JSONObject getoff = nextTran.getJSONObject(GETOFF);
        busSegment.offExit = parseExit(getoff);
        busSegment.off = getoff.getString(NAME);

        busSegment.distance = interval.getInt(DISTANCE);
        busSegment.time = interval.getInt(TIME);
        busSegment.stopNum = interval.getInt(STATION_NUM);
        busSegment.to = JsonUtil.getString(interval, TO);

        if (!isDetail) {
            route.segments.add(busSegment);
            route.distance += busSegment.distance;
        } else {
            route.detailSegments.add(busSegment);
        }

        JSONArray stations = JsonUtil.getJSONArray(interval, "stations");
        if (stations != null) {
            int len = stations.length();
            busSegment.stations = new ArrayList<Poi>(len);
            for (int i = 0; i < len; i++) {
                JSONObject stationJson = stations.getJSONObject(i);
                Poi station = new Poi();

                station.uid = JsonUtil.getString(stationJson, UID);
                station.name = JsonUtil.getString(stationJson, NAME);
                double x = JsonUtil.getDouble(stationJson, POINTX);
                double y = JsonUtil.getDouble(stationJson, POINTY);
                station.point = TransformUtil.serverPointToGeoPoint((int) x, (int) y);

                busSegment.stations.add(station);
            }
        }
        return busSegment;
    }

    /**
     * Jce counterpart of the JSON version. prevTran.geton and nextTran.getoff must be non-null
     * because their names are read directly, and stations take their latitude and longitude
     * straight into GeoPoint.
     */
    private static BusRouteSegment parseInterval(Interval interval, Tran prevTran, Tran nextTran, Route route,
            boolean isDetail) {
        BusRouteSegment busSegment = new BusRouteSegment();
        busSegment.setStartNum(isDetail ? route.detailPoints.size() : route.points.size());
        busSegment.type = 1 == interval.type ? 1 : 2;
        busSegment.name = interval.name;
        busSegment.onExit = parseExit(prevTran.geton);
        busSegment.on = prevTran.geton.name;

        busSegment.offExit = parseExit(nextTran.getoff);
        busSegment.off = nextTran.getoff.name;

        busSegment.distance = interval.distance;
        busSegment.time = interval.time;
        busSegment.stopNum = interval.station_num;
        busSegment.to = interval.to;

        if (!isDetail) {
            route.segments.add(busSegment);
            route.distance += busSegment.distance;
        } else {
            route.detailSegments.add(busSegment);
        }

        if (interval.vStations != null) {
            int len = interval.vStations.size();
            busSegment.stations = new ArrayList<Poi>(len);
            for (int i = 0; i < len; i++) {
                Station stationJce = interval.vStations.get(i);
                Poi station = new Poi();

                station.uid = stationJce.uid;
                station.name = stationJce.name;
                station.point = new GeoPoint(stationJce.point.latitude, stationJce.point.longitude);

                busSegment.stations.add(station);
            }
            return busSegment;
        } else {
            return busSegment;
        }
    }

    /**
     * Builds the segment list for a Jce route. Coordinates are decoded first so route.points is
     * complete, then come a start marker at index 0, one segment per vSegs entry and an end marker
     * at points.size() - 1; the markers are added only when there is at least one real segment.
     * Traffic entries are then flattened into trafficIndexList.
     */
    private static void parseCarSegmentListEx(CarRoute routeJce, Route route) {
        int segmentCount = 0;
        if (routeJce.vSegs == null) {
            segmentCount = 0;
        } else {
            segmentCount = routeJce.vSegs.size();
        }

        parseNavPoints(routeJce.coors, route);

        if (segmentCount > 0) {
            CarRouteSegment firstSegment = new CarRouteSegment();
            // The start marker takes its text from the origin's name, so route.from must be set
            // before this runs; its direction and distance come from startInfo when that is
            // present.
            firstSegment.setInfo(route.from.name);
            // 退出动作
            firstSegment.exitAction = "起点";
            // 进入动作
            firstSegment.entranceAction = "起点";
            firstSegment.setStartNum(0);

            if (routeJce.startInfo != null) {
                firstSegment.direction = routeJce.startInfo.dir;
                firstSegment.distance = routeJce.startInfo.distance;
            }
            route.segments.add(firstSegment);
        }

        CarRouteSegment preSegment = null;
        for (int i = 0; i < segmentCount; i++) {
            com.tencent.map.ama.protocol.routesearch.CarRouteSegment segment = routeJce.vSegs.get(i);
            CarRouteSegment carSegment = new CarRouteSegment();

            NavInfo navInfo = parseNavInfoEx(segment);
            carSegment.setNavInfo(navInfo);
            // 该段路的语音信息
            carSegment.setInfo(segment.textInfo);
            // 段路总长度
            carSegment.distance = segment.roadLength;
            // 该段路线段起始点的索引
            carSegment.setStartNum(segment.coorStart);
            // 退出动作
            carSegment.exitAction = segment.action;
            // 进入动作
            if (preSegment != null) {
                // Each segment's entrance action is the previous segment's exit action; the first
                // real segment does not get one from this loop.
                carSegment.entranceAction = preSegment.exitAction;
            }
            preSegment = carSegment;

            // A fee of 0 means no fee type is set.
            if (segment.fee != 0) {
                carSegment.setFeeType(segment.fee);
            }

            // Key places, parkings, lights and guide boards are copied the same way: a null list
            // leaves the field unset, and an entry without a point is still kept, with a null
            // point.
            if (segment.vKps != null) {
                int kpLen = segment.vKps.size();
                carSegment.keyPlaces = new ArrayList<KeyPlace>(kpLen);
                for (int j = 0; j < kpLen; j++) {
                    KP kp = segment.vKps.get(j);
                    KeyPlace keyPlace = new KeyPlace();
                    keyPlace.name = kp.name;
                    if (kp.point != null) {
                        keyPlace.point = new GeoPoint(kp.point.latitude, kp.point.longitude);
                    }
                    carSegment.keyPlaces.add(keyPlace);
                }
            }

            if (segment.vParks != null) {
                int parksLen = segment.vParks.size();
                carSegment.parkings = new ArrayList<KeyPlace>(parksLen);
                for (int j = 0; j < parksLen; j++) {
                    Park park = segment.vParks.get(j);
                    KeyPlace parking = new KeyPlace();
                    parking.name = park.name;
                    if (park.point != null) {
                        parking.point = new GeoPoint(park.point.latitude, park.point.longitude);
                    }
                    carSegment.parkings.add(parking);
                }
            }

            if (segment.vLights != null) {
                int len = segment.vLights.size();
                carSegment.lights = new ArrayList<KeyPlace>(len);
                for (int j = 0; j < len; j++) {
                    Light lightJce = segment.vLights.get(j);
                    KeyPlace light = new KeyPlace();
                    light.name = lightJce.name;
                    if (lightJce.point != null) {
                        light.point = new GeoPoint(lightJce.point.latitude, lightJce.point.longitude);
                    }
                    carSegment.lights.add(light);
                }
            }

            if (segment.vSps != null) {
                int len = segment.vSps.size();
                carSegment.guideBoards = new ArrayList<KeyPlace>(len);
                for (int j = 0; j < len; j++) {
                    SP sp = segment.vSps.get(j);
                    KeyPlace board = new KeyPlace();
                    board.name = sp.name;
                    if (sp.point != null) {
                        board.point = new GeoPoint(sp.point.latitude, sp.point.longitude);
                    }
                    carSegment.guideBoards.add(board);
                }
            }

            carSegment.roadName = segment.roadName;
            carSegment.direction = segment.direction;
            carSegment.accessorialInfo = segment.accessorialInfo;
            route.segments.add(carSegment);
        }

        if (segmentCount > 0) {
            CarRouteSegment lastSegment = new CarRouteSegment();
            // route.to must be set before this call because its name labels the end marker.
            lastSegment.setInfo(route.to.name);
            // 退出动作
            lastSegment.exitAction = "终点";
            // 进入动作
            lastSegment.entranceAction = "终点";
            lastSegment.setStartNum(route.points.size() - 1);

            if (routeJce.endInfo != null) {
                lastSegment.direction = routeJce.endInfo.dir;
                lastSegment.distance = routeJce.endInfo.distance;
            }
            route.segments.add(lastSegment);
        }

        route.distanceInfo = DistanceToStringUtil.distanceToStringIgnoreSmallValue(route.distance);

        // Flattened layout: entry i fills positions 3i, 3i+1 and 3i+2 with color, from and to,
        // e.g. two entries give [c0, f0, t0, c1, f1, t1].
        if (routeJce.vTrafs != null) {
            int len = routeJce.vTrafs.size();
            for (int i = 0; i < len; i++) {
                Traffic traffic = routeJce.vTrafs.get(i);
                route.trafficIndexList.add(traffic.color);
                route.trafficIndexList.add(traffic.from);
                route.trafficIndexList.add(traffic.to);
            }
        }
    }

    /**
     * JSON counterpart of parseCarSegmentListEx with the same ordering. coors is required, because
     * getString throws when it is absent, while segmentList may be missing and then produces no
     * segments or markers.
     */
    private static void parseCarSegmentList(JSONObject json, Route route) throws JSONException {
        JSONArray segmentList = null;
        int segmentCount = 0;
        if (json.has(SEGMENTLIST)) {
            segmentList = json.getJSONArray(SEGMENTLIST);
            segmentCount = segmentList.length();
        }

        parseNavPoints(json.getString(COORS), route);

        if (segmentCount > 0) {
            CarRouteSegment firstSegment = new CarRouteSegment();
            firstSegment.setInfo(route.from.name);
            // 退出动作
            firstSegment.exitAction = "起点";
            // 进入动作
            firstSegment.entranceAction = "起点";
            firstSegment.setStartNum(0);

            JSONObject startInfo = JsonUtil.getJSONObject(json, "startInfo");
            if (startInfo != null) {
                firstSegment.direction = JsonUtil.getString(startInfo, "dir");
                firstSegment.distance = JsonUtil.getInt(startInfo, "distance");
            }
            route.segments.add(firstSegment);
        }

        CarRouteSegment preSegment = null;
        for (int i = 0; i < segmentCount; i++) {
            JSONObject segment = segmentList.getJSONObject(i);
            CarRouteSegment carSegment = new CarRouteSegment();

            NavInfo navInfo = parseNavInfo(segment);
            carSegment.setNavInfo(navInfo);
            // 该段路的语音信息
            carSegment.setInfo(JsonUtil.getString(segment, TEXTINFO));

            // 段路总长度
            carSegment.distance = JsonUtil.getInt(segment, ROADLENGTH);
            // 该段路线段起始点的索引
            carSegment.setStartNum(JsonUtil.getInt(segment, COORSTART));
            // 退出动作
            carSegment.exitAction = JsonUtil.getString(segment, ACTION);
            // 进入动作
            if (preSegment != null) {
                carSegment.entranceAction = preSegment.exitAction;
            }
            preSegment = carSegment;

            if (segment.has(FEE)) {
                // fee is applied whenever the key exists, even when its value is 0, whereas the
                // Jce path skips a fee of 0.
                carSegment.setFeeType(JsonUtil.getInt(segment, FEE));
            }

            // Key places and parkings need name, pointx and pointy, and their coordinates are
            // truncated and passed through TransformUtil.
            if (segment.has(KP)) {
                final JSONArray kps = JsonUtil.getJSONArray(segment, KP);
                final int kpLen = kps.length();
                carSegment.keyPlaces = new ArrayList<KeyPlace>(kpLen);
                for (int j = 0; j < kpLen; j++) {
                    JSONObject kp = kps.getJSONObject(j);
                    KeyPlace keyPlace = new KeyPlace();
                    keyPlace.name = kp.getString(NAME);
                    keyPlace.point = TransformUtil.serverPointToGeoPoint((int) kp.getDouble(POINTX),
                            (int) kp.getDouble(POINTY));
                    carSegment.keyPlaces.add(keyPlace);
                }
            }

            if (segment.has(PARKS)) {
                final JSONArray parks = segment.getJSONArray(PARKS);
                final int parksLen = parks.length();
                carSegment.parkings = new ArrayList<KeyPlace>(parksLen);
                for (int j = 0; j < parksLen; j++) {
                    JSONObject park = parks.getJSONObject(j);
                    KeyPlace parking = new KeyPlace();
                    parking.name = park.getString(NAME);
                    parking.point = TransformUtil.serverPointToGeoPoint((int) park.getDouble(POINTX),
                            (int) park.getDouble(POINTY));
                    carSegment.parkings.add(parking);
                }
            }

            final JSONArray lights = JsonUtil.getJSONArray(segment, "light");
            if (lights != null) {
                final int len = lights.length();
                carSegment.lights = new ArrayList<KeyPlace>(len);
                for (int j = 0; j < len; j++) {
                    JSONObject lightJson = lights.getJSONObject(j);
                    KeyPlace light = new KeyPlace();
                    light.name = JsonUtil.getString(lightJson, NAME);

                    double x = JsonUtil.getDouble(lightJson, POINTX);
                    double y = JsonUtil.getDouble(lightJson, POINTY);
                    // Light positions go into GeoPoint with the y value first and the x value
                    // second, truncated and without TransformUtil, unlike key places and parkings;
                    // guide boards below are built the same way.
                    light.point = new GeoPoint((int) y, (int) x);
                    carSegment.lights.add(light);
                }
            }

            final JSONArray boards = JsonUtil.getJSONArray(segment, "sp");
            if (boards != null) {
                final int len = boards.length();
                carSegment.guideBoards = new ArrayList<KeyPlace>(len);
                for (int j = 0; j < len; j++) {
                    JSONObject boardJson = boards.getJSONObject(j);
                    KeyPlace board = new KeyPlace();
                    board.name = JsonUtil.getString(boardJson, NAME);

                    double x = JsonUtil.getDouble(boardJson, POINTX);
                    double y = JsonUtil.getDouble(boardJson, POINTY);
                    board.point = new GeoPoint((int) y, (int) x);
                    carSegment.guideBoards.add(board);
                }
            }

            carSegment.roadName = JsonUtil.getString(segment, ROADNAME);
            carSegment.direction = JsonUtil.getString(segment, DIRECTION);
            carSegment.accessorialInfo = JsonUtil.getString(segment, ACCESSORIAL);
            route.segments.add(carSegment);
        }

        if (segmentCount > 0) {
            CarRouteSegment lastSegment = new CarRouteSegment();
            lastSegment.setInfo(route.to.name);
            // 退出动作
            lastSegment.exitAction = "终点";
            // 进入动作
            lastSegment.entranceAction = "终点";
            // The end marker points at the last decoded coordinate, e.g. 119 for 120 points.
            lastSegment.setStartNum(route.points.size() - 1);

            JSONObject endInfo = JsonUtil.getJSONObject(json, "endInfo");
            if (endInfo != null) {
                lastSegment.direction = JsonUtil.getString(endInfo, "dir");
                lastSegment.distance = JsonUtil.getInt(endInfo, "distance");
            }
            route.segments.add(lastSegment);
        }

        route.distanceInfo = DistanceToStringUtil.distanceToStringIgnoreSmallValue(route.distance);

        // Each traffic object needs c, f and t, which are appended as color, from and to in the
        // same flattened triple layout as the Jce path.
        JSONArray traffic = JsonUtil.getJSONArray(json, TRAFFIC);
        if (traffic != null) {
            int len = traffic.length();
            for (int i = 0; i < len; i++) {
                JSONObject trafficIndex = traffic.getJSONObject(i);
                int color = trafficIndex.getInt(TRAFFIC_COLOR);
                int from = trafficIndex.getInt(TRAFFIC_FROM);
                int to = trafficIndex.getInt(TRAFFIC_TO);

                route.trafficIndexList.add(color);
                route.trafficIndexList.add(from);
                route.trafficIndexList.add(to);
            }
        }
    }

    /**
     * Returns null when json has no exit object; otherwise an Exit built from that object's uid
     * and name.
     */
    private static Exit parseExit(JSONObject json) {
        JSONObject exit = JsonUtil.getJSONObject(json, EXIT);
        return null == exit ? null : new Exit(JsonUtil.getString(exit, UID), JsonUtil.getString(exit, NAME));
    }

    /**
     * Null when the boarding or alighting record is null or has no exit.
     */
    private static Exit parseExit(GetOnOff jce) {
        return jce == null ? null : (jce.exit == null ? null : new Exit(jce.exit.uid, jce.exit.name));
    }

    /**
     * Reads the first two numbers of the array under key and shifts both by offset. A missing key,
     * fewer than two elements or non-integer values give null, and extra elements are ignored.
     */
    private static Range parseCoordRange(JSONObject json, String key, int offset) {
        JSONArray range = JsonUtil.getJSONArray(json, key);
        if (range == null || range.length() < 2) {
            return null;
        } else {
            try {
                return new Range(range.getInt(0) + offset, range.getInt(1) + offset);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Same rule for the Jce list: null for a null or short list, otherwise the first two values
     * shifted by offset.
     */
    private static Range parseCoordRange(ArrayList<Integer> array, int offset) {
        return (array == null || array.size() < 2) ? null : new Range(array.get(0) + offset, array.get(1) + offset);
    }

    /**
     * Reads the walk's tips array and passes it to the JSONArray overload with the same offset.
     */
    private static ArrayList<Tip> parseTips(JSONObject json, int offset) {
        JSONArray tips = JsonUtil.getJSONArray(json, TIPS);
        return parseTips(tips, offset);
    }

    /**
     * Each Jce walk tip keeps its length and type, and only coor_start is shifted by offset; a
     * null or empty list returns null rather than an empty list.
     */
    private static ArrayList<Tip> parseTips(ArrayList<WalkTip> tips, int offset) {
        if (tips == null || tips.size() <= 0) {
            return null;
        } else {
            ArrayList<Tip> results = new ArrayList<Tip>();
            final int length = tips.size();
            for (int i = 0; i < length; i++) {
                results.add(new Tip(tips.get(i).coor_start + offset, tips.get(i).coor_num, tips.get(i).type));
            }
            return results;
        }
    }

    /**
     * JSON version of the same conversion; if any entry fails to read, the whole list is discarded
     * and null is returned.
     */
    private static ArrayList<Tip> parseTips(JSONArray tips, int offset) {
        if (tips == null || tips.length() <= 0) {
            return null;
        } else {
            try {
                ArrayList<Tip> list = new ArrayList<Tip>();
                final int length = tips.length();
                for (int i = 0; i < length; i++) {
                    JSONObject tip = tips.getJSONObject(i);
                    list.add(new Tip(JsonUtil.getInt(tip, COOR_START) + offset, JsonUtil.getInt(tip, COOR_NUM),
                            JsonUtil.getString(tip, TYPE)));
                }
                return list;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Resolves an endpoint for search results. The search-parameter Poi is the fallback: if
     * parseTerminal throws, that same object is returned. When the server supplies the endpoint
     * but with an empty query, the name and address are copied from the search parameters while
     * the server's point and uid are kept. A fromOrTo other than START or DEST starts from null.
     */
    private static Poi parseFromOrTo(JSONObject info, String fromOrTo, RouteSearchParam searchParams)
            throws JSONException {
        Poi poi = null;
        if (START.equals(fromOrTo)) {
            poi = searchParams.from;
        } else if (DEST.equals(fromOrTo)) {
            poi = searchParams.to;
        }
        try {
            // 起点或终点
            poi = parseTerminal(info, fromOrTo);

            if (StringUtil.isEmpty(poi.name)) {
                if (START.equals(fromOrTo)) {
                    poi.name = searchParams.from.name;
                    poi.addr = searchParams.from.addr;
                } else if (DEST.equals(fromOrTo)) {
                    poi.name = searchParams.to.name;
                    poi.addr = searchParams.to.addr;
                }
            }
        } catch (JSONException e) {
        }
        return poi;
    }

    /**
     * Jce version; any exception from parseTerminalEx, such as a missing endpoint or point, leaves
     * the search-parameter Poi as the result.
     */
    private static Poi parseFromOrToEx(SimplePOIResultInfo info, String fromOrTo, RouteSearchParam searchParams) {
        Poi poi = null;
        if (START.equals(fromOrTo)) {
            poi = searchParams.from;
        } else if (DEST.equals(fromOrTo)) {
            poi = searchParams.to;
        }
        try {
            // 起点或终点
            poi = parseTerminalEx(info);

            if (StringUtil.isEmpty(poi.name)) {
                if (START.equals(fromOrTo)) {
                    poi.name = searchParams.from.name;
                    poi.addr = searchParams.from.addr;
                } else if (DEST.equals(fromOrTo)) {
                    poi.name = searchParams.to.name;
                    poi.addr = searchParams.to.addr;
                }
            }
        } catch (Exception e) {
        }
        return poi;
    }

    /**
     * Builds a Poi from degree coordinates scaled by 1e6 and truncated, with latitude taken from
     * pointy: pointy 39.5 and pointx 116.25 give GeoPoint(39500000, 116250000). An empty name is
     * replaced from the RouteSearchParams getters, and query, pointx and pointy are required.
     */
    private static Poi parseFromOrToX(JSONObject info, String fromOrTo, RouteSearchParams searchParams)
            throws JSONException {
        JSONObject jo = info.getJSONObject(fromOrTo);
        Poi poi = new Poi();
        poi.name = jo.getString(QUERY);
        poi.point = new GeoPoint((int) (jo.getDouble(POINTY) * 1e6), (int) (jo.getDouble(POINTX) * 1e6));
        poi.uid = JsonUtil.getString(jo, UID);

        if (StringUtil.isEmpty(poi.name)) {
            if (START.equals(fromOrTo)) {
                poi.name = searchParams.getFrom().name;
                poi.addr = searchParams.getFrom().addr;
            } else if (DEST.equals(fromOrTo)) {
                poi.name = searchParams.getTo().name;
                poi.addr = searchParams.getTo().addr;
            }
        }
        return poi;
    }
}
