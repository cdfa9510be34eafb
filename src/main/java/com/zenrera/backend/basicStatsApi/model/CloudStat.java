package com.zenrera.backend.basicStatsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for CloudStat.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working with the Basic Stats API. </p>
 */
@SuppressWarnings("javadoc")
public final class CloudStat extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String cloudStatDataId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String nickname;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String stat;

  /**
   * @return value or {@code null} for none
   */
  public String getCloudStatDataId() {
    // Each field is read and written under its own name as the JSON key, since the @Key
    // annotations carry no explicit name; renaming a field changes the wire format.
    return cloudStatDataId;
  }

  /**
   * @param cloudStatDataId cloudStatDataId or {@code null} for none
   */
  public CloudStat setCloudStatDataId(String cloudStatDataId) {
    this.cloudStatDataId = cloudStatDataId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNickname() {
    return nickname;
  }

  /**
   * @param nickname nickname or {@code null} for none
   */
  public CloudStat setNickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStat() {
    return stat;
  }

  /**
   * @param stat stat or {@code null} for none
   */
  public CloudStat setStat(String stat) {
    this.stat = stat;
    return this;
  }

  @Override
  public CloudStat set(String fieldName, Object value) {
    // Names without a matching field are kept as extra JSON keys rather than dropped. The parent
    // returns this, so the cast holds.
    return (CloudStat) super.set(fieldName, value);
  }

  @Override
  public CloudStat clone() {
    return (CloudStat) super.clone();
  }

}
