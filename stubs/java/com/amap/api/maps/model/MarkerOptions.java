// Stand-in for the AMap SDK's marker options (a renderer, not rebuilt).
package com.amap.api.maps.model;

public class MarkerOptions {
}
