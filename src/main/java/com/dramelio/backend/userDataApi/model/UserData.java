package com.dramelio.backend.userDataApi.model;

import com.google.api.client.json.JsonString;

/**
* Model definition for UserData.
*
* <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
* transmitted over HTTP when working with the userDataApi. For a detailed explanation see:
* <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
* </p>
*
*/
public final class UserData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
    @JsonString
  private java.lang.Long createdDate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String easyStatsId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String hardStatsId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean isIdUnknown;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
    @JsonString
  private java.lang.Long lastModifiedDate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String medStatsId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nickName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
    @JsonString
  private java.lang.Long perDeviceId;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getCreatedDate() {
    // @JsonString makes this Long travel as a quoted JSON string, so "1500" in the JSON reads back
    // as 1500L. lastModifiedDate and perDeviceId are handled the same way.
    return createdDate;
  }

  /**
   * @param createdDate createdDate or {@code null} for none
   */
  public UserData setCreatedDate(java.lang.Long createdDate) {
    // Returns this so setters can be chained. Passing null removes the field from the serialized
    // JSON.
    this.createdDate = createdDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getEasyStatsId() {
    return easyStatsId;
  }

  /**
   * @param easyStatsId easyStatsId or {@code null} for none
   */
  public UserData setEasyStatsId(java.lang.String easyStatsId) {
    this.easyStatsId = easyStatsId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getHardStatsId() {
    return hardStatsId;
  }

  /**
   * @param hardStatsId hardStatsId or {@code null} for none
   */
  public UserData setHardStatsId(java.lang.String hardStatsId) {
    this.hardStatsId = hardStatsId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsIdUnknown() {
    // Boolean rather than boolean, so "not sent" (null) stays distinct from false.
    return isIdUnknown;
  }

  /**
   * @param isIdUnknown isIdUnknown or {@code null} for none
   */
  public UserData setIsIdUnknown(java.lang.Boolean isIdUnknown) {
    this.isIdUnknown = isIdUnknown;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getLastModifiedDate() {
    // Like createdDate, this is read from and written as a JSON string, not a JSON number.
    return lastModifiedDate;
  }

  /**
   * @param lastModifiedDate lastModifiedDate or {@code null} for none
   */
  public UserData setLastModifiedDate(java.lang.Long lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getMedStatsId() {
    return medStatsId;
  }

  /**
   * @param medStatsId medStatsId or {@code null} for none
   */
  public UserData setMedStatsId(java.lang.String medStatsId) {
    this.medStatsId = medStatsId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getNickName() {
    return nickName;
  }

  /**
   * @param nickName nickName or {@code null} for none
   */
  public UserData setNickName(java.lang.String nickName) {
    this.nickName = nickName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getPerDeviceId() {
    // Also string-encoded through @JsonString, so an id of 42 appears as "42" in the JSON.
    return perDeviceId;
  }

  /**
   * @param perDeviceId perDeviceId or {@code null} for none
   */
  public UserData setPerDeviceId(java.lang.Long perDeviceId) {
    this.perDeviceId = perDeviceId;
    return this;
  }

  @Override
  public UserData set(String fieldName, Object value) {
    return (UserData) super.set(fieldName, value);
  }

  @Override
  public UserData clone() {
    // The cast holds because clone keeps the runtime class, which is final here.
    return (UserData) super.clone();
  }

}
