package com.tencent.map.jceutil;

/**
 * The QQ sign-in session that QqLoginManager holds; the copied code keeps nothing in it.
 */
public final class LoginSession {
}
