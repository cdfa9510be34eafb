/*
 * Shared constants: enums for count mode and difficulty, the name of the game settings preferences
 * file and the keys stored in it, file names, default values and service root URLs. SetupActivity
 * reads ORIENTATION from GAME_SETTINGS. Several keys add testVersion to their names, so a new
 * value gives new keys and leaves values under the old keys unread.
 */
package dalvivex.activities;

public class Statics
{
  public enum CountMode
  {
    AUTO, MANUAL, MUGGINS
  }

  public enum Difficulty
  {
    EASY, MEDIUM, HARD
  }

  public static final String ORIENTATION="ORIENTATION";
  /**
   * Not final, but the derived keys below are built once when the class loads, so changing it at
   * runtime does not change them.
   */
  private static int testVersion=16;
  public static final String AI_NAME="Grandpa";
  public static final String UI_NAME="Kiddo";
  public static final String GAME_SETTINGS = "Game_Settings";
  public static final String GAME_DIFFICULTY="game_difficulty";
  public static final String NEW_GAME="new_game";
  public static final String GAME_VARIANT="game_variant";
  public static final String REMATCH="rematch";
  public static final String GAME_IN_PROGRESS="game_in_progress";
  public static final String GAME_WINNER="game_winner";

  public static final String ENABLE_PRACTICE="enable_practice_test_1";

  public static final String PER_DEVICE_ID="per_device_id";
  public static final String ENABLE_STAT_UPLOAD="enable_stat_upload";
  /**
   * With testVersion at 16 this key is "downloaded_my_stats_test16".
   */
  public static final String DOWNLOADED_MY_STATS="downloaded_my_stats_test" + testVersion;
  public static final String DOWNLOADED_ALL_STATS="downloaded_all_stats_test" + testVersion;
  public static final String NICKNAME="nickname";
  public static final String LAST_DOWNLOAD_MY_RANKINGS_DATE="last_download_date_test" + testVersion;
  public static final String LAST_DOWNLOAD_ALL_RANKINGS_DATE="last_download_date_all_test" + testVersion;
  public static final String SHOW_STATS="show_stats";

  /**
   * Stats upload is off unless the user turns it on.
   */
  public static final boolean ENABLE_UPLOAD_DEFAULT=false;

  /**
   * Not final, so the default difficulty can be reassigned at runtime.
   */
  public static Difficulty difficultyDefault =Difficulty.EASY;

  // Filenames
  public static final String WHATS_NEW_FILE_NAME="whats_new_filename";
  public static final String CRIB_STATS_FILENAME="crib_stats_filename";
  public static final String SAVE_FILE_NAME="cribsave";
  public static final String WHATS_NEW_VERSION="whats_new_version";

  /**
   * Key strings for the three skill levels.
   */
  public static final String BEGINNER_KEY="BEGINNER_KEY";
  public static final String INTERMEDIATE_KEY="INTERMEDIATE_KEY";
  public static final String ADVANCED_KEY="ADVANCED_KEY";

  public static final String  END_POINT_URL="https://backend.example/_ah/api/";
  /** GAME_SETTINGS key of the stats server's root URL, which both stats clients read. */
  public static final String STATS_ROOT_URL="stats_root_url";
  public static final String STATS_ROOT_URL_DEFAULT="https://scores.example/_ah/api/";
}
