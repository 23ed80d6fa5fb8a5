// Stand-in for the support library's BearerToken: only the members this module calls.
package xyz.calmevik.support.auth;

/**
 * The token of an Authorization header; null when the header is null or not a bearer header.
 */
public class BearerToken {

    private static final String PREFIX = "Bearer ";

    private final String token;

    public BearerToken(String authorization) {
        this.token = authorization != null && authorization.startsWith(PREFIX)
                ? authorization.substring(PREFIX.length()).trim() : null;
    }

    public String getToken() {
        return token;
    }
}
