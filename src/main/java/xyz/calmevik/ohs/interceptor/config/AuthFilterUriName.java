package xyz.calmevik.ohs.interceptor.config;

/**
 * One entry of ohs-operation-log.auth-filter-uri-names: a URI for the auth filter and its
 * operation name.
 */
public class AuthFilterUriName {

    private String uri;
    private String name;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
