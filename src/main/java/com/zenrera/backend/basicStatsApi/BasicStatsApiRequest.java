package com.zenrera.backend.basicStatsApi;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Basic stats API.
 */
public abstract class BasicStatsApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param abstractGoogleClient the google client
   * @param restMethod REST method for this request
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public BasicStatsApiRequest(
      BasicStatsApi abstractGoogleClient,
      String restMethod,
      String uriTemplate,
      Object content,
      Class<T> responseClass) {
    // All arguments go to the library request unchanged; content is the object serialized into the
    // JSON body, or null for none.
    super(
        abstractGoogleClient,
        restMethod,
        uriTemplate,
        content,
        responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /** API key. */
  @Key
  private String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /** Available to use for quota purposes for server-side applications. */
  @Key
  private String quotaUser;

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  /** Data format for the response.
   */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response.
   */
  public BasicStatsApiRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response.
   */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response.
   */
  public BasicStatsApiRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key.
   */
  public String getKey() {
    return key;
  }

  /** API key.
   */
  public BasicStatsApiRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user.
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user.
   */
  public BasicStatsApiRequest<T> setOauthToken(String oauthToken) {
    // Sent under the query name "oauth_token", not the field name, because of the explicit @Key
    // value; the other fields go out under their own names.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks.
   */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks.
   */
  public BasicStatsApiRequest<T> setPrettyPrint(Boolean prettyPrint) {
    // Every setter returns this so calls can be chained; a null value leaves that query parameter
    // out of the request URL.
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes for server-side applications.
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes for server-side applications.
   */
  public BasicStatsApiRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates.
   */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates.
   */
  public BasicStatsApiRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  @Override
  public final BasicStatsApi getAbstractGoogleClient() {
    // The cast holds because the constructor only accepts a BasicStatsApi client, so callers need
    // no cast of their own.
    return (BasicStatsApi) super.getAbstractGoogleClient();
  }

  @Override
  public BasicStatsApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // Overridden only to narrow the return type so chained calls keep BasicStatsApiRequest; the
    // parent returns this same object, which makes the cast hold.
    return (BasicStatsApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public BasicStatsApiRequest<T> setRequestHeaders(HttpHeaders headers) {
    // Same return-type narrowing as setDisableGZipContent.
    return (BasicStatsApiRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public BasicStatsApiRequest<T> set(String parameterName, Object value) {
    // A name matching a @Key field sets that field; any other name is kept as an extra query
    // parameter. Returns this request, narrowed for chaining.
    return (BasicStatsApiRequest<T>) super.set(parameterName, value);
  }

}
