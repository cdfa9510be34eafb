package com.zenrera.backend.basicStatsApi;

/**
 * Service definition for BasicStatsApi (v1).
 *
 * <p>
 * This service uses {@link BasicStatsApiRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
public class BasicStatsApi extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  static {
    // This check runs once, when the class is first loaded, before any client can be built. It
    // throws IllegalStateException unless google-api-client reports major version 1 with minor
    // version 15 or higher. A 2.x runtime fails it as well, so raising the library's major version
    // requires changing this condition too.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.23.0 of the basicStatsApi library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://game-backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "basicStatsApi/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public BasicStatsApi(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Builds with the default root URL, service path and batch path. Use Builder to point the
    // client elsewhere or to set an application name.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  BasicStatsApi(Builder builder) {
    // Root URL, service path, batch path, transport and initializers are all taken from the
    // builder at this point.
    super(builder);
  }

  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    // super.initialize applies the GoogleClientRequestInitializer held by the Builder. Any
    // per-request default added here should follow that call unless it is meant to be overwritten
    // by it.
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "createUser".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link CreateUser#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public CreateUser createUser() throws java.io.IOException {
    CreateUser result = new CreateUser();
    // Requests are initialized before they are returned. Anything the configured request
    // initializer sets is therefore in place first, and the caller's setters run later and
    // override it.
    initialize(result);
    return result;
  }

  /**
   * POST to "userData" with no body, returning the created UserData.
   */
  public class CreateUser extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.UserData> {

    private static final String REST_PATH = "userData";

    /**
     * Create a request for the method "createUser".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link CreateUser#execute()} method to invoke the remote
     * operation.
     */
    protected CreateUser() {
      // The body is null, so this POST sends no content and takes no required parameters. The
      // server's UserData reply is parsed into the result.
      super(BasicStatsApi.this, "POST", REST_PATH, null, com.zenrera.backend.basicStatsApi.model.UserData.class);
    }

    @Override
    public CreateUser setAlt(java.lang.String alt) {
      // This narrows the return type so chained setter calls keep the concrete request type. The
      // same pattern is repeated for every setter in each request class.
      return (CreateUser) super.setAlt(alt);
    }

    @Override
    public CreateUser setFields(java.lang.String fields) {
      return (CreateUser) super.setFields(fields);
    }

    @Override
    public CreateUser setKey(java.lang.String key) {
      return (CreateUser) super.setKey(key);
    }

    @Override
    public CreateUser setOauthToken(java.lang.String oauthToken) {
      return (CreateUser) super.setOauthToken(oauthToken);
    }

    @Override
    public CreateUser setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (CreateUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public CreateUser setQuotaUser(java.lang.String quotaUser) {
      return (CreateUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public CreateUser setUserIp(java.lang.String userIp) {
      return (CreateUser) super.setUserIp(userIp);
    }

    @Override
    public CreateUser set(String parameterName, Object value) {
      // set() writes into the same parameter map as the typed setters. Setting a name that matches
      // an @Key field, such as "perDeviceId", updates that field, and any other name is sent as an
      // extra query parameter.
      return (CreateUser) super.set(parameterName, value);
    }

  }
  /**
   * Create a request for the method "getPrideRix".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link GetPrideRix#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public GetPrideRix getPrideRix() throws java.io.IOException {
    GetPrideRix result = new GetPrideRix();
    initialize(result);
    return result;
  }

  /**
   * GET "prideRix" with no parameters, returning a PrideRixResult.
   */
  public class GetPrideRix extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.PrideRixResult> {

    private static final String REST_PATH = "prideRix";

    /**
     * Create a request for the method "getPrideRix".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link GetPrideRix#execute()} method to invoke the remote
     * operation.
     */
    protected GetPrideRix() {
      super(BasicStatsApi.this, "GET", REST_PATH, null, com.zenrera.backend.basicStatsApi.model.PrideRixResult.class);
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      // This override widens the base method to public. The base method accepts only GET requests,
      // which is why the POST and PUT request classes do not expose it.
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetPrideRix setAlt(java.lang.String alt) {
      return (GetPrideRix) super.setAlt(alt);
    }

    @Override
    public GetPrideRix setFields(java.lang.String fields) {
      return (GetPrideRix) super.setFields(fields);
    }

    @Override
    public GetPrideRix setKey(java.lang.String key) {
      return (GetPrideRix) super.setKey(key);
    }

    @Override
    public GetPrideRix setOauthToken(java.lang.String oauthToken) {
      return (GetPrideRix) super.setOauthToken(oauthToken);
    }

    @Override
    public GetPrideRix setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetPrideRix) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetPrideRix setQuotaUser(java.lang.String quotaUser) {
      return (GetPrideRix) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetPrideRix setUserIp(java.lang.String userIp) {
      return (GetPrideRix) super.setUserIp(userIp);
    }

    @Override
    public GetPrideRix set(String parameterName, Object value) {
      return (GetPrideRix) super.set(parameterName, value);
    }

  }
  /**
   * Create a request for the method "getLeaderBoards".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link GetLeaderBoards#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public GetLeaderBoards getLeaderBoards(java.lang.Long perDeviceId, java.lang.Integer skillLevel) throws java.io.IOException {
    // Both arguments are required. A null value makes this call throw NullPointerException before
    // any request is built.
    GetLeaderBoards result = new GetLeaderBoards(perDeviceId, skillLevel);
    initialize(result);
    return result;
  }

  /**
   * GET "leaderBoards" with required perDeviceId and skillLevel, returning PrideRix.
   */
  public class GetLeaderBoards extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.PrideRix> {

    private static final String REST_PATH = "leaderBoards";

    /**
     * Create a request for the method "getLeaderBoards".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link GetLeaderBoards#execute()} method to invoke the remote
     * operation.
     */
    protected GetLeaderBoards(java.lang.Long perDeviceId, java.lang.Integer skillLevel) {
      super(BasicStatsApi.this, "GET", REST_PATH, null, com.zenrera.backend.basicStatsApi.model.PrideRix.class);
      // Required parameters are checked only here, and a null value throws NullPointerException
      // with this message. setPerDeviceId and setSkillLevel do not repeat the check.
      this.perDeviceId = com.google.api.client.util.Preconditions.checkNotNull(perDeviceId, "Required parameter perDeviceId must be specified.");
      // skillLevel is a boxed Integer, so a missing value is caught here rather than as an
      // unboxing failure later.
      this.skillLevel = com.google.api.client.util.Preconditions.checkNotNull(skillLevel, "Required parameter skillLevel must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetLeaderBoards setAlt(java.lang.String alt) {
      return (GetLeaderBoards) super.setAlt(alt);
    }

    @Override
    public GetLeaderBoards setFields(java.lang.String fields) {
      return (GetLeaderBoards) super.setFields(fields);
    }

    @Override
    public GetLeaderBoards setKey(java.lang.String key) {
      return (GetLeaderBoards) super.setKey(key);
    }

    @Override
    public GetLeaderBoards setOauthToken(java.lang.String oauthToken) {
      return (GetLeaderBoards) super.setOauthToken(oauthToken);
    }

    @Override
    public GetLeaderBoards setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetLeaderBoards) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetLeaderBoards setQuotaUser(java.lang.String quotaUser) {
      return (GetLeaderBoards) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetLeaderBoards setUserIp(java.lang.String userIp) {
      return (GetLeaderBoards) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Long perDeviceId;

    public java.lang.Long getPerDeviceId() {
      return perDeviceId;
    }

    /**
     * This replaces the value given at construction and is not null-checked.
     */
    public GetLeaderBoards setPerDeviceId(java.lang.Long perDeviceId) {
      this.perDeviceId = perDeviceId;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.Integer skillLevel;

    public java.lang.Integer getSkillLevel() {
      return skillLevel;
    }

    public GetLeaderBoards setSkillLevel(java.lang.Integer skillLevel) {
      this.skillLevel = skillLevel;
      return this;
    }

    @Override
    public GetLeaderBoards set(String parameterName, Object value) {
      return (GetLeaderBoards) super.set(parameterName, value);
    }

  }
  /**
   * Create a request for the method "getRankings".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link GetRankings#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public GetRankings getRankings(java.lang.Long perDeviceId) throws java.io.IOException {
    GetRankings result = new GetRankings(perDeviceId);
    initialize(result);
    return result;
  }

  /**
   * GET "rankings" for one perDeviceId, returning a PrideRixResult, the same type that
   * getPrideRix returns.
   */
  public class GetRankings extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.PrideRixResult> {

    private static final String REST_PATH = "rankings";

    /**
     * Create a request for the method "getRankings".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link GetRankings#execute()} method to invoke the remote
     * operation.
     */
    protected GetRankings(java.lang.Long perDeviceId) {
      super(BasicStatsApi.this, "GET", REST_PATH, null, com.zenrera.backend.basicStatsApi.model.PrideRixResult.class);
      this.perDeviceId = com.google.api.client.util.Preconditions.checkNotNull(perDeviceId, "Required parameter perDeviceId must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetRankings setAlt(java.lang.String alt) {
      return (GetRankings) super.setAlt(alt);
    }

    @Override
    public GetRankings setFields(java.lang.String fields) {
      return (GetRankings) super.setFields(fields);
    }

    @Override
    public GetRankings setKey(java.lang.String key) {
      return (GetRankings) super.setKey(key);
    }

    @Override
    public GetRankings setOauthToken(java.lang.String oauthToken) {
      return (GetRankings) super.setOauthToken(oauthToken);
    }

    @Override
    public GetRankings setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetRankings) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetRankings setQuotaUser(java.lang.String quotaUser) {
      return (GetRankings) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetRankings setUserIp(java.lang.String userIp) {
      return (GetRankings) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Long perDeviceId;

    public java.lang.Long getPerDeviceId() {
      return perDeviceId;
    }

    public GetRankings setPerDeviceId(java.lang.Long perDeviceId) {
      this.perDeviceId = perDeviceId;
      return this;
    }

    @Override
    public GetRankings set(String parameterName, Object value) {
      return (GetRankings) super.set(parameterName, value);
    }

  }
  /**
   * Create a request for the method "getStats".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link GetStats#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetStats getStats(java.lang.Long perDeviceId, java.lang.Integer skillLevel) throws java.io.IOException {
    GetStats result = new GetStats(perDeviceId, skillLevel);
    initialize(result);
    return result;
  }

  /**
   * GET "stats" with required perDeviceId and skillLevel, returning one StatsRankings.
   */
  public class GetStats extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.StatsRankings> {

    private static final String REST_PATH = "stats";

    /**
     * Create a request for the method "getStats".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link GetStats#execute()} method to invoke the remote
     * operation.
     */
    protected GetStats(java.lang.Long perDeviceId, java.lang.Integer skillLevel) {
      super(BasicStatsApi.this, "GET", REST_PATH, null, com.zenrera.backend.basicStatsApi.model.StatsRankings.class);
      this.perDeviceId = com.google.api.client.util.Preconditions.checkNotNull(perDeviceId, "Required parameter perDeviceId must be specified.");
      this.skillLevel = com.google.api.client.util.Preconditions.checkNotNull(skillLevel, "Required parameter skillLevel must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetStats setAlt(java.lang.String alt) {
      return (GetStats) super.setAlt(alt);
    }

    @Override
    public GetStats setFields(java.lang.String fields) {
      return (GetStats) super.setFields(fields);
    }

    @Override
    public GetStats setKey(java.lang.String key) {
      return (GetStats) super.setKey(key);
    }

    @Override
    public GetStats setOauthToken(java.lang.String oauthToken) {
      return (GetStats) super.setOauthToken(oauthToken);
    }

    @Override
    public GetStats setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetStats) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetStats setQuotaUser(java.lang.String quotaUser) {
      return (GetStats) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetStats setUserIp(java.lang.String userIp) {
      return (GetStats) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Long perDeviceId;

    public java.lang.Long getPerDeviceId() {
      return perDeviceId;
    }

    public GetStats setPerDeviceId(java.lang.Long perDeviceId) {
      this.perDeviceId = perDeviceId;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.Integer skillLevel;

    public java.lang.Integer getSkillLevel() {
      return skillLevel;
    }

    public GetStats setSkillLevel(java.lang.Integer skillLevel) {
      this.skillLevel = skillLevel;
      return this;
    }

    @Override
    public GetStats set(String parameterName, Object value) {
      return (GetStats) super.set(parameterName, value);
    }

  }
  /**
   * Create a request for the method "getStatsRankings".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link GetStatsRankings#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public GetStatsRankings getStatsRankings(java.lang.Long perDeviceId) throws java.io.IOException {
    GetStatsRankings result = new GetStatsRankings(perDeviceId);
    initialize(result);
    return result;
  }

  /**
   * GET "statsRankings" for one perDeviceId, returning a CollectionResponseStatsRankings rather
   * than a single StatsRankings.
   */
  public class GetStatsRankings extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.CollectionResponseStatsRankings> {

    private static final String REST_PATH = "statsRankings";

    /**
     * Create a request for the method "getStatsRankings".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link GetStatsRankings#execute()} method to invoke the remote
     * operation.
     */
    protected GetStatsRankings(java.lang.Long perDeviceId) {
      super(BasicStatsApi.this, "GET", REST_PATH, null, com.zenrera.backend.basicStatsApi.model.CollectionResponseStatsRankings.class);
      this.perDeviceId = com.google.api.client.util.Preconditions.checkNotNull(perDeviceId, "Required parameter perDeviceId must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetStatsRankings setAlt(java.lang.String alt) {
      return (GetStatsRankings) super.setAlt(alt);
    }

    @Override
    public GetStatsRankings setFields(java.lang.String fields) {
      return (GetStatsRankings) super.setFields(fields);
    }

    @Override
    public GetStatsRankings setKey(java.lang.String key) {
      return (GetStatsRankings) super.setKey(key);
    }

    @Override
    public GetStatsRankings setOauthToken(java.lang.String oauthToken) {
      return (GetStatsRankings) super.setOauthToken(oauthToken);
    }

    @Override
    public GetStatsRankings setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetStatsRankings) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetStatsRankings setQuotaUser(java.lang.String quotaUser) {
      return (GetStatsRankings) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetStatsRankings setUserIp(java.lang.String userIp) {
      return (GetStatsRankings) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Long perDeviceId;

    public java.lang.Long getPerDeviceId() {
      return perDeviceId;
    }

    public GetStatsRankings setPerDeviceId(java.lang.Long perDeviceId) {
      this.perDeviceId = perDeviceId;
      return this;
    }

    @Override
    public GetStatsRankings set(String parameterName, Object value) {
      return (GetStatsRankings) super.set(parameterName, value);
    }

  }
  /**
   * Create a request for the method "getUserData".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link GetUserData#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public GetUserData getUserData(java.lang.Long perDeviceId) throws java.io.IOException {
    GetUserData result = new GetUserData(perDeviceId);
    initialize(result);
    return result;
  }

  /**
   * GET one UserData with perDeviceId carried in the path.
   */
  public class GetUserData extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.UserData> {

    private static final String REST_PATH = "userData/{perDeviceId}";

    /**
     * Create a request for the method "getUserData".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link GetUserData#execute()} method to invoke the remote
     * operation.
     */
    protected GetUserData(java.lang.Long perDeviceId) {
      super(BasicStatsApi.this, "GET", REST_PATH, null, com.zenrera.backend.basicStatsApi.model.UserData.class);
      this.perDeviceId = com.google.api.client.util.Preconditions.checkNotNull(perDeviceId, "Required parameter perDeviceId must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetUserData setAlt(java.lang.String alt) {
      return (GetUserData) super.setAlt(alt);
    }

    @Override
    public GetUserData setFields(java.lang.String fields) {
      return (GetUserData) super.setFields(fields);
    }

    @Override
    public GetUserData setKey(java.lang.String key) {
      return (GetUserData) super.setKey(key);
    }

    @Override
    public GetUserData setOauthToken(java.lang.String oauthToken) {
      return (GetUserData) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserData setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetUserData) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserData setQuotaUser(java.lang.String quotaUser) {
      return (GetUserData) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserData setUserIp(java.lang.String userIp) {
      return (GetUserData) super.setUserIp(userIp);
    }

    /**
     * This field is consumed by the {perDeviceId} placeholder in REST_PATH, so it appears in the
     * path rather than the query string.
     */
    @com.google.api.client.util.Key
    private java.lang.Long perDeviceId;

    public java.lang.Long getPerDeviceId() {
      return perDeviceId;
    }

    public GetUserData setPerDeviceId(java.lang.Long perDeviceId) {
      this.perDeviceId = perDeviceId;
      return this;
    }

    @Override
    public GetUserData set(String parameterName, Object value) {
      return (GetUserData) super.set(parameterName, value);
    }

  }
  /**
   * Create a request for the method "insertPrideRix".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link InsertPrideRix#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest}
   * @return the request
   */
  public InsertPrideRix insertPrideRix(java.lang.String name, com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest content) throws java.io.IOException {
    // name must be non-null, while content is passed through without a check.
    InsertPrideRix result = new InsertPrideRix(name, content);
    initialize(result);
    return result;
  }

  /**
   * POST a StatsRankingsRequest to create stats under the given name.
   */
  public class InsertPrideRix extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.UserData> {

    /**
     * Unlike the other paths, this one has two segments below the service path.
     */
    private static final String REST_PATH = "basicStats/insertPrideRix";

    /**
     * Create a request for the method "insertPrideRix".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link InsertPrideRix#execute()} method to invoke the remote
     * operation.
     *
     * @param content the {@link com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest}
     */
    protected InsertPrideRix(java.lang.String name, com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest content) {
      // content becomes the JSON body of the POST, and its fields are not checked here. name is
      // sent as a query parameter, and the server's reply is parsed into UserData, not into the
      // request type.
      super(BasicStatsApi.this, "POST", REST_PATH, content, com.zenrera.backend.basicStatsApi.model.UserData.class);
      this.name = com.google.api.client.util.Preconditions.checkNotNull(name, "Required parameter name must be specified.");
    }

    @Override
    public InsertPrideRix setAlt(java.lang.String alt) {
      return (InsertPrideRix) super.setAlt(alt);
    }

    @Override
    public InsertPrideRix setFields(java.lang.String fields) {
      return (InsertPrideRix) super.setFields(fields);
    }

    @Override
    public InsertPrideRix setKey(java.lang.String key) {
      return (InsertPrideRix) super.setKey(key);
    }

    @Override
    public InsertPrideRix setOauthToken(java.lang.String oauthToken) {
      return (InsertPrideRix) super.setOauthToken(oauthToken);
    }

    @Override
    public InsertPrideRix setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (InsertPrideRix) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public InsertPrideRix setQuotaUser(java.lang.String quotaUser) {
      return (InsertPrideRix) super.setQuotaUser(quotaUser);
    }

    @Override
    public InsertPrideRix setUserIp(java.lang.String userIp) {
      return (InsertPrideRix) super.setUserIp(userIp);
    }

    /**
     * Sent as the query parameter "name"; the field name is the parameter name.
     */
    @com.google.api.client.util.Key
    private String name;

    public String getName() {
      return name;
    }

    /**
     * This replaces the value given at construction and is not null-checked.
     */
    public InsertPrideRix setName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public InsertPrideRix set(String parameterName, Object value) {
      return (InsertPrideRix) super.set(parameterName, value);
    }

  }
  /**
   * Create a request for the method "updatePrideRix".
   *
   * This request holds the parameters needed by the basicstatsapi server.  After setting any
   * optional parameters, call the {@link UpdatePrideRix#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest}
   * @return the request
   */
  public UpdatePrideRix updatePrideRix(java.lang.String name, java.lang.Long perDeviceId, com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest content) throws java.io.IOException {
    // name and perDeviceId must be non-null, and content is not checked.
    UpdatePrideRix result = new UpdatePrideRix(name, perDeviceId, content);
    initialize(result);
    return result;
  }

  /**
   * PUT a StatsRankingsRequest to replace stats for name and perDeviceId.
   */
  public class UpdatePrideRix extends BasicStatsApiRequest<com.zenrera.backend.basicStatsApi.model.UserData> {

    private static final String REST_PATH = "basicStats/updatePrideRix";

    /**
     * Create a request for the method "updatePrideRix".
     *
     * This request holds the parameters needed by the the basicstatsapi server.  After setting any
     * optional parameters, call the {@link UpdatePrideRix#execute()} method to invoke the remote
     * operation.
     *
     * @param content the {@link com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest}
     */
    protected UpdatePrideRix(java.lang.String name, java.lang.Long perDeviceId, com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest content) {
      // This is the only PUT. It needs both name and perDeviceId as query parameters alongside the
      // StatsRankingsRequest body, and like insertPrideRix it parses the reply as UserData.
      super(BasicStatsApi.this, "PUT", REST_PATH, content, com.zenrera.backend.basicStatsApi.model.UserData.class);
      this.name = com.google.api.client.util.Preconditions.checkNotNull(name, "Required parameter name must be specified.");
      this.perDeviceId = com.google.api.client.util.Preconditions.checkNotNull(perDeviceId, "Required parameter perDeviceId must be specified.");
    }

    @Override
    public UpdatePrideRix setAlt(java.lang.String alt) {
      return (UpdatePrideRix) super.setAlt(alt);
    }

    @Override
    public UpdatePrideRix setFields(java.lang.String fields) {
      return (UpdatePrideRix) super.setFields(fields);
    }

    @Override
    public UpdatePrideRix setKey(java.lang.String key) {
      return (UpdatePrideRix) super.setKey(key);
    }

    @Override
    public UpdatePrideRix setOauthToken(java.lang.String oauthToken) {
      return (UpdatePrideRix) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdatePrideRix setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (UpdatePrideRix) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdatePrideRix setQuotaUser(java.lang.String quotaUser) {
      return (UpdatePrideRix) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdatePrideRix setUserIp(java.lang.String userIp) {
      return (UpdatePrideRix) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String name;

    public String getName() {
      return name;
    }

    /**
     * This replaces the value given at construction and is not null-checked.
     */
    public UpdatePrideRix setName(String name) {
      this.name = name;
      return this;
    }

    /**
     * Sent as the query parameter "perDeviceId"; there is no path placeholder for it in this
     * request.
     */
    @com.google.api.client.util.Key
    private java.lang.Long perDeviceId;

    public java.lang.Long getPerDeviceId() {
      return perDeviceId;
    }

    /**
     * This replaces the value given at construction and is not null-checked.
     */
    public UpdatePrideRix setPerDeviceId(java.lang.Long perDeviceId) {
      this.perDeviceId = perDeviceId;
      return this;
    }

    @Override
    public UpdatePrideRix set(String parameterName, Object value) {
      return (UpdatePrideRix) super.set(parameterName, value);
    }

  }

  /**
   * Builder for {@link BasicStatsApi}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false leaves the legacy "data" wrapper off, so request and response bodies are
      // plain JSON objects. Every request's REST_PATH is resolved against the root URL plus the
      // service path given here.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // The parent constructor used here takes no batch path, so it is set afterwards. Batch calls
      // then go to the root URL followed by "batch", not under the service path.
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link BasicStatsApi}. */
    @Override
    public BasicStatsApi build() {
      // Each call creates a separate client from the builder's current settings.
      return new BasicStatsApi(this);
    }

    /**
     * A root URL set here replaces the default for every request built from the resulting client.
     * It should end with "/" so that the service path appends directly.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }

    @Override
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    /**
     * Pattern checks apply to parameters declared with a pattern. No parameter in this client is
     * declared with one.
     */
    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    /**
     * Turning this on lets requests be sent without their required parameters. The constructors
     * still reject null values through their own checks.
     */
    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link BasicStatsApiRequestInitializer}.
     */
    public Builder setBasicStatsApiRequestInitializer(
        BasicStatsApiRequestInitializer basicstatsapiRequestInitializer) {
      // This stores into the same slot as setGoogleClientRequestInitializer, so whichever of the
      // two is called last decides the initializer used.
      return (Builder) super.setGoogleClientRequestInitializer(basicstatsapiRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
