/*
 * Binds the ohs-operation-log properties. authFilterUriNames lists extra URI-to-name pairs for the
 * auth filter and stays null when nothing is configured, which getUriNames checks for.
 */
package xyz.calmevik.ohs.interceptor.config;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(value = "ohs-operation-log")
public class OHSOperationLogProperties {

    private List<AuthFilterUriName> authFilterUriNames;

    public List<AuthFilterUriName> getAuthFilterUriNames() {
        return authFilterUriNames;
    }

    public void setAuthFilterUriNames(List<AuthFilterUriName> authFilterUriNames) {
        this.authFilterUriNames = authFilterUriNames;
    }
}
