/*
 * Records an operation-log event for requests to a fixed set of authentication URIs. Each request
 * first runs through the rest of the chain. The filter then resolves the caller from the incoming
 * bearer token or, failing that, from an access-token header the handler set on the response, so a
 * login that issues a new token is still attributed to a user. It builds an OHSRequested with the
 * URI's configured name, client IP and user agent, and hands it to the module's event publisher.
 */
package xyz.calmevik.ohs.interceptor;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.filter.OncePerRequestFilter;

import xyz.calmevik.authorizationserver.auth.application.AuthQueryAppService;
import xyz.calmevik.authorizationserver.auth.application.dto.LoginUserDTO;
import xyz.calmevik.ohs.event.ApplicationEventPublisher;
import xyz.calmevik.support.auth.BearerToken;
import xyz.calmevik.support.util.IpUtil;
import xyz.calmevik.support.util.StringUtils;

public class AuthOperationLogFilter extends OncePerRequestFilter {
    /**
     * Read-only map from context-relative URI to operation name; its keys are also the URL
     * patterns this filter is registered on.
     */
    private final Map<String, String> operationNames;
    private final ApplicationContext applicationContext;

    public AuthOperationLogFilter(ApplicationContext applicationContext, Map<String, String> uriNames) {
        this.applicationContext = applicationContext;
        operationNames = Collections.unmodifiableMap(uriNames);
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {

        // Beans are fetched from the context on each request rather than injected at construction.
        final AuthQueryAppService authQueryAppService = applicationContext.getBean(AuthQueryAppService.class);

        String authorization = request.getHeader("Authorization");

        LoginUserDTO loginUser = null;

        // With no Authorization header the lookup is skipped, and the user stays null until the
        // response header is checked.
        if (StringUtils.isNotBlank(authorization)) {
            String token = new BearerToken(authorization).getToken();
            loginUser = authQueryAppService.getLoginUser(token);
        }


        // Logging happens after the chain returns, so a handler that throws ends the method here
        // and no event is published.
        filterChain.doFilter(request, response);

        String accessToken = response.getHeader("access-token");

        // Only consulted when the request carried no resolvable token, for example a login request
        // whose response sets access-token.
        if (loginUser == null && StringUtils.isNotBlank(accessToken)) {
            loginUser = authQueryAppService.getLoginUser(accessToken);
        }

        String userId = null;
        String loginId = null;
        String userName = null;
        if (loginUser != null) {
            userId = loginUser.getId();
            loginId = loginUser.getUsername();
            userName = loginUser.getName();
        }

        String requestURI = request.getRequestURI();
        final String ip = IpUtil.getIpAddress(request);
        final String userAgent = request.getHeader("User-Agent");

        // The operation name comes from the URI map, keyed by the URI without the context path, and is
        // null when that URI has no entry.
        OHSRequested ohsRequested =
                new OHSRequested(
                        userId,
                        loginId,
                        userName,
                        operationNames.get(requestURI.substring(request.getContextPath().length())),
                        requestURI,
                        ip,
                        userAgent);

        final ApplicationEventPublisher applicationEventPublisher = applicationContext.getBean(ApplicationEventPublisher.class);
        applicationEventPublisher.publishOhsRequested(ohsRequested);

    }
}
