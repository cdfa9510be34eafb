package com.zenrera.backend.basicStatsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for CollectionResponseStatsRankings.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working with the Basic Stats API. </p>
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseStatsRankings extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<StatsRankings> items;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<StatsRankings> getItems() {
    // Null when the response has no items key, so check before iterating; the list is returned
    // without copying.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseStatsRankings setItems(java.util.List<StatsRankings> items) {
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextPageToken() {
    // Null when the response carries no nextPageToken key.
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public CollectionResponseStatsRankings setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseStatsRankings set(String fieldName, Object value) {
    // Unmatched names become extra JSON keys; the cast holds because the parent returns this.
    return (CollectionResponseStatsRankings) super.set(fieldName, value);
  }

  @Override
  public CollectionResponseStatsRankings clone() {
    return (CollectionResponseStatsRankings) super.clone();
  }

}
