/*
 * Binds ohs-login-user.source, which selects where the login user comes from; it defaults to
 * AUTHORIZATION_SERVER when the property is unset.
 */
package xyz.calmevik.ohs.user.configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(value = "ohs-login-user")
public class OHSLoginUserProperties {

    private LoginUserSource source = LoginUserSource.AUTHORIZATION_SERVER;

    public LoginUserSource getSource() {
        return source;
    }

    public void setSource(LoginUserSource source) {
        this.source = source;
    }

}
