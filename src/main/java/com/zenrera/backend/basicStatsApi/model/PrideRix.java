package com.zenrera.backend.basicStatsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for PrideRix.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working with the Basic Stats API. </p>
 */
@SuppressWarnings("javadoc")
public final class PrideRix extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> avgCrib;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> avgHand;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> avgPeg;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> avgScore;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> bestHandCrib;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> bestHandCribPeg;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> biggestComeback;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> biggestCrib;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> biggestHand;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> biggestLead;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> biggestMuggins;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> biggestPeg;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club16;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club17;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club18;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club20;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club21;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club22;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club23;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club24;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club28;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> club29;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> dblSkunkPct;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> gamesPlayed;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> mostLeadChanges;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> rating;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> scoreMargin;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer skillLevel;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> skunkPct;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> stinkholes;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> stolenCribs;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> totalWins;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<CloudStat> winPct;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getAvgCrib() {
    // Returns the stored list itself, not a copy, so changes through it alter this object. Null
    // means the key was absent; an empty list means it was present but empty.
    return avgCrib;
  }

  /**
   * @param avgCrib avgCrib or {@code null} for none
   */
  public PrideRix setAvgCrib(java.util.List<CloudStat> avgCrib) {
    // Keeps the caller's list by reference. A null value leaves the avgCrib key out when this
    // object is serialized.
    this.avgCrib = avgCrib;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getAvgHand() {
    return avgHand;
  }

  /**
   * @param avgHand avgHand or {@code null} for none
   */
  public PrideRix setAvgHand(java.util.List<CloudStat> avgHand) {
    this.avgHand = avgHand;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getAvgPeg() {
    return avgPeg;
  }

  /**
   * @param avgPeg avgPeg or {@code null} for none
   */
  public PrideRix setAvgPeg(java.util.List<CloudStat> avgPeg) {
    this.avgPeg = avgPeg;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getAvgScore() {
    return avgScore;
  }

  /**
   * @param avgScore avgScore or {@code null} for none
   */
  public PrideRix setAvgScore(java.util.List<CloudStat> avgScore) {
    this.avgScore = avgScore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getBestHandCrib() {
    // bestHandCrib and bestHandCribPeg are separate JSON keys; each holds its own list and neither
    // is derived from the other.
    return bestHandCrib;
  }

  /**
   * @param bestHandCrib bestHandCrib or {@code null} for none
   */
  public PrideRix setBestHandCrib(java.util.List<CloudStat> bestHandCrib) {
    this.bestHandCrib = bestHandCrib;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getBestHandCribPeg() {
    return bestHandCribPeg;
  }

  /**
   * @param bestHandCribPeg bestHandCribPeg or {@code null} for none
   */
  public PrideRix setBestHandCribPeg(java.util.List<CloudStat> bestHandCribPeg) {
    // Keeps the caller's list by reference; null drops this key from serialized output.
    this.bestHandCribPeg = bestHandCribPeg;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getBiggestComeback() {
    return biggestComeback;
  }

  /**
   * @param biggestComeback biggestComeback or {@code null} for none
   */
  public PrideRix setBiggestComeback(java.util.List<CloudStat> biggestComeback) {
    this.biggestComeback = biggestComeback;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getBiggestCrib() {
    return biggestCrib;
  }

  /**
   * @param biggestCrib biggestCrib or {@code null} for none
   */
  public PrideRix setBiggestCrib(java.util.List<CloudStat> biggestCrib) {
    this.biggestCrib = biggestCrib;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getBiggestHand() {
    return biggestHand;
  }

  /**
   * @param biggestHand biggestHand or {@code null} for none
   */
  public PrideRix setBiggestHand(java.util.List<CloudStat> biggestHand) {
    this.biggestHand = biggestHand;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getBiggestLead() {
    return biggestLead;
  }

  /**
   * @param biggestLead biggestLead or {@code null} for none
   */
  public PrideRix setBiggestLead(java.util.List<CloudStat> biggestLead) {
    this.biggestLead = biggestLead;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getBiggestMuggins() {
    return biggestMuggins;
  }

  /**
   * @param biggestMuggins biggestMuggins or {@code null} for none
   */
  public PrideRix setBiggestMuggins(java.util.List<CloudStat> biggestMuggins) {
    this.biggestMuggins = biggestMuggins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getBiggestPeg() {
    return biggestPeg;
  }

  /**
   * @param biggestPeg biggestPeg or {@code null} for none
   */
  public PrideRix setBiggestPeg(java.util.List<CloudStat> biggestPeg) {
    this.biggestPeg = biggestPeg;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub16() {
    // The JSON key is exactly "club16", taken from the field name because @Key names nothing;
    // renaming the field breaks parsing of that key.
    return club16;
  }

  /**
   * @param club16 club16 or {@code null} for none
   */
  public PrideRix setClub16(java.util.List<CloudStat> club16) {
    this.club16 = club16;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub17() {
    return club17;
  }

  /**
   * @param club17 club17 or {@code null} for none
   */
  public PrideRix setClub17(java.util.List<CloudStat> club17) {
    this.club17 = club17;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub18() {
    return club18;
  }

  /**
   * @param club18 club18 or {@code null} for none
   */
  public PrideRix setClub18(java.util.List<CloudStat> club18) {
    this.club18 = club18;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub20() {
    return club20;
  }

  /**
   * @param club20 club20 or {@code null} for none
   */
  public PrideRix setClub20(java.util.List<CloudStat> club20) {
    this.club20 = club20;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub21() {
    return club21;
  }

  /**
   * @param club21 club21 or {@code null} for none
   */
  public PrideRix setClub21(java.util.List<CloudStat> club21) {
    this.club21 = club21;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub22() {
    return club22;
  }

  /**
   * @param club22 club22 or {@code null} for none
   */
  public PrideRix setClub22(java.util.List<CloudStat> club22) {
    this.club22 = club22;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub23() {
    return club23;
  }

  /**
   * @param club23 club23 or {@code null} for none
   */
  public PrideRix setClub23(java.util.List<CloudStat> club23) {
    this.club23 = club23;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub24() {
    return club24;
  }

  /**
   * @param club24 club24 or {@code null} for none
   */
  public PrideRix setClub24(java.util.List<CloudStat> club24) {
    this.club24 = club24;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub28() {
    return club28;
  }

  /**
   * @param club28 club28 or {@code null} for none
   */
  public PrideRix setClub28(java.util.List<CloudStat> club28) {
    this.club28 = club28;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getClub29() {
    return club29;
  }

  /**
   * @param club29 club29 or {@code null} for none
   */
  public PrideRix setClub29(java.util.List<CloudStat> club29) {
    // The club keys are independent lists; only the numbers declared here exist as fields, so any
    // other club key in a response lands in the extra GenericJson keys instead.
    this.club29 = club29;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getDblSkunkPct() {
    // Percentages arrive as CloudStat lists like every other figure here, not as numbers; any
    // numeric value sits in each entry's String stat.
    return dblSkunkPct;
  }

  /**
   * @param dblSkunkPct dblSkunkPct or {@code null} for none
   */
  public PrideRix setDblSkunkPct(java.util.List<CloudStat> dblSkunkPct) {
    this.dblSkunkPct = dblSkunkPct;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getGamesPlayed() {
    // gamesPlayed is a list of CloudStat entries, not a count; read each entry's stat for the
    // value.
    return gamesPlayed;
  }

  /**
   * @param gamesPlayed gamesPlayed or {@code null} for none
   */
  public PrideRix setGamesPlayed(java.util.List<CloudStat> gamesPlayed) {
    this.gamesPlayed = gamesPlayed;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    // id is a plain String, not a list like most fields here, and may be null.
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public PrideRix setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getMostLeadChanges() {
    // mostLeadChanges is a list like the others; entries are whatever the server sent, with no
    // validation here.
    return mostLeadChanges;
  }

  /**
   * @param mostLeadChanges mostLeadChanges or {@code null} for none
   */
  public PrideRix setMostLeadChanges(java.util.List<CloudStat> mostLeadChanges) {
    this.mostLeadChanges = mostLeadChanges;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getRating() {
    // rating has the same list shape; no ordering of its entries is imposed here, so callers must
    // not assume one.
    return rating;
  }

  /**
   * @param rating rating or {@code null} for none
   */
  public PrideRix setRating(java.util.List<CloudStat> rating) {
    this.rating = rating;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getScoreMargin() {
    return scoreMargin;
  }

  /**
   * @param scoreMargin scoreMargin or {@code null} for none
   */
  public PrideRix setScoreMargin(java.util.List<CloudStat> scoreMargin) {
    this.scoreMargin = scoreMargin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getSkillLevel() {
    // Integer rather than int so an absent key reads as null; unboxing that null into an int
    // throws NullPointerException.
    return skillLevel;
  }

  /**
   * @param skillLevel skillLevel or {@code null} for none
   */
  public PrideRix setSkillLevel(Integer skillLevel) {
    // Null leaves skillLevel out of the serialized JSON; there is no range check on the value.
    this.skillLevel = skillLevel;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getSkunkPct() {
    return skunkPct;
  }

  /**
   * @param skunkPct skunkPct or {@code null} for none
   */
  public PrideRix setSkunkPct(java.util.List<CloudStat> skunkPct) {
    this.skunkPct = skunkPct;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getStinkholes() {
    // Same shape as the other lists: null when absent, and returned without copying.
    return stinkholes;
  }

  /**
   * @param stinkholes stinkholes or {@code null} for none
   */
  public PrideRix setStinkholes(java.util.List<CloudStat> stinkholes) {
    this.stinkholes = stinkholes;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getStolenCribs() {
    return stolenCribs;
  }

  /**
   * @param stolenCribs stolenCribs or {@code null} for none
   */
  public PrideRix setStolenCribs(java.util.List<CloudStat> stolenCribs) {
    // Stores the given list by reference; later edits to that list show up here and in any later
    // serialization.
    this.stolenCribs = stolenCribs;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getTotalWins() {
    // totalWins holds CloudStat entries, not a number; an absent key gives null rather than an
    // empty list.
    return totalWins;
  }

  /**
   * @param totalWins totalWins or {@code null} for none
   */
  public PrideRix setTotalWins(java.util.List<CloudStat> totalWins) {
    this.totalWins = totalWins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CloudStat> getWinPct() {
    return winPct;
  }

  /**
   * @param winPct winPct or {@code null} for none
   */
  public PrideRix setWinPct(java.util.List<CloudStat> winPct) {
    this.winPct = winPct;
    return this;
  }

  @Override
  public PrideRix set(String fieldName, Object value) {
    // A name matching a @Key field writes that field; unmatched names are stored as extra keys.
    // The parent returns this, so the cast holds.
    return (PrideRix) super.set(fieldName, value);
  }

  @Override
  public PrideRix clone() {
    // Overridden to return PrideRix so callers need no cast.
    return (PrideRix) super.clone();
  }

}
