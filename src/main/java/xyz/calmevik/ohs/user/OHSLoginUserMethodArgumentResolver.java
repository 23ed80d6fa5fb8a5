/*
 * Lets Spring MVC handler methods declare a LoginUser parameter. supportsParameter claims a
 * parameter only when its declared type is exactly LoginUser. resolveArgument hands the underlying
 * servlet request to the injected GetLoginUserService and returns its result unchanged, so that
 * service decides where the user comes from. The tests exercise two sources: a bearer token and a
 * Login-User header.
 */
package xyz.calmevik.ohs.user;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import xyz.calmevik.ohs.user.service.GetLoginUserService;
import xyz.calmevik.support.auth.LoginUser;

/**
 * Resolves handler parameters of type LoginUser to the current user, or null for none.
 */
public class OHSLoginUserMethodArgumentResolver implements HandlerMethodArgumentResolver {

    private final GetLoginUserService getLoginUserService;

    public OHSLoginUserMethodArgumentResolver(GetLoginUserService getLoginUserService) {
        this.getLoginUserService = getLoginUserService;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // The check is an identity comparison, so a parameter declared as an implementation such
        // as DefaultLoginUser is not matched.
        return parameter.getParameterType() == LoginUser.class;
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        // Spring's getNativeRequest gives null when the request is not a servlet request; that
        // value is passed to the service as is.
        return getLoginUserService.execute(webRequest.getNativeRequest(HttpServletRequest.class));
    }
}
