package com.zenrera.backend.basicStatsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for PrideRixResult.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working with the Basic Stats API. </p>
 */
@SuppressWarnings("javadoc")
public final class PrideRixResult extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private PrideRix easy;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String error;

  /**
   * The value may be {@code null}.
   */
  @Key
  private PrideRix hard;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean hasError;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private PrideRix medium;

  /**
   * @return value or {@code null} for none
   */
  public PrideRix getEasy() {
    // easy, medium and hard are read independently; any of them may be null even when the others
    // are set.
    return easy;
  }

  /**
   * @param easy easy or {@code null} for none
   */
  public PrideRixResult setEasy(PrideRix easy) {
    this.easy = easy;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getError() {
    // error and hasError are separate keys; nothing here keeps them consistent, so check both.
    return error;
  }

  /**
   * @param error error or {@code null} for none
   */
  public PrideRixResult setError(String error) {
    this.error = error;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public PrideRix getHard() {
    return hard;
  }

  /**
   * @param hard hard or {@code null} for none
   */
  public PrideRixResult setHard(PrideRix hard) {
    this.hard = hard;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getHasError() {
    // Boolean, so an absent key is null and unboxing it in a condition throws;
    // Boolean.TRUE.equals(...) treats null as false.
    return hasError;
  }

  /**
   * @param hasError hasError or {@code null} for none
   */
  public PrideRixResult setHasError(Boolean hasError) {
    this.hasError = hasError;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public PrideRixResult setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public PrideRix getMedium() {
    return medium;
  }

  /**
   * @param medium medium or {@code null} for none
   */
  public PrideRixResult setMedium(PrideRix medium) {
    this.medium = medium;
    return this;
  }

  @Override
  public PrideRixResult set(String fieldName, Object value) {
    // Unmatched names become extra JSON keys; the parent returns this, so the cast holds.
    return (PrideRixResult) super.set(fieldName, value);
  }

  @Override
  public PrideRixResult clone() {
    // Overridden to return PrideRixResult without a caller-side cast.
    return (PrideRixResult) super.clone();
  }

}
