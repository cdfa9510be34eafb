package com.zenrera.backend.basicStatsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for StatsRankings.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the basicStatsApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class StatsRankings extends GenericJson {

  @Key
  private Integer avgCrib;

  /**
   * Each metric has its own Rank field. The two are set and read separately, so changing a value
   * never updates its rank, and either one may be null while the other is set.
   */
  @Key
  private Integer avgCribRank;

  @Key
  private Integer avgHand;

  @Key
  private Integer avgHandRank;

  @Key
  private Integer avgPeg;

  @Key
  private Integer avgPegRank;

  @Key
  private Integer avgScore;

  @Key
  private Integer avgScoreRank;

  @Key
  private Integer bestCrib;

  @Key
  private Integer bestCribRank;

  @Key
  private Integer bestHand;

  /**
   * bestHand, bestHandCrib and bestHandCribPeg are three separate keys. None of them is worked out
   * from another in this class, and each has its own rank.
   */
  @Key
  private Integer bestHandCrib;

  @Key
  private Integer bestHandCribPeg;

  @Key
  private Integer bestHandCribPegRank;

  @Key
  private Integer bestHandCribRank;

  @Key
  private Integer bestHandRank;

  @Key
  private Integer bestMuggins;

  @Key
  private Integer bestMugginsRank;

  @Key
  private Integer bestPeg;

  @Key
  private Integer bestPegRank;

  @Key
  private Integer biggestComeback;

  @Key
  private Integer biggestComebackRank;

  @Key
  private Integer biggestLead;

  @Key
  private Integer biggestLeadRank;

  /**
   * Like every Integer here, the club counts are 32-bit boxed values. A member missing from the
   * JSON stays null, not 0, so callers must check for null before unboxing or doing arithmetic.
   */
  @Key
  private Integer club16s;

  @Key
  private Integer club16sRank;

  @Key
  private Integer club17s;

  @Key
  private Integer club17sRank;

  @Key
  private Integer club18s;

  @Key
  private Integer club18sRank;

  @Key
  private Integer club20s;

  @Key
  private Integer club20sRank;

  @Key
  private Integer club21s;

  @Key
  private Integer club21sRank;

  @Key
  private Integer club22s;

  @Key
  private Integer club22sRank;

  @Key
  private Integer club23s;

  @Key
  private Integer club23sRank;

  @Key
  private Integer club24s;

  @Key
  private Integer club24sRank;

  @Key
  private Integer club28s;

  @Key
  private Integer club28sRank;

  @Key
  private Integer club29s;

  @Key
  private Integer club29sRank;

  @Key
  @JsonString
  private Long createdDate;

  /**
   * difficulty has no Rank partner, unlike most metrics in this class.
   */
  @Key
  private Integer difficulty;

  @Key
  private Integer firstDeals;

  @Key
  private Integer firstDealsRank;

  @Key
  private Integer gamesPlayed;

  @Key
  private Integer gamesPlayedRank;

  /**
   * id and publicId are separate string keys. This class checks the format of neither.
   */
  @Key
  private String id;

  /**
   * This field uses the same quoted-string encoding as createdDate.
   */
  @Key
  @JsonString
  private Long lastModifiedDate;

  @Key
  private Integer mostLeadChanges;

  @Key
  private Integer mostLeadChangesRank;

  /**
   * The key here is all lowercase, "nickname". UserData uses "nickName", and JSON keys are
   * case-sensitive, so the two do not map onto each other.
   */
  @Key
  private String nickname;

  @Key
  private Integer numDblSkunksOpp;

  @Key
  private Integer numDblSkunksOppRank;

  @Key
  private Integer numSkunksOpp;

  @Key
  private Integer numSkunksOppRank;

  @Key
  private Integer numWins;

  @Key
  private Integer numWinsRank;

  @Key
  private String publicId;

  @Key
  private Integer rating;

  @Key
  private Integer ratingRank;

  @Key
  private Integer scoreMargin;

  @Key
  private Integer scoreMarginRank;

  @Key
  private Integer stinkHoles;

  @Key
  private Integer stinkHolesRank;

  @Key
  private Integer stolenCribs;

  @Key
  private Integer stolenCribsRank;

  /**
   * winPct is an Integer, so it can hold only whole numbers and cannot carry a fractional part.
   */
  @Key
  private Integer winPct;

  @Key
  private Integer winPctRank;

  /**
   * @return value or {@code null} for none
   */
  public Integer getAvgCrib() {
    // This returns null when the member was absent from the JSON or was never set. Unboxing that
    // null into an int throws NullPointerException.
    return avgCrib;
  }

  /**
   * @param avgCrib avgCrib or {@code null} for none
   */
  public StatsRankings setAvgCrib(Integer avgCrib) {
    // Setters return this so that calls can be chained, for example new
    // StatsRankings().setAvgCrib(5).setAvgCribRank(12). Passing null clears the field, so it is
    // omitted on output.
    this.avgCrib = avgCrib;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getAvgCribRank() {
    return avgCribRank;
  }

  /**
   * @param avgCribRank avgCribRank or {@code null} for none
   */
  public StatsRankings setAvgCribRank(Integer avgCribRank) {
    this.avgCribRank = avgCribRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getAvgHand() {
    return avgHand;
  }

  /**
   * @param avgHand avgHand or {@code null} for none
   */
  public StatsRankings setAvgHand(Integer avgHand) {
    this.avgHand = avgHand;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getAvgHandRank() {
    return avgHandRank;
  }

  /**
   * @param avgHandRank avgHandRank or {@code null} for none
   */
  public StatsRankings setAvgHandRank(Integer avgHandRank) {
    this.avgHandRank = avgHandRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getAvgPeg() {
    return avgPeg;
  }

  /**
   * @param avgPeg avgPeg or {@code null} for none
   */
  public StatsRankings setAvgPeg(Integer avgPeg) {
    this.avgPeg = avgPeg;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getAvgPegRank() {
    return avgPegRank;
  }

  /**
   * @param avgPegRank avgPegRank or {@code null} for none
   */
  public StatsRankings setAvgPegRank(Integer avgPegRank) {
    this.avgPegRank = avgPegRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getAvgScore() {
    return avgScore;
  }

  /**
   * @param avgScore avgScore or {@code null} for none
   */
  public StatsRankings setAvgScore(Integer avgScore) {
    this.avgScore = avgScore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getAvgScoreRank() {
    return avgScoreRank;
  }

  /**
   * @param avgScoreRank avgScoreRank or {@code null} for none
   */
  public StatsRankings setAvgScoreRank(Integer avgScoreRank) {
    this.avgScoreRank = avgScoreRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestCrib() {
    return bestCrib;
  }

  /**
   * @param bestCrib bestCrib or {@code null} for none
   */
  public StatsRankings setBestCrib(Integer bestCrib) {
    this.bestCrib = bestCrib;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestCribRank() {
    return bestCribRank;
  }

  /**
   * @param bestCribRank bestCribRank or {@code null} for none
   */
  public StatsRankings setBestCribRank(Integer bestCribRank) {
    this.bestCribRank = bestCribRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestHand() {
    return bestHand;
  }

  /**
   * @param bestHand bestHand or {@code null} for none
   */
  public StatsRankings setBestHand(Integer bestHand) {
    this.bestHand = bestHand;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestHandCrib() {
    return bestHandCrib;
  }

  /**
   * @param bestHandCrib bestHandCrib or {@code null} for none
   */
  public StatsRankings setBestHandCrib(Integer bestHandCrib) {
    this.bestHandCrib = bestHandCrib;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestHandCribPeg() {
    return bestHandCribPeg;
  }

  /**
   * @param bestHandCribPeg bestHandCribPeg or {@code null} for none
   */
  public StatsRankings setBestHandCribPeg(Integer bestHandCribPeg) {
    this.bestHandCribPeg = bestHandCribPeg;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestHandCribPegRank() {
    return bestHandCribPegRank;
  }

  /**
   * @param bestHandCribPegRank bestHandCribPegRank or {@code null} for none
   */
  public StatsRankings setBestHandCribPegRank(Integer bestHandCribPegRank) {
    this.bestHandCribPegRank = bestHandCribPegRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestHandCribRank() {
    return bestHandCribRank;
  }

  /**
   * @param bestHandCribRank bestHandCribRank or {@code null} for none
   */
  public StatsRankings setBestHandCribRank(Integer bestHandCribRank) {
    this.bestHandCribRank = bestHandCribRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestHandRank() {
    return bestHandRank;
  }

  /**
   * @param bestHandRank bestHandRank or {@code null} for none
   */
  public StatsRankings setBestHandRank(Integer bestHandRank) {
    this.bestHandRank = bestHandRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestMuggins() {
    return bestMuggins;
  }

  /**
   * @param bestMuggins bestMuggins or {@code null} for none
   */
  public StatsRankings setBestMuggins(Integer bestMuggins) {
    this.bestMuggins = bestMuggins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestMugginsRank() {
    return bestMugginsRank;
  }

  /**
   * @param bestMugginsRank bestMugginsRank or {@code null} for none
   */
  public StatsRankings setBestMugginsRank(Integer bestMugginsRank) {
    this.bestMugginsRank = bestMugginsRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestPeg() {
    return bestPeg;
  }

  /**
   * @param bestPeg bestPeg or {@code null} for none
   */
  public StatsRankings setBestPeg(Integer bestPeg) {
    this.bestPeg = bestPeg;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBestPegRank() {
    return bestPegRank;
  }

  /**
   * @param bestPegRank bestPegRank or {@code null} for none
   */
  public StatsRankings setBestPegRank(Integer bestPegRank) {
    this.bestPegRank = bestPegRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBiggestComeback() {
    return biggestComeback;
  }

  /**
   * @param biggestComeback biggestComeback or {@code null} for none
   */
  public StatsRankings setBiggestComeback(Integer biggestComeback) {
    this.biggestComeback = biggestComeback;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBiggestComebackRank() {
    return biggestComebackRank;
  }

  /**
   * @param biggestComebackRank biggestComebackRank or {@code null} for none
   */
  public StatsRankings setBiggestComebackRank(Integer biggestComebackRank) {
    this.biggestComebackRank = biggestComebackRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBiggestLead() {
    return biggestLead;
  }

  /**
   * @param biggestLead biggestLead or {@code null} for none
   */
  public StatsRankings setBiggestLead(Integer biggestLead) {
    this.biggestLead = biggestLead;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getBiggestLeadRank() {
    return biggestLeadRank;
  }

  /**
   * @param biggestLeadRank biggestLeadRank or {@code null} for none
   */
  public StatsRankings setBiggestLeadRank(Integer biggestLeadRank) {
    this.biggestLeadRank = biggestLeadRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub16s() {
    return club16s;
  }

  /**
   * @param club16s club16s or {@code null} for none
   */
  public StatsRankings setClub16s(Integer club16s) {
    this.club16s = club16s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub16sRank() {
    return club16sRank;
  }

  /**
   * @param club16sRank club16sRank or {@code null} for none
   */
  public StatsRankings setClub16sRank(Integer club16sRank) {
    this.club16sRank = club16sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub17s() {
    return club17s;
  }

  /**
   * @param club17s club17s or {@code null} for none
   */
  public StatsRankings setClub17s(Integer club17s) {
    this.club17s = club17s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub17sRank() {
    return club17sRank;
  }

  /**
   * @param club17sRank club17sRank or {@code null} for none
   */
  public StatsRankings setClub17sRank(Integer club17sRank) {
    this.club17sRank = club17sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub18s() {
    return club18s;
  }

  /**
   * @param club18s club18s or {@code null} for none
   */
  public StatsRankings setClub18s(Integer club18s) {
    this.club18s = club18s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub18sRank() {
    return club18sRank;
  }

  /**
   * @param club18sRank club18sRank or {@code null} for none
   */
  public StatsRankings setClub18sRank(Integer club18sRank) {
    this.club18sRank = club18sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub20s() {
    return club20s;
  }

  /**
   * @param club20s club20s or {@code null} for none
   */
  public StatsRankings setClub20s(Integer club20s) {
    this.club20s = club20s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub20sRank() {
    return club20sRank;
  }

  /**
   * @param club20sRank club20sRank or {@code null} for none
   */
  public StatsRankings setClub20sRank(Integer club20sRank) {
    this.club20sRank = club20sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub21s() {
    return club21s;
  }

  /**
   * @param club21s club21s or {@code null} for none
   */
  public StatsRankings setClub21s(Integer club21s) {
    this.club21s = club21s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub21sRank() {
    return club21sRank;
  }

  /**
   * @param club21sRank club21sRank or {@code null} for none
   */
  public StatsRankings setClub21sRank(Integer club21sRank) {
    this.club21sRank = club21sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub22s() {
    return club22s;
  }

  /**
   * @param club22s club22s or {@code null} for none
   */
  public StatsRankings setClub22s(Integer club22s) {
    this.club22s = club22s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub22sRank() {
    return club22sRank;
  }

  /**
   * @param club22sRank club22sRank or {@code null} for none
   */
  public StatsRankings setClub22sRank(Integer club22sRank) {
    this.club22sRank = club22sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub23s() {
    return club23s;
  }

  /**
   * @param club23s club23s or {@code null} for none
   */
  public StatsRankings setClub23s(Integer club23s) {
    this.club23s = club23s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub23sRank() {
    return club23sRank;
  }

  /**
   * @param club23sRank club23sRank or {@code null} for none
   */
  public StatsRankings setClub23sRank(Integer club23sRank) {
    this.club23sRank = club23sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub24s() {
    return club24s;
  }

  /**
   * @param club24s club24s or {@code null} for none
   */
  public StatsRankings setClub24s(Integer club24s) {
    this.club24s = club24s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub24sRank() {
    return club24sRank;
  }

  /**
   * @param club24sRank club24sRank or {@code null} for none
   */
  public StatsRankings setClub24sRank(Integer club24sRank) {
    this.club24sRank = club24sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub28s() {
    return club28s;
  }

  /**
   * @param club28s club28s or {@code null} for none
   */
  public StatsRankings setClub28s(Integer club28s) {
    this.club28s = club28s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub28sRank() {
    return club28sRank;
  }

  /**
   * @param club28sRank club28sRank or {@code null} for none
   */
  public StatsRankings setClub28sRank(Integer club28sRank) {
    this.club28sRank = club28sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub29s() {
    return club29s;
  }

  /**
   * @param club29s club29s or {@code null} for none
   */
  public StatsRankings setClub29s(Integer club29s) {
    this.club29s = club29s;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClub29sRank() {
    return club29sRank;
  }

  /**
   * @param club29sRank club29sRank or {@code null} for none
   */
  public StatsRankings setClub29sRank(Integer club29sRank) {
    this.club29sRank = club29sRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getCreatedDate() {
    // This returns the number carried inside the quoted JSON string, not the string itself.
    return createdDate;
  }

  /**
   * @param createdDate createdDate or {@code null} for none
   */
  public StatsRankings setCreatedDate(Long createdDate) {
    this.createdDate = createdDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getDifficulty() {
    return difficulty;
  }

  /**
   * @param difficulty difficulty or {@code null} for none
   */
  public StatsRankings setDifficulty(Integer difficulty) {
    this.difficulty = difficulty;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getFirstDeals() {
    return firstDeals;
  }

  /**
   * @param firstDeals firstDeals or {@code null} for none
   */
  public StatsRankings setFirstDeals(Integer firstDeals) {
    this.firstDeals = firstDeals;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getFirstDealsRank() {
    return firstDealsRank;
  }

  /**
   * @param firstDealsRank firstDealsRank or {@code null} for none
   */
  public StatsRankings setFirstDealsRank(Integer firstDealsRank) {
    this.firstDealsRank = firstDealsRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getGamesPlayed() {
    return gamesPlayed;
  }

  /**
   * @param gamesPlayed gamesPlayed or {@code null} for none
   */
  public StatsRankings setGamesPlayed(Integer gamesPlayed) {
    this.gamesPlayed = gamesPlayed;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getGamesPlayedRank() {
    return gamesPlayedRank;
  }

  /**
   * @param gamesPlayedRank gamesPlayedRank or {@code null} for none
   */
  public StatsRankings setGamesPlayedRank(Integer gamesPlayedRank) {
    this.gamesPlayedRank = gamesPlayedRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    // A null id is omitted when the object is written. It is not sent as an empty string.
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public StatsRankings setId(String id) {
    this.id = id;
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
  public StatsRankings setLastModifiedDate(Long lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getMostLeadChanges() {
    return mostLeadChanges;
  }

  /**
   * @param mostLeadChanges mostLeadChanges or {@code null} for none
   */
  public StatsRankings setMostLeadChanges(Integer mostLeadChanges) {
    this.mostLeadChanges = mostLeadChanges;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getMostLeadChangesRank() {
    return mostLeadChangesRank;
  }

  /**
   * @param mostLeadChangesRank mostLeadChangesRank or {@code null} for none
   */
  public StatsRankings setMostLeadChangesRank(Integer mostLeadChangesRank) {
    this.mostLeadChangesRank = mostLeadChangesRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNickname() {
    // This reads the lowercase "nickname" key only. A "nickName" member in incoming JSON does not
    // land here.
    return nickname;
  }

  /**
   * @param nickname nickname or {@code null} for none
   */
  public StatsRankings setNickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getNumDblSkunksOpp() {
    return numDblSkunksOpp;
  }

  /**
   * @param numDblSkunksOpp numDblSkunksOpp or {@code null} for none
   */
  public StatsRankings setNumDblSkunksOpp(Integer numDblSkunksOpp) {
    this.numDblSkunksOpp = numDblSkunksOpp;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getNumDblSkunksOppRank() {
    return numDblSkunksOppRank;
  }

  /**
   * @param numDblSkunksOppRank numDblSkunksOppRank or {@code null} for none
   */
  public StatsRankings setNumDblSkunksOppRank(Integer numDblSkunksOppRank) {
    this.numDblSkunksOppRank = numDblSkunksOppRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getNumSkunksOpp() {
    return numSkunksOpp;
  }

  /**
   * @param numSkunksOpp numSkunksOpp or {@code null} for none
   */
  public StatsRankings setNumSkunksOpp(Integer numSkunksOpp) {
    this.numSkunksOpp = numSkunksOpp;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getNumSkunksOppRank() {
    return numSkunksOppRank;
  }

  /**
   * @param numSkunksOppRank numSkunksOppRank or {@code null} for none
   */
  public StatsRankings setNumSkunksOppRank(Integer numSkunksOppRank) {
    this.numSkunksOppRank = numSkunksOppRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getNumWins() {
    return numWins;
  }

  /**
   * @param numWins numWins or {@code null} for none
   */
  public StatsRankings setNumWins(Integer numWins) {
    this.numWins = numWins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getNumWinsRank() {
    return numWinsRank;
  }

  /**
   * @param numWinsRank numWinsRank or {@code null} for none
   */
  public StatsRankings setNumWinsRank(Integer numWinsRank) {
    this.numWinsRank = numWinsRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPublicId() {
    return publicId;
  }

  /**
   * @param publicId publicId or {@code null} for none
   */
  public StatsRankings setPublicId(String publicId) {
    this.publicId = publicId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getRating() {
    return rating;
  }

  /**
   * @param rating rating or {@code null} for none
   */
  public StatsRankings setRating(Integer rating) {
    this.rating = rating;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getRatingRank() {
    return ratingRank;
  }

  /**
   * @param ratingRank ratingRank or {@code null} for none
   */
  public StatsRankings setRatingRank(Integer ratingRank) {
    this.ratingRank = ratingRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getScoreMargin() {
    return scoreMargin;
  }

  /**
   * @param scoreMargin scoreMargin or {@code null} for none
   */
  public StatsRankings setScoreMargin(Integer scoreMargin) {
    this.scoreMargin = scoreMargin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getScoreMarginRank() {
    return scoreMarginRank;
  }

  /**
   * @param scoreMarginRank scoreMarginRank or {@code null} for none
   */
  public StatsRankings setScoreMarginRank(Integer scoreMarginRank) {
    this.scoreMarginRank = scoreMarginRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getStinkHoles() {
    return stinkHoles;
  }

  /**
   * @param stinkHoles stinkHoles or {@code null} for none
   */
  public StatsRankings setStinkHoles(Integer stinkHoles) {
    this.stinkHoles = stinkHoles;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getStinkHolesRank() {
    return stinkHolesRank;
  }

  /**
   * @param stinkHolesRank stinkHolesRank or {@code null} for none
   */
  public StatsRankings setStinkHolesRank(Integer stinkHolesRank) {
    this.stinkHolesRank = stinkHolesRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getStolenCribs() {
    return stolenCribs;
  }

  /**
   * @param stolenCribs stolenCribs or {@code null} for none
   */
  public StatsRankings setStolenCribs(Integer stolenCribs) {
    this.stolenCribs = stolenCribs;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getStolenCribsRank() {
    return stolenCribsRank;
  }

  /**
   * @param stolenCribsRank stolenCribsRank or {@code null} for none
   */
  public StatsRankings setStolenCribsRank(Integer stolenCribsRank) {
    this.stolenCribsRank = stolenCribsRank;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getWinPct() {
    return winPct;
  }

  /**
   * @param winPct winPct or {@code null} for none
   */
  public StatsRankings setWinPct(Integer winPct) {
    this.winPct = winPct;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getWinPctRank() {
    return winPctRank;
  }

  /**
   * @param winPctRank winPctRank or {@code null} for none
   */
  public StatsRankings setWinPctRank(Integer winPctRank) {
    this.winPctRank = winPctRank;
    return this;
  }

  @Override
  public StatsRankings set(String fieldName, Object value) {
    // The cast cannot fail, because super.set returns this same object.
    return (StatsRankings) super.set(fieldName, value);
  }

  /**
   * This narrows the return type of GenericJson.clone, so callers get a StatsRankings without a
   * cast of their own.
   */
  @Override
  public StatsRankings clone() {
    return (StatsRankings) super.clone();
  }

}
