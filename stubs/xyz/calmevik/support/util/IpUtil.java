// Stand-in for the support library's IpUtil: only the member this module calls.
package xyz.calmevik.support.util;

import javax.servlet.http.HttpServletRequest;

public final class IpUtil {

    private IpUtil() {
    }

    /**
     * The client's address: the first entry of X-Forwarded-For when the request has one, else the
     * remote address.
     */
    public static String getIpAddress(HttpServletRequest request) {
        String forwardedFor = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwardedFor)) {
            return forwardedFor.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
