/*
 * Choices for where the login user is obtained: the authorization server or an HTTP header.
 */
package xyz.calmevik.ohs.user.configuration;

public enum LoginUserSource {
    AUTHORIZATION_SERVER,
    HTTP_HEADER,
}
