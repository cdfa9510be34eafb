package com.zenrera.backend.basicStatsApi;

/**
 * BasicStatsApi request initializer for setting properties like key and userIp.
 *
 * <p>
 * It is set on a client with {@link BasicStatsApi.Builder#setBasicStatsApiRequestInitializer}.
 * </p>
 */
public class BasicStatsApiRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {
}
