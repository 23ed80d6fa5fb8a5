/*
 * Sets up login-user support: scans the user service package, binds OHSLoginUserProperties and
 * installs the login-user argument resolver through OHSLoginUserMethodArgumentResolverConfig.
 */
package xyz.calmevik.ohs.user.configuration;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;

@ComponentScan(basePackages = "xyz.calmevik.ohs.user.service")
@EnableConfigurationProperties(OHSLoginUserProperties.class)
@Import(OHSLoginUserMethodArgumentResolverConfig.class)
public class OHSLoginUserConfiguration {
}
