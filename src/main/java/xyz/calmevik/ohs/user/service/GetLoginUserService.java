/*
 * Contract for resolving the current request's login user; shown implementations return null when
 * none resolves.
 */
package xyz.calmevik.ohs.user.service;

import javax.servlet.http.HttpServletRequest;

import xyz.calmevik.support.auth.LoginUser;

public interface GetLoginUserService {

  /**
   * 获取当前登录用户.
   *
   * @return 当前登录用户
   */
  LoginUser execute(HttpServletRequest request);
}
