/*
 * Boots ExampleApplication with two configured auth-filter URI names and records application
 * events. Through MockMvc it checks both the operation-log events and the resolution of users from
 * bearer tokens. published() unwraps each recorded OHSRequestedPayload into its OHSRequested in
 * publication order; the recorded events are scoped to the running test, so each test sees only
 * its own requests. Tokens are issued directly on the context's AuthQueryAppService bean, so the
 * code under test finds the same in-memory users. PlainController adds a handler without
 * @OperationLog.
 */
package xyz.calmevik.ohs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import xyz.calmevik.authorizationserver.auth.application.AuthQueryAppService;
import xyz.calmevik.authorizationserver.auth.application.dto.LoginUserDTO;
import xyz.calmevik.ohs.event.OHSRequestedPayload;
import xyz.calmevik.ohs.example.ExampleApplication;
import xyz.calmevik.ohs.interceptor.OHSRequested;

/**
 * Only /auth/sms-login and /auth/logout are named here. The test of configured URIs still expects
 * /auth/refresh and /auth/login to get names, and expects events for URIs that no controller maps.
 */
@SpringBootTest(classes = ExampleApplication.class, properties = {
        "ohs-operation-log.auth-filter-uri-names[0].uri=/auth/sms-login",
        "ohs-operation-log.auth-filter-uri-names[0].name=短信登录",
        "ohs-operation-log.auth-filter-uri-names[1].uri=/auth/logout",
        "ohs-operation-log.auth-filter-uri-names[1].name=退出登录"})
@AutoConfigureMockMvc
@RecordApplicationEvents
@Import(OHSSupportTest.PlainController.class)
class OHSSupportTest {

    @RestController
    static class PlainController {
        @GetMapping("/plain/long")
        Long big() {
            // This is 2^53 + 1, the first integer a JavaScript double cannot hold exactly; as a
            // number it would read back as 9007199254740992.
            return 9007199254740993L;
        }
    }

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private AuthQueryAppService authQueryAppService;

    @Autowired
    private ApplicationEvents applicationEvents;

    // The constructor order is id, name, gender, username, and so on. The events map username to
    // loginId and name to userName, so "alice" appears as loginId and the name as userName.
    private final LoginUserDTO alice = new LoginUserDTO("1001", "爱丽丝", "F", "alice", "13800000000", "alice@example.com", Set.of("read"));

    private List<OHSRequested> published() {
        return applicationEvents.stream(OHSRequestedPayload.class).map(OHSRequestedPayload::getEvent).collect(Collectors.toList());
    }

    @Test
    void operationLogPublishesOneEventPerAnnotatedRequest() throws Exception {
        String token = authQueryAppService.issueToken(alice);
        // Of the three requests, only the two /me calls are annotated, so /plain/long must add no
        // event.
        mockMvc.perform(get("/me").header("Authorization", "Bearer " + token).header("User-Agent", "test-agent"));
        mockMvc.perform(get("/me"));
        mockMvc.perform(get("/plain/long"));

        List<OHSRequested> events = published();
        assertThat(events).hasSize(2);
        assertThat(events.get(0)).extracting(OHSRequested::getUserId, OHSRequested::getLoginId, OHSRequested::getUserName,
                        OHSRequested::getOperationName, OHSRequested::getRequestUri, OHSRequested::getRemoteIp, OHSRequested::getUserAgent)
                .containsExactly("1001", "alice", "爱丽丝", "查看当前用户", "/me", "127.0.0.1", "test-agent");
        // The anonymous request still logs, with null user fields and the annotation's operation
        // name.
        assertThat(events.get(1)).extracting(OHSRequested::getUserId, OHSRequested::getLoginId, OHSRequested::getUserName,
                        OHSRequested::getOperationName)
                .containsExactly(null, null, null, "查看当前用户");
    }

    @Test
    void authFilterTakesTheIssuedTokensUserAfterLogin() throws Exception {
        // No Authorization header is sent, so the event can only get its user from the token
        // issued during login. Looking that token up on the bean gives bob's random id to compare
        // against.
        String token = mockMvc.perform(post("/auth/login").param("username", "bob")).andReturn().getResponse().getHeader("access-token");
        LoginUserDTO bob = authQueryAppService.getLoginUser(token);

        assertThat(published()).singleElement().extracting(OHSRequested::getUserId, OHSRequested::getLoginId, OHSRequested::getUserName,
                        OHSRequested::getOperationName, OHSRequested::getRequestUri)
                .containsExactly(bob.getId(), "bob", "bob", "登录", "/auth/login");
    }

    @Test
    void authFilterKeepsTheRequestsOwnUser() throws Exception {
        String token = authQueryAppService.issueToken(alice);
        // A request that already carries alice's token keeps alice in the event, even while
        // logging in as bob.
        mockMvc.perform(post("/auth/login").param("username", "bob").header("Authorization", "Bearer " + token));

        assertThat(published()).singleElement().extracting(OHSRequested::getLoginId).isEqualTo("alice");
    }

    @Test
    void authFilterNamesConfiguredUris() throws Exception {
        mockMvc.perform(post("/auth/sms-login"));
        mockMvc.perform(post("/auth/logout"));
        mockMvc.perform(post("/auth/refresh"));
        // With context path /app, the event records the full URI, yet the name is the one for
        // /auth/login. Matching therefore uses the path inside the application.
        mockMvc.perform(post("/app/auth/login").contextPath("/app"));

        assertThat(published()).extracting(OHSRequested::getRequestUri, OHSRequested::getOperationName)
                .containsExactly(
                        tuple("/auth/sms-login", "短信登录"),
                        tuple("/auth/logout", "退出登录"),
                        tuple("/auth/refresh", "刷新访问令牌"),
                        tuple("/app/auth/login", "登录"));
    }

    @Test
    void loginUserComesFromTheAuthorizationServer() throws Exception {
        String token = authQueryAppService.issueToken(alice);
        mockMvc.perform(get("/me").header("Authorization", "Bearer " + token))
                .andExpect(jsonPath("$.id").value("1001"))
                .andExpect(jsonPath("$.name").value("爱丽丝"))
                .andExpect(jsonPath("$.username").value("alice"))
                .andExpect(jsonPath("$.permissions[0]").value("read"));
        mockMvc.perform(get("/me")).andExpect(content().string(""));
        // A blank Authorization header is not a bearer header, so no user is found and the body is
        // empty.
        mockMvc.perform(get("/me").header("Authorization", " ")).andExpect(content().string(""));
    }

    @Test
    void longValuesAreWrittenAsStrings() throws Exception {
        // The quotes in the expected body show the value was written as a JSON string by
        // MappingConverterAdapter.
        mockMvc.perform(get("/plain/long")).andExpect(content().string("\"9007199254740993\""));
    }
}
