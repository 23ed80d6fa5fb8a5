/*
 * Reads the login user directly from the Login-User request header by deserializing its JSON into
 * a DefaultLoginUser with fastjson2, with no token extraction or server lookup.
 */
package xyz.calmevik.ohs.user.service;

import com.alibaba.fastjson2.JSON;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

import xyz.calmevik.support.auth.DefaultLoginUser;
import xyz.calmevik.support.auth.LoginUser;
import xyz.calmevik.support.util.StringUtils;

/**
 * Has no matchIfMissing, so it is active only when the property is explicitly set to http_header.
 */
@ConditionalOnProperty(name = "ohs-login-user.source", havingValue = "http_header")
@Service
public class GetHttpHeaderLoginUserService implements GetLoginUserService {

  private static final Logger LOGGER =
      LoggerFactory.getLogger(GetHttpHeaderLoginUserService.class);

  public GetHttpHeaderLoginUserService() {
    LOGGER.debug("加载了获取HTTP头部登录用户服务");
  }

  @Override
  public LoginUser execute(HttpServletRequest request) {
    // A null request or a missing or blank header yields null.
    return Optional.ofNullable(request)
                    .map(req -> req.getHeader("Login-User"))
                    .filter(StringUtils::isNotBlank)
                    .map(s -> JSON.parseObject(s, DefaultLoginUser.class)).orElse(null);
  }
}
