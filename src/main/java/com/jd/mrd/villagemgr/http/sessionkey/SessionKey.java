/*
 * Holds the three strings parsed from a session-key response: the key used for signing, the key
 * URL added to the signed request, and the next gateway URL segment that SessionKeyCallBack stores
 * for the current uid in SessionKeyUtil.keyUrlMap.
 */
package com.jd.mrd.villagemgr.http.sessionkey;

/**
 * 获取sessionkey实体类
 */

public class SessionKey {

    /**
     * 会话秘钥地址
     */
    private String sessionKeyUrl;
    /**
     * 会话秘钥；
     */
    private String sessionKey;
    /**
     * 多网关，最新切换至该地址，否则继续用当前地址
     */
    private String newSessionKeyUrl;

    public String getSessionKeyUrl() {
        return sessionKeyUrl;
    }

    public void setSessionKeyUrl(String sessionKeyUrl) {
        this.sessionKeyUrl = sessionKeyUrl;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getNewSessionKeyUrl() {
        return newSessionKeyUrl;
    }

    public void setNewSessionKeyUrl(String newSessionKeyUrl) {
        this.newSessionKeyUrl = newSessionKeyUrl;
    }
}
