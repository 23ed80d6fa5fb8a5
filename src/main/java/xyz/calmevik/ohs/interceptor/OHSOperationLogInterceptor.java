/*
 * Publishes an operation-log event before a controller method runs, but only for handler methods
 * annotated with OperationLog, taking the operation name from the annotation's value. The caller
 * is resolved from the bearer token in the Authorization header through AuthQueryAppService. The
 * event also carries the request URI, client IP and user agent. It never blocks a request, because
 * every path returns true.
 */
package xyz.calmevik.ohs.interceptor;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

import xyz.calmevik.authorizationserver.auth.application.AuthQueryAppService;
import xyz.calmevik.authorizationserver.auth.application.dto.LoginUserDTO;
import xyz.calmevik.ohs.event.ApplicationEventPublisher;
import xyz.calmevik.support.auth.BearerToken;
import xyz.calmevik.support.ohs.OperationLog;
import xyz.calmevik.support.util.IpUtil;

@Component
public class OHSOperationLogInterceptor implements HandlerInterceptor {
    private final ApplicationEventPublisher applicationEventPublisher;

    private final AuthQueryAppService authQueryAppService;

    @Autowired
    public OHSOperationLogInterceptor(ApplicationEventPublisher applicationEventPublisher, AuthQueryAppService authQueryAppService) {
        this.applicationEventPublisher = applicationEventPublisher;
        this.authQueryAppService = authQueryAppService;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        if (!(handler instanceof HandlerMethod handlerMethod)) {
            // 不需要拄桩
            return true;
        }

        final Method method = handlerMethod.getMethod();
        // The annotation is read from the method itself, so one placed only on the controller
        // class is not seen here.
        final OperationLog operationLog = method.getAnnotation(OperationLog.class);

        if (operationLog == null) {// 不用记录操作日志
            return true;
        }

        final String ip = IpUtil.getIpAddress(request);
        final String userAgent = request.getHeader("User-Agent");

        final BearerToken bearerToken = new BearerToken(request.getHeader("Authorization"));

        String token = bearerToken.getToken();

        // A null result leaves the user fields null, but the event is still published.
        LoginUserDTO loginUser = authQueryAppService.getLoginUser(token);


        String userId = null;
        String loginId = null;
        String userName = null;
        if (loginUser != null) {
            userId = loginUser.getId();
            loginId = loginUser.getUsername();
            userName = loginUser.getName();
        }


        OHSRequested ohsRequested =
                new OHSRequested(
                        userId,
                        loginId,
                        userName,
                        operationLog.value(),
                        request.getRequestURI(),
                        ip,
                        userAgent);

        // Published before the handler executes, so the event records the attempt, not its
        // outcome.
        applicationEventPublisher.publishOhsRequested(ohsRequested);
        return true;
    }
}
