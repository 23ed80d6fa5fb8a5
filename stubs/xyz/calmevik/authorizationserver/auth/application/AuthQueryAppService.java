// Stand-in for the authorization server's query service, a sign-in service that is not rebuilt
// here: it keeps the tokens it issued in memory.
package xyz.calmevik.authorizationserver.auth.application;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import xyz.calmevik.authorizationserver.auth.application.dto.LoginUserDTO;

public class AuthQueryAppService {

    private final Map<String, LoginUserDTO> loginUsers = new ConcurrentHashMap<>();

    /**
     * Issues a random token for the user.
     */
    public String issueToken(LoginUserDTO loginUser) {
        String token = UUID.randomUUID().toString();
        loginUsers.put(token, loginUser);
        return token;
    }

    /**
     * The user of a token issued here; null for a null or unknown token.
     */
    public LoginUserDTO getLoginUser(String token) {
        return token == null ? null : loginUsers.get(token);
    }
}
