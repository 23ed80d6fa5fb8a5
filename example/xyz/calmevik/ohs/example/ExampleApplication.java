/*
 * Runs a Spring Boot web application that imports OHSSupportConfiguration and supplies an
 * in-process AuthQueryAppService bean. POST /auth/login issues a token for a freshly built user
 * and returns it in the access-token header. GET /me carries @OperationLog and returns whatever
 * LoginUser argument resolution supplies. Every OHSRequestedPayload published in the context is
 * unwrapped and logged at info level.
 */
package xyz.calmevik.ohs.example;

import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.context.event.EventListener;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import xyz.calmevik.authorizationserver.auth.application.AuthQueryAppService;
import xyz.calmevik.authorizationserver.auth.application.dto.LoginUserDTO;
import xyz.calmevik.ohs.configuration.OHSSupportConfiguration;
import xyz.calmevik.ohs.event.OHSRequestedPayload;
import xyz.calmevik.ohs.interceptor.OHSRequested;
import xyz.calmevik.support.auth.LoginUser;
import xyz.calmevik.support.ohs.OperationLog;

/**
 * A host application that takes in the module, with the sign-in server's part played by the
 * AuthQueryAppService stand-in.
 */
@SpringBootApplication
@Import(OHSSupportConfiguration.class)
@RestController
public class ExampleApplication {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExampleApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public AuthQueryAppService authQueryAppService() {
        return new AuthQueryAppService();
    }

    @PostMapping("/auth/login")
    public void login(@RequestParam String username, HttpServletResponse response) {
        // Uses the username as both name and username, and leaves gender, cellphone and email null
        // with no permissions. Each call gets a new random id, so two logins as "bob" yield
        // different ids.
        LoginUserDTO loginUser = new LoginUserDTO(UUID.randomUUID().toString(), username, null, username, null, null, Set.of());
        // The tests read the token back from this access-token header.
        response.setHeader("access-token", authQueryAppService().issueToken(loginUser));
    }

    /**
     * The test events expect this value as their operation name.
     */
    @OperationLog("查看当前用户")
    @GetMapping("/me")
    public LoginUser me(LoginUser loginUser) {
        // Null when no user was resolved; Spring then writes an empty body, which the tests check
        // for.
        return loginUser;
    }

    @EventListener
    public void onOhsRequested(OHSRequestedPayload payload) {
        // The Spring event is only a wrapper, so the OHSRequested fields are read from the
        // payload's event.
        OHSRequested e = payload.getEvent();
        LOGGER.info("OHSRequested userId={} loginId={} userName={} operationName={} requestUri={} remoteIp={} userAgent={}",
                e.getUserId(), e.getLoginId(), e.getUserName(), e.getOperationName(), e.getRequestUri(), e.getRemoteIp(), e.getUserAgent());
    }
}
