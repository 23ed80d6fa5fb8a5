/*
 * Wires operation logging into the web layer in two ways: the annotation-driven interceptor on
 * every MVC path, and a servlet filter registered only on authentication URIs. The filter's
 * URI-to-name map starts with built-in login, refresh, logout and mini-program entries and is
 * extended from OHSOperationLogProperties. The same map supplies both the filter's URL patterns
 * and the names it looks up.
 */
package xyz.calmevik.ohs.interceptor.config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import xyz.calmevik.ohs.interceptor.AuthOperationLogFilter;
import xyz.calmevik.ohs.interceptor.OHSOperationLogInterceptor;

@ComponentScan(basePackages = "xyz.calmevik.ohs.interceptor")
@EnableConfigurationProperties(OHSOperationLogProperties.class)
public class OHSInterceptorConfig implements WebMvcConfigurer {

    private final OHSOperationLogInterceptor operationLogInterceptor;
    private final ApplicationContext applicationContext;
    private final OHSOperationLogProperties operationLogProperties;

    @Autowired
    public OHSInterceptorConfig(OHSOperationLogInterceptor operationLogInterceptor, ApplicationContext applicationContext, OHSOperationLogProperties operationLogProperties) {
        this.operationLogInterceptor = operationLogInterceptor;
        this.applicationContext = applicationContext;
        this.operationLogProperties = operationLogProperties;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(operationLogInterceptor).addPathPatterns("/**");
    }


    @Bean
    public FilterRegistrationBean<AuthOperationLogFilter> authOperationLogFilterRegistrationBean() {
        Map<String, String> uriNames = getUriNames();

        FilterRegistrationBean<AuthOperationLogFilter> registrationBean = new FilterRegistrationBean<>();
        registrationBean.setName("authOperationLogFilter");
        registrationBean.setFilter(new AuthOperationLogFilter(this.applicationContext, uriNames));
        // Patterns are the map keys, but the filter looks names up by exact URI, so a wildcard key
        // would match requests and give them a null name.
        registrationBean.addUrlPatterns(uriNames.keySet().toArray(String[]::new));
        // Places the filter near the front of the filter chain, after any filters ordered from
        // HIGHEST_PRECEDENCE up to HIGHEST_PRECEDENCE + 9.
        registrationBean.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
        return registrationBean;
    }

    private Map<String, String> getUriNames() {
        Map<String, String> uriNames = new LinkedHashMap<>();
        uriNames.put("/auth/login", "登录");
        uriNames.put("/auth/refresh", "刷新访问令牌");
        uriNames.put("/auth/logout", "注销");

        // 微信小程序相关/
        uriNames.put("/mini-program/wechat/bind", "微信小程序绑定");
        uriNames.put("/mini-program/wechat/login", "微信小程序登录");
        uriNames.put("/mini-program/wechat/unbind", "微信小程序解绑");

        //用户自定义的
        if (operationLogProperties.getAuthFilterUriNames() != null) {
            for (AuthFilterUriName e : operationLogProperties.getAuthFilterUriNames()) {
                uriNames.put(e.getUri(), e.getName());
            }
        }
        return uriNames;
    }
}
