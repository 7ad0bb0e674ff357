// Stand-in for the Tencent map SDK's JCE request helper (not served): a signed-in user.
package com.tencent.map.ama.jceutil;

public class Account {
	public String KSID;
	public String name;
	public String qq;
	public String sessionId;
	public String userId;
	public String faceUrl;
	public byte[] qqA8;
	public int employeeType;
	public int loginType;
}
