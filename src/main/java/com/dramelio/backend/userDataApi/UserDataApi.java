package com.dramelio.backend.userDataApi;

/**
 * Service definition for UserDataApi (v1).
 *
 * <p>
 * Only the client type that {@link UserDataApiRequest} takes is defined: no method of this
 * service is called by the app, so nothing creates a client or requests.
 * </p>
 */
public class UserDataApi extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  /**
   * @param builder builder
   */
  UserDataApi(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder builder) {
    super(builder);
  }
}
