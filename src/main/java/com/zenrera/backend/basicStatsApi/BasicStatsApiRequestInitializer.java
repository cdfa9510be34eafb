package com.zenrera.backend.basicStatsApi;

/**
 * BasicStatsApi request initializer for setting properties like key and userIp.
 *
 * <p>
 * It is set on a client with {@link BasicStatsApi.Builder#setBasicStatsApiRequestInitializer}.
 * To add BasicStatsApi-specific defaults, override
 * {@link #initializeBasicStatsApiRequest(BasicStatsApiRequest)}.
 * </p>
 */
public class BasicStatsApiRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {

  public BasicStatsApiRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public BasicStatsApiRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public BasicStatsApiRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  @Override
  public final void initializeJsonRequest(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<?> request) throws java.io.IOException {
    // The common key and userIp are applied first. The cast holds because every request of a
    // BasicStatsApi client is a BasicStatsApiRequest.
    super.initializeJsonRequest(request);
    initializeBasicStatsApiRequest((BasicStatsApiRequest<?>) request);
  }

  /**
   * Initializes BasicStatsApi request.
   *
   * <p>
   * Default implementation does nothing. Called from
   * {@link #initializeJsonRequest(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest)}.
   * </p>
   *
   * @throws java.io.IOException I/O exception
   */
  protected void initializeBasicStatsApiRequest(BasicStatsApiRequest<?> request) throws java.io.IOException {
  }
}
