// Stand-in for the parking SDK PWSDK's Java part (not served): how a request is sent.
package com.dratavik.pwsdk.asynchttp;

public enum HttpMethod {
	GET, POST
}
