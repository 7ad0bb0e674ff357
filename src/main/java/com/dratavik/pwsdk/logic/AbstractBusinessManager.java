/*
 * Empty abstract base class that declares no members or behaviour.
 */
package com.dratavik.pwsdk.logic;

public abstract class AbstractBusinessManager {
	
}
