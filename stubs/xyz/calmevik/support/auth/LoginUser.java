// Stand-in for the support library's LoginUser: the type that handler parameters declare.
package xyz.calmevik.support.auth;

public interface LoginUser {
}
