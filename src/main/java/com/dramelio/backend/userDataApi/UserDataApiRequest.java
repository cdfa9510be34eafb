package com.dramelio.backend.userDataApi;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * An abstract Google JSON client request that is used with {@link UserDataApi}. Each request
 * has an HTTP method and an URI template as well as Java bean that represents the
 * content of the URI template placeholders and query parameters.
 *
 * @param <T> type of Java bean used for the response
 */
public abstract class UserDataApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {
    /**
     * @param client       Google client
     * @param method       HTTP Method
     * @param uriTemplate  URI template for the path relative to the base URL. If it starts with a "/"
     *                     the base path from the base URL will be stripped out. The URI template can also be a
     *                     full URL.
     * @param jsonContent  POJO that can be serialized into JSON content or {@code null} for none
     * @param responseClass response class to parse into
     */
    public UserDataApiRequest(UserDataApi client, String method, String uriTemplate,
                              Object jsonContent, Class<T> responseClass) {
        // A null jsonContent sends the request with no body.
        super(client, method, uriTemplate, jsonContent, responseClass);
    }

@Key
    private String alt;

    /**
     * Data format for the response.
     */
    public String getAlt() {
        return alt;
    }

    public UserDataApiRequest<T> setAlt(String alt) {
        this.alt = alt;
        return this;
    }

@Key
    private String fields;

    /**
     * Selector specifying which fields to include in a partial response.
     */
    public String getFields() {
        return fields;
    }

    public UserDataApiRequest<T> setFields(String fields) {
        this.fields = fields;
        return this;
    }

@Key
    private String key;

    /**
     * API key.
     */
    public String getKey() {
        return key;
    }

    public UserDataApiRequest<T> setKey(String key) {
        this.key = key;
        return this;
    }

/**
 * The explicit key sends this as "oauth_token" instead of the Java field name.
 */
@Key("oauth_token")
    private String oauthToken;

    /**
     * OAuth 2.0 token for the current user.
     */
    public String getOauthToken() {
        return oauthToken;
    }

    public UserDataApiRequest<T> setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
        return this;
    }

/**
 * Boolean rather than boolean, so an unset value stays null and no prettyPrint parameter is sent.
 */
@Key
    private Boolean prettyPrint;

    /**
     * Returns response with indentations and line breaks.
     */
    public Boolean getPrettyPrint() {
        return prettyPrint;
    }

    public UserDataApiRequest<T> setPrettyPrint(Boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
        return this;
    }

@Key
    private String quotaUser;

    /**
     * Available to use for quota purposes for server-side applications.
     */
    public String getQuotaUser() {
        return quotaUser;
    }

    public UserDataApiRequest<T> setQuotaUser(String quotaUser) {
        this.quotaUser = quotaUser;
        return this;
    }

@Key
    private String userIp;

    /**
     * IP address of the site where the request originates.
     */
    public String getUserIp() {
        return userIp;
    }

    public UserDataApiRequest<T> setUserIp(String userIp) {
        this.userIp = userIp;
        return this;
    }

  @Override
  public final UserDataApi getAbstractGoogleClient() {
    // The cast holds because the constructor only accepts a UserDataApi client.
    return (UserDataApi) super.getAbstractGoogleClient();
  }

  @Override
  public UserDataApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // This and the following overrides narrow the return type so chained calls keep the
    // UserDataApiRequest setters. The superclass returns this same object.
    return (UserDataApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public UserDataApiRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (UserDataApiRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public UserDataApiRequest<T> set(String parameterName, Object value) {
    // Values set here go out as query parameters alongside the @Key fields.
    return (UserDataApiRequest<T>) super.set(parameterName, value);
  }
}
