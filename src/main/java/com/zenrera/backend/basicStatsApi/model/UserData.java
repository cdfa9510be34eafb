package com.zenrera.backend.basicStatsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for UserData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the basicStatsApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class UserData extends GenericJson {

  @Key
  @JsonString
  private Long createdDate;

  @Key
  private String easyStatsId;

  @Key
  private String hardStatsId;

  /**
   * The type is Boolean rather than boolean so that an absent member (null) stays distinct from
   * false.
   */
  @Key
  private Boolean isIdUnknown;

  @Key
  @JsonString
  private Long lastModifiedDate;

  @Key
  private String medStatsId;

  /**
   * The key is "nickName" with a capital N, unlike "nickname" in StatsRankings, and the two keys
   * are not interchangeable.
   */
  @Key
  private String nickName;

  @Key
  @JsonString
  private Long perDeviceId;

  /**
   * @return value or {@code null} for none
   */
  public Long getCreatedDate() {
    return createdDate;
  }

  /**
   * @param createdDate createdDate or {@code null} for none
   */
  public UserData setCreatedDate(Long createdDate) {
    this.createdDate = createdDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEasyStatsId() {
    return easyStatsId;
  }

  /**
   * @param easyStatsId easyStatsId or {@code null} for none
   */
  public UserData setEasyStatsId(String easyStatsId) {
    this.easyStatsId = easyStatsId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getHardStatsId() {
    return hardStatsId;
  }

  /**
   * @param hardStatsId hardStatsId or {@code null} for none
   */
  public UserData setHardStatsId(String hardStatsId) {
    this.hardStatsId = hardStatsId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsIdUnknown() {
    // This returns null when the member is absent. Using the result directly in a condition
    // unboxes it and throws NullPointerException.
    return isIdUnknown;
  }

  /**
   * @param isIdUnknown isIdUnknown or {@code null} for none
   */
  public UserData setIsIdUnknown(Boolean isIdUnknown) {
    this.isIdUnknown = isIdUnknown;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastModifiedDate() {
    return lastModifiedDate;
  }

  /**
   * @param lastModifiedDate lastModifiedDate or {@code null} for none
   */
  public UserData setLastModifiedDate(Long lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMedStatsId() {
    return medStatsId;
  }

  /**
   * @param medStatsId medStatsId or {@code null} for none
   */
  public UserData setMedStatsId(String medStatsId) {
    this.medStatsId = medStatsId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNickName() {
    return nickName;
  }

  /**
   * @param nickName nickName or {@code null} for none
   */
  public UserData setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getPerDeviceId() {
    return perDeviceId;
  }

  /**
   * @param perDeviceId perDeviceId or {@code null} for none
   */
  public UserData setPerDeviceId(Long perDeviceId) {
    this.perDeviceId = perDeviceId;
    return this;
  }

  @Override
  public UserData set(String fieldName, Object value) {
    // This narrows the return type for chaining. The cast holds because super.set returns this.
    return (UserData) super.set(fieldName, value);
  }

  @Override
  public UserData clone() {
    return (UserData) super.clone();
  }

}
