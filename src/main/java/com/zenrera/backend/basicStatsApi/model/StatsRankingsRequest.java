package com.zenrera.backend.basicStatsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for StatsRankingsRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the basicStatsApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class StatsRankingsRequest extends GenericJson {

  /**
   * Each of the three fields is a whole nested StatsRankings object under its own key. Any field
   * left null is omitted, so a request may carry one, two or all three.
   */
  @Key
  private StatsRankings easyStats;

  @Key
  private StatsRankings hardStats;

  @Key
  private StatsRankings medStats;

  /**
   * @return value or {@code null} for none
   */
  public StatsRankings getEasyStats() {
    return easyStats;
  }

  /**
   * @param easyStats easyStats or {@code null} for none
   */
  public StatsRankingsRequest setEasyStats(StatsRankings easyStats) {
    this.easyStats = easyStats;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public StatsRankings getHardStats() {
    return hardStats;
  }

  /**
   * @param hardStats hardStats or {@code null} for none
   */
  public StatsRankingsRequest setHardStats(StatsRankings hardStats) {
    this.hardStats = hardStats;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public StatsRankings getMedStats() {
    return medStats;
  }

  /**
   * @param medStats medStats or {@code null} for none
   */
  public StatsRankingsRequest setMedStats(StatsRankings medStats) {
    this.medStats = medStats;
    return this;
  }

  @Override
  public StatsRankingsRequest set(String fieldName, Object value) {
    // This is the same covariant set as in StatsRankings. A name that matches no field is kept as
    // an unknown key.
    return (StatsRankingsRequest) super.set(fieldName, value);
  }

  @Override
  public StatsRankingsRequest clone() {
    return (StatsRankingsRequest) super.clone();
  }

}
