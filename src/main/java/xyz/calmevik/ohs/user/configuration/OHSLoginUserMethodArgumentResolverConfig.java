/*
 * Registers OHSLoginUserMethodArgumentResolver with Spring MVC as a side effect of construction.
 * It builds the resolver from GetLoginUserService and puts it in the handler adapter's resolver
 * list.
 */
package xyz.calmevik.ohs.user.configuration;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

import xyz.calmevik.ohs.user.OHSLoginUserMethodArgumentResolver;
import xyz.calmevik.ohs.user.service.GetLoginUserService;

public class OHSLoginUserMethodArgumentResolverConfig {

    @Autowired
    public OHSLoginUserMethodArgumentResolverConfig(
            GetLoginUserService getLoginUserService,
            RequestMappingHandlerAdapter requestMappingHandlerAdapter) {
        List<HandlerMethodArgumentResolver> resolvers = requestMappingHandlerAdapter.getArgumentResolvers();
        List<HandlerMethodArgumentResolver> newResolvers = new ArrayList<>();

        // Placed first, ahead of the existing resolvers copied in after it, so it is asked before
        // any built-in resolver that could also claim the parameter.
        newResolvers.add(new OHSLoginUserMethodArgumentResolver(getLoginUserService));
        newResolvers.addAll(resolvers);
        requestMappingHandlerAdapter.setArgumentResolvers(newResolvers);
    }
}
