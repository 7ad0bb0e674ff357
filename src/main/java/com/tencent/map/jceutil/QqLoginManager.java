/*
 * Mutable state shared with the login tasks, which overwrite listener, cancelled, account and
 * verifyId on each attempt; the constructor only creates the LoginSession.
 */
package com.tencent.map.jceutil;

import com.tencent.map.ama.jceutil.Account;
import com.tencent.map.ama.jceutil.LoginListener;

public final class QqLoginManager {
    public LoginSession sessionHelper;
    public Account account;
    public LoginListener listener;
    public boolean cancelled;
    String verifyId;

    public QqLoginManager() {
        sessionHelper = new LoginSession();
        cancelled = false;
    }
}
