/*
 * Base thread named after its runtime class's simple name, created as a daemon.
 */
package com.tencent.tencentmap.navisdk.engine;

public class StandardThread extends Thread {
    public StandardThread() {
        this.setName(getClass().getSimpleName());
        this.setDaemon(true);
    }
}
