/*
 * Groups the support module's setup. It scans the exception and event packages and imports the
 * login-user, mapping-converter and operation-log interceptor configurations, so importing this
 * one class brings them all in.
 */
package xyz.calmevik.ohs.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import xyz.calmevik.ohs.interceptor.config.OHSInterceptorConfig;
import xyz.calmevik.ohs.user.configuration.OHSLoginUserConfiguration;

@Configuration
@ComponentScan(basePackages = {"xyz.calmevik.ohs.exception", "xyz.calmevik.ohs.event"})
@Import({OHSLoginUserConfiguration.class, MappingConverterAdapter.class, OHSInterceptorConfig.class})
public class OHSSupportConfiguration {
}
