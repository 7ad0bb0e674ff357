/*
 * Empty marker interface that BusinessProduct implements; it declares no methods.
 */
package com.dratavik.pwsdk.logic;

public interface BusinessInterface {

}
