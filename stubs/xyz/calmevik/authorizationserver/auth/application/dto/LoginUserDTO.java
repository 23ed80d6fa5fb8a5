// Stand-in for the authorization server's LoginUserDTO: the fields this module reads.
package xyz.calmevik.authorizationserver.auth.application.dto;

import java.util.Set;

public class LoginUserDTO {

    private final String id;
    private final String name;
    private final String gender;
    private final String username;
    private final String cellphoneNumber;
    private final String email;
    private final Set<String> permissions;

    public LoginUserDTO(String id, String name, String gender, String username, String cellphoneNumber, String email, Set<String> permissions) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.username = username;
        this.cellphoneNumber = cellphoneNumber;
        this.email = email;
        this.permissions = permissions;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getUsername() {
        return username;
    }

    public String getCellphoneNumber() {
        return cellphoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
