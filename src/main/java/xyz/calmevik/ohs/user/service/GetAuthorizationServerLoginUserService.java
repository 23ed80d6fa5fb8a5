/*
 * Resolves the login user by extracting the bearer token from the request's Authorization header,
 * asking the authorization server's query service for that token's user, and copying the returned
 * DTO's fields into a DefaultLoginUser.
 */
package xyz.calmevik.ohs.user.service;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

import xyz.calmevik.authorizationserver.auth.application.AuthQueryAppService;
import xyz.calmevik.support.auth.BearerToken;
import xyz.calmevik.support.auth.DefaultLoginUser;
import xyz.calmevik.support.auth.LoginUser;
import xyz.calmevik.support.util.StringUtils;

/**
 * Selected when the property is authorization_server or absent, so this is the default source;
 * setting it to http_header switches to the header-based implementation.
 */
@ConditionalOnProperty(name = "ohs-login-user.source", havingValue = "authorization_server",
    matchIfMissing = true)
@Service
public class GetAuthorizationServerLoginUserService implements GetLoginUserService {

  private final AuthQueryAppService authQueryAppService;
  private static final Logger LOGGER =
      LoggerFactory.getLogger(GetAuthorizationServerLoginUserService.class);

  @Autowired
  public GetAuthorizationServerLoginUserService(AuthQueryAppService authQueryAppService) {
    this.authQueryAppService = authQueryAppService;
    LOGGER.debug("加载了获取认证服务器登录用户服务");
  }

  @Override
  public LoginUser execute(HttpServletRequest request) {
    // Every step short-circuits to null: a null request, a missing or blank header, a blank
    // extracted token, or a null DTO from getLoginUser. The query service is called only with a
    // non-blank token.
    return Optional.ofNullable(request).map(req -> req.getHeader("Authorization"))
            .filter(StringUtils::isNotBlank).map(authorization -> new BearerToken(authorization).getToken())
            .filter(StringUtils::isNotBlank)
            .flatMap(token -> Optional.ofNullable(authQueryAppService.getLoginUser(token)).map(
                loginUserDTO -> new DefaultLoginUser(loginUserDTO.getId(), loginUserDTO.getName(),
                    loginUserDTO.getGender(), loginUserDTO.getUsername(),
                    loginUserDTO.getCellphoneNumber(), loginUserDTO.getEmail(),
                    loginUserDTO.getPermissions()))).orElse(null);
  }
}
