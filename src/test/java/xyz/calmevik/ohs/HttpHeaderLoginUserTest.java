/*
 * Boots ExampleApplication with ohs-login-user.source=http_header and calls /me through MockMvc to
 * check that the user is read from a JSON Login-User header. A complete header gives back its id,
 * name, username and permissions. A missing header, or one holding only a space, gives an empty
 * body, meaning the handler received null.
 */
package xyz.calmevik.ohs;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import xyz.calmevik.ohs.example.ExampleApplication;

/**
 * OHSSupportTest leaves this property unset and reads users from bearer tokens instead.
 */
@SpringBootTest(classes = ExampleApplication.class, properties = "ohs-login-user.source=http_header")
@AutoConfigureMockMvc
class HttpHeaderLoginUserTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void loginUserComesFromTheLoginUserHeader() throws Exception {
        mockMvc.perform(get("/me").header("Login-User", "{\"id\":\"7\",\"name\":\"Zhang San\",\"username\":\"zhangsan\",\"permissions\":[\"read\"]}"))
                .andExpect(jsonPath("$.id").value("7"))
                .andExpect(jsonPath("$.name").value("Zhang San"))
                .andExpect(jsonPath("$.username").value("zhangsan"))
                .andExpect(jsonPath("$.permissions[0]").value("read"));
        // An absent header and a blank one must both count as no user, not as a parse failure.
        mockMvc.perform(get("/me")).andExpect(content().string(""));
        mockMvc.perform(get("/me").header("Login-User", " ")).andExpect(content().string(""));
    }
}
