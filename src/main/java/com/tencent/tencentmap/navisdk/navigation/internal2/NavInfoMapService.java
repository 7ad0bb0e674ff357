/*
 * Returns the parameter's own URL with two map host names replaced by alternate hosts, skipping
 * the replacement when StringUtil.isEmpty reports the URL empty; the type argument is ignored.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public class NavInfoMapService extends AMapService {
    @Override
    protected String getUrl(int type, SearchParam param) {
        String url =  param.getUrl();

        if (!StringUtil.isEmpty(url)){
            url = url.replace("route.map.qq.com","routes.map.qq.com");
            url = url.replace("nav.map.qq.com","navs.map.qq.com");
        }

        return url;
    }

}
