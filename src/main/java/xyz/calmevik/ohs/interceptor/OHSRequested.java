/*
 * Immutable event describing one logged request: who made it, which named operation it was, the
 * URI, the client IP and the user agent. Both the auth filter and the operation-log interceptor
 * create it, and it is published wrapped in OHSRequestedPayload.
 */
package xyz.calmevik.ohs.interceptor;

import xyz.calmevik.support.event.ApplicationEvent;

public final class OHSRequested extends ApplicationEvent {

    /**
     * The three user fields are null when no login user could be resolved; operationName is null
     * when the auth filter finds no name for the URI.
     */
    private final String userId;
    private final String loginId;
    private final String userName;
    private final String operationName;
    private final String requestUri;
    private final String remoteIp;
    private final String userAgent;

    public String getUserId() {
        return userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getUserName() {
        return userName;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getRequestUri() {
        return requestUri;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public OHSRequested(String userId, String loginId, String userName, String operationName, String requestUri, String remoteIp, String userAgent) {
        this.userId = userId;
        this.loginId = loginId;
        this.userName = userName;
        this.operationName = operationName;
        this.requestUri = requestUri;
        this.remoteIp = remoteIp;
        this.userAgent = userAgent;
    }
}
