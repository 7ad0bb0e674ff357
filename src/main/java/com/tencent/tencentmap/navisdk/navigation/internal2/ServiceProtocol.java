/*
 * Holds a table of service endpoints: bare host names, full base URLs, query prefixes and format
 * templates that callers combine with their own parameters. The only behaviour is
 * getAllServiceHost. It wraps the ALL_SERVICE_HOST array in a list on first use and caches it in a
 * static field, so later calls return that same list object.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.util.Arrays;
import java.util.List;

public class ServiceProtocol
{
  /**
   * Constants without a scheme are bare host or host:port values for callers that build their own
   * address, while those with a scheme are ready base URLs. MAP_SERVER_PORT repeats the port
   * carried by the host:port strings, so changing one means changing the other.
   */
  public static final String CONFIG_FILE_SERVER_HOST = "newsso.map.qq.com:8080";
  public static final String JCE_USERDATA_SERVER_ADDR = "http://newsso.map.qq.com:8080";
  public static final String LOCATION_SHARE_COMMON_HEADER = "http://user.map.qq.com/?s=2";
  public static final String MAP_ADVER_HOME_URL = "http://x.map.qq.com/wap/v/n/index.html";
  public static final String MAP_ADVER_HOST = "http://x.map.qq.com";
  public static final String MAP_ADVER_INFO_URL = "http://x.map.qq.com/wap/n/index/";
  public static final String MAP_ADVER_WAP_HOST = "http://x.map.qq.com/wap/n/";
  public static final String MAP_DATA_HOST = "vectors.map.qq.com";
  public static final String MAP_NAV_JCE_HOST = "newsso.map.qq.com";
  public static final String MAP_NAV_SVC_HOST = "nav.map.qq.com";
  public static final String MAP_NAV_SVC_HOST_NAVINFO = "navs.map.qq.com";
  public static final String MAP_PACK_HOST = "mobile.map.qq.com";
  public static final String MAP_SERVER_HOST = "newsso.map.qq.com";
  public static final String MAP_SERVER_HOST_TEST = "203.0.113.1";
  public static final int MAP_SERVER_PORT = 8080;
  public static final String MAP_SVC_HOST = "route.map.qq.com";
  public static final String MAP_SVC_HOST_NAVINFO = "routes.map.qq.com";
  public static final String MAP_SVC_UA = "QQ Map Mobile";
  public static final String NAV_JCE_HOST = "http://newsso.map.qq.com:8080";
  public static final String NAV_SVC_HOST = "http://nav.map.qq.com";
  public static final String POI_BUTTON_TO_STREET_URL = "http://sv0.map.qq.com/mmthumb?from=android";
  public static final String POI_RICH_HOST = "http://rich.map.qq.com";
  public static final String QQ_SVC = "http://cl.mim.qq.com:8080/";
  /**
   * Prefixes ending in "?", "&" or "=" expect further query text to be appended directly, so
   * callers should not add another separator.
   */
  public static final String ROUTE_FUZZY_SEARCH_HOST = "http://route.map.qq.com/?";
  public static final String ROUTE_HOST = "http://route.map.qq.com";
  public static final String RTT_CFG_HOST = "mobile.map.qq.com";
  public static final String RTT_HOST = "route.map.qq.com";
  public static final String RTT_HOST_NAVINFO = "routes.map.qq.com";
  public static final String SERVER_URL_CIRCUM_CATEGORY = "http://sv0.map.qq.com/street/circum_category.json";
  public static final String SERVER_URL_PREFIX_BUS = "http://route.map.qq.com/?qt=bus&s=2&fm=1";
  public static final String SERVER_URL_PREFIX_CKECK_UPGRADE = "http://mobile.map.qq.com/u?";
  public static final String SERVER_URL_PREFIX_MAP_DOWNLOAD = "http://vectors.map.qq.com/mobile_map?df=2&";
  public static final String SERVER_URL_PREFIX_MUL_CAR = "http://nav.map.qq.com/?qt=carnav&s=2&fm=1&mt=2";
  public static final String SERVER_URL_PREFIX_NAV_RECOMPUT = "http://nav.map.qq.com/?qt=carnav&s=2&fm=1";
  public static final String SERVER_URL_PREFIX_SAT = "http://p0.map.gtimg.com/sateTiles/";
  public static final String SERVER_URL_PREFIX_SHORT_LINK = "http://l.map.qq.com/api/shorten?url=";
  public static final String SERVER_URL_PREFIX_WALK = "http://route.map.qq.com/?qt=walk&s=2&fm=1";
  public static final String SERVER_URL_STREET_VIEW = "http://sv.map.qq.com/xf?output=json&cb=QQMapLoader.StreetXF";
  public static final String SHARE_MSG_ME_HOST = "user.map.qq.com";
  public static final String SHARE_MSG_STREET_HOST = "jiejing.qq.com";
  public static final String STAT_UPLOAD_URL = "http://data.map.qq.com/stat";
  public static final String STREET_GALLERY = "http://sv.map.qq.com/photos?id=";
  public static final String STREET_GALLERY_PHOTO = "http://sv3.map.qq.com/image?svid=";
  public static final String STREET_HOST = "http://sv1.map.qq.com/";
  public static final String STREET_HOST_XML = "http://sv.map.qq.com/";
  public static final String STREET_SEARCH_HOST = "http://loc.map.qq.com/locate/?";
  public static final String TENCENTBUS_GETBUSLINE_URL = "http://rtb.map.qq.com/rtbus?qt=shuttles";
  public static final String TENCENTBUS_GETBUSLOC_URL = "http://rtb.map.qq.com/rtbus?qt=line2stop";
  public static final String TENCENTBUS_GETCITY_URL = "http://rtb.map.qq.com/rtbus?qt=comps";
  private static final String TENCENTBUS_URL_DOMAIN = "http://rtb.map.qq.com/rtbus?";
  public static final String TEST_HOST = "http://user.map.qq.com";
  public static final String URL_AD_PAGE = "http://map.qq.com/mobile/apps/android/soft.htm";
  public static final String URL_APN_CHECK = "http://ls.map.qq.com/monitor/monitor.html";
  public static final String URL_DISCOUNT_DETAIL = "http://map.wap.qq.com/app/poi/couponv1.html?pid=";
  public static final String URL_MULTIPLE_SEARCH = "http://route.map.qq.com/mreq/?";
  public static final String URL_POI_COMMENT = "http://rich.map.qq.com/rich?type=json&fields=dt:comments&ids=";
  public static final String URL_POI_DETAIL = "http://map.wap.qq.com/app/poi/detail.html?pid=";
  public static final String URL_SHARE_POI = "http://map.wap.qq.com/loc/d.jsp?s=1";
  public static final String URL_SHARE_ROUTE = "http://map.wap.qq.com/x?";
  /**
   * These two are String.format templates: the share template takes three arguments in order, and
   * the short-to-long template takes one. Passing too few arguments makes String.format throw
   * MissingFormatArgumentException.
   */
  public static final String URL_SHARE_STREET_VIEW = "http://jiejing.qq.com/#pano=%s&heading=%s&pitch=%s&ref=android";
  public static final String URL_SHORT_TO_LONG_PARAMS = "http://map.qq.com/?qt=stol&url=%s";
  public static final String URL_UPLOAD_QQ = "http://stat.map.qq.com/report/get/soso_map_huodong/?type=android_samsung&qq=";
  public static final String USER_SVC_HOST = "user.map.qq.com";
  public static final String USER_SVC_URL = "http://user.map.qq.com/?s=2&fm=0";
  /**
   * Cache for getAllServiceHost; it stays null until the first call.
   */
  private static List<String> mAllServiceHost;
  /**
   * Public and mutable. Arrays.asList returns a view backed by this array, so writing an element
   * here also changes what the cached list shows, and the reverse holds as well.
   */
  public static final String[] ALL_SERVICE_HOST = { "newsso.map.qq.com", "vectors.map.qq.com", "mobile.map.qq.com", "route.map.qq.com", "routes.map.qq.com", "cl.mim.qq.com", "user.map.qq.com", "loc.map.qq.com", "nav.map.qq.com", "navs.map.qq.com", "l.map.qq.com", "map.wap.qq.com", "sv.map.qq.com", "jiejing.qq.com", "ls.map.qq.com", "map.qq.com", "stat.map.qq.com", "p0.map.gtimg.com", "rich.map.qq.com", "sv0.map.qq.com", "rtb.map.qq.com", "sv1.map.qq.com", "sv2.map.qq.com", "sv3.map.qq.com", "sv4.map.qq.com", "sv5.map.qq.com", "sv6.map.qq.com", "sv7.map.qq.com", "data.map.qq.com", "x.map.qq.com", "lbs.map.qq.com", "lbssp.map.qq.com", "vector.map.qq.com", "open.map.qq.com" };

  /**
   * Returns a fixed-size list of the known host names in the same order as the array. Calling set
   * writes through to the array, but add or remove throws UnsupportedOperationException.
   */
  public static List<String> getAllServiceHost()
  {
    // The null check is not synchronized, so two threads racing here may each create a view. Both
    // views wrap the same array, so callers see identical contents either way.
    if (mAllServiceHost == null)
      mAllServiceHost = Arrays.asList(ALL_SERVICE_HOST);
    return mAllServiceHost;
  }
}
