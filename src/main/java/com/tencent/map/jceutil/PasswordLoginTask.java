/*
 * Performs a password login on an AsyncTask worker. The password is turned into MD5 bytes locally,
 * the request goes out in mode 0 without a vkey, and the response decides what QqLoginManager ends
 * up holding. The shared manager carries the listener, the cancel flag, the resulting Account and
 * the verifyId for a verification-code round. Listener callbacks fire from the worker thread, and
 * each success or failure path clears manager.listener after notifying it.
 */
package com.tencent.map.jceutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.map.ama.jceutil.Account;
import com.tencent.map.ama.jceutil.JceRequestManager;
import com.tencent.map.ama.jceutil.LoginListener;
import com.tencent.map.ama.protocol.userprotocol.CSQQLoginReq;
import com.tencent.map.ama.protocol.userprotocol.SCQQLoginRsp;

/**
 * 用密码登录
 */
public final class PasswordLoginTask extends AsyncTask {

    private QqLoginManager manager;
    private String qq;
    private String password;
    private LoginListener listener;

    public PasswordLoginTask(QqLoginManager manager, String qq,
                             String password, LoginListener listener) {
        super();
        this.manager = manager;
        this.qq = qq;
        this.password = password;
        this.listener = listener;
    }

    /**
     * Returns null in every case; callers learn the result from the listener or manager.account.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return login();
    }

    private Void login() {
        final CSQQLoginReq csLoginReq = new CSQQLoginReq();

        csLoginReq.setStrQq(qq);
        // Unlike KeyLoginTask, which receives the digest from its caller, this task computes it
        // here from the String password.
        csLoginReq.setVPwdMd5(Md5Util.md5Bytes(password));
        csLoginReq.setIMode(0);
        csLoginReq.setIKeyType(10);

        // The listener passed to this task replaces any listener left from an earlier attempt.
        // cancelled is reset, so only a cancel arriving during the blocking send below takes
        // effect.
        this.manager.listener = listener;
        this.manager.cancelled = false;
        try {

            csLoginReq.strAppId = "YOUR_APP_ID";
            csLoginReq.strPackageName = JceRequestManager.getJceAssist()
                    .getContext().getPackageName();
            csLoginReq.strVersion = JceRequestManager.getAPPVersion();
            // The verify key is the current epoch milliseconds. strMD5 hashes strAppId +
            // strPackageName + strVersion + strVerifyKey in exactly that order, so changing the
            // concatenation order changes the digest.
            csLoginReq.strVerifyKey = String.valueOf(System.currentTimeMillis());
            csLoginReq.strMD5 = Md5Util.md5String(csLoginReq.strAppId
                    + csLoginReq.strPackageName + csLoginReq.strVersion
                    + csLoginReq.strVerifyKey);
            JceRequestManager.getJceAssist().printLog(
                    "fillSecrecy2LoginReq:" + csLoginReq.strAppId
                            + csLoginReq.strPackageName + csLoginReq.strVersion
                            + csLoginReq.strVerifyKey);
            JceRequestManager.getJceAssist().printLog(
                    "fillSecrecy2LoginReq.md5:" + csLoginReq.strMD5);

            final SCQQLoginRsp chqqLoginRsp = new SCQQLoginRsp();

            // Any non-zero status from doSyncSendJce ends the attempt with onFailed(10) before
            // iErrNo is read.
            if (JceRequestManager.doSyncSendJce(
                    "CMD_QQ_LOGIN", 12,
                    csLoginReq, chqqLoginRsp, qq) != 0) {
                // 登录请求,普通错误
                if (this.manager.listener != null) {
                    this.manager.listener
                            .onFailed(10);
                    this.manager.listener = null;
                }
                this.manager.account = null;
                return null;
            }
            // A fresh Account replaces any previous one before the response code is inspected.
            this.manager.account = new Account();
            switch (chqqLoginRsp.iErrNo) {
                case 0:
                    this.manager.account.KSID = chqqLoginRsp.getStrKSID();
                    this.manager.account.qqA8 = chqqLoginRsp.getVA8Key();
                    this.manager.account.sessionId = chqqLoginRsp
                            .getSSession_id();
                    // iErrNo 0 with an empty session id is still reported as failure and drops the
                    // Account.
                    if (this.manager.account.sessionId.length() == 0) {
                        if (this.manager.listener != null) {
                            this.manager.listener
                                    .onFailed(10);
                            this.manager.listener = null;
                        }
                        this.manager.account = null;
                        break;
                    }
                    this.manager.account.userId = chqqLoginRsp.getUserinfo()
                            .getSUser_id();
                    this.manager.account.qq = chqqLoginRsp.getUserinfo()
                            .getSUin();
                    this.manager.account.name = chqqLoginRsp.getUserinfo()
                            .getSNick();
                    this.manager.account.employeeType = chqqLoginRsp
                            .getUserinfo().getIEmployee_tag();
                    this.manager.account.faceUrl = chqqLoginRsp.getUserinfo()
                            .getSFace();
                    this.manager.account.loginType = 1;
                    // A cancel seen here skips saveLocalAccount, onSuccess and towerOnLoginEvent,
                    // but leaves the filled Account on the manager.
                    if (!this.manager.cancelled) {
                        JceRequestManager.getJceAssist().saveLocalAccount(
                                this.manager.account);
                        Account lna = this.manager.account;
                        if (this.manager.listener != null) {
                            this.manager.listener.onSuccess(lna);
                            this.manager.listener = null;
                        }
                        JceRequestManager.getJceAssist().towerOnLoginEvent();
                    }
                    break;
                // The verify picture is decoded into a Bitmap (null if it cannot be decoded) and
                // verifyId is stored on the manager. manager.listener stays set in this branch.
                case 1:
                    // 需要输入验证码
                    Bitmap vcode = BitmapFactory.decodeByteArray(
                            chqqLoginRsp.getVVerifyPic(), 0,
                            chqqLoginRsp.getVVerifyPic().length);
                    if (this.manager.listener != null)
                        this.manager.listener.onVerificationCode(vcode);
                    this.manager.verifyId = chqqLoginRsp.getStrVerifyId();
                    break;
                // Code 16 is the one response reported as onFailed(12); all unlisted codes use
                // onFailed(10).
                case 16:
                    // 登录时，用户名或密码错误
                    if (this.manager.listener != null) {
                        this.manager.listener
                                .onFailed(12);
                        this.manager.listener = null;
                    }
                    this.manager.account = null;
                    break;
                default:
                    if (this.manager.listener != null) {
                        this.manager.listener
                                .onFailed(10);
                        this.manager.listener = null;
                    }
                    this.manager.account = null;
                    break;
            }
        } catch (Exception err) {
            // Exceptions from building, sending or decoding the request, or from the listener
            // itself, all end here. The Account is dropped, the locally stored account is removed,
            // and onFailed(10) goes to a listener that is still set.
            err.printStackTrace();
            this.manager.account = null;
            JceRequestManager.getJceAssist().removeLocalAccount();
            if (this.manager.listener != null) {
                this.manager.listener
                        .onFailed(10);
                this.manager.listener = null;
            }
        }
        return null;
    }
}
