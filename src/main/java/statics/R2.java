/*
 * Holds integer constants that the class comment calls resource IDs. Their prefixes sort them into
 * groups: id_, raw_, string_ and color_, plus the two idBtn names. The class has no methods and no
 * instance state. Each field is a static final int with a literal value, so it is a compile-time
 * constant: the compiler copies the number into every class that reads it, and those classes must
 * be recompiled after a value here changes. Because they are constants, they can also serve as
 * case labels in a switch.
 */
package statics;

/**
 * Resource IDs referenced as raw numbers.
 */
public class R2 {
    /**
     * The id_spn* constants, id_txtTotal and the two point-taker buttons form one group.
     * Declaration order does not follow numeric order: id_spn15 (2131624398) falls between
     * id_spnPair (2131624397) and id_spnRun (2131624399) but is declared after both.
     */
    public static final int id_spnPair = 2131624397;
    public static final int id_spnRun = 2131624399;
    public static final int id_spn15 = 2131624398;
    public static final int id_spn31 = 2131624400;
    public static final int id_txtTotal = 2131624401;
    public static final int id_btnPointTakerReset = 2131624402;
    public static final int id_btnPointTakerDone = 2131624403;

    /**
     * This is the only raw_ constant. Its value lies in a different numeric range from the id_
     * values around it, so it must not be swapped with an id_ constant.
     */
    public static final int raw_handAverages = 2131099655;

    /**
     * The two string_ constants are named by what their suffix says they hold, HTML text. How that
     * markup is rendered is decided by whatever code reads them.
     */
    public static final int string_rulesHtml = 2131165422;
    public static final int string_whatsNewHtml = 2131165467;

    /**
     * The two color_ constants differ by one, 2131492948 and 2131492949. A typo that swaps them
     * would still compile.
     */
    public static final int color_tableBlue = 2131492948;
    public static final int color_tableRed = 2131492949;


    /**
     * idBtnOk and idBtnCancel drop the underscore used by every other id constant, so callers must
     * use these exact spellings.
     */
    public static final int idBtnOk = 2131624391;
    public static final int idBtnCancel = 2131624392;

    /**
     * Board-screen IDs. Declaration order again differs from numeric order: id_gameButton2
     * (2131624203) is listed before id_gameButton (2131624202).
     */
    public static final int id_board = 2131624200;
    public static final int id_messengerUi = 2131624207;
    public static final int id_messengerPone = 2131624208;
    public static final int id_score31 = 2131624212;
    public static final int id_scoreUI = 2131624213;
    public static final int id_scorePone = 2131624214;
    public static final int id_gameButton2 = 2131624203;
    public static final int id_gameButton = 2131624202;
    public static final int id_cribTable = 2131624204;

    /**
     * id_doneButton (2131624081) and id_doneButtonStats (2131624188) are different values, so they
     * are not interchangeable.
     */
    public static final int id_doneButton = 2131624081;

    /**
     * Statistics-screen IDs. Most come as a plain and a Pone pair one apart, e.g. id_muggins
     * 2131624143 and id_mugginsPone 2131624144. A *Container ID sits just below each pair.
     */
    public static final int id_scoreValue = 2131624127;
    public static final int id_scorePoneValue = 2131624128;
    public static final int id_skunksContainer = 2131624129;
    public static final int id_skunksValue = 2131624131;
    public static final int id_poneSkunksValue = 2131624132;
    public static final int id_handPtsVal = 2131624134;
    public static final int id_handPtsPoneVal = 2131624135;
    public static final int id_cribPtsVal = 2131624137;
    public static final int id_cribPtsPoneVal = 2131624138;
    public static final int id_pegPtsVal = 2131624140;
    public static final int id_pegPtsPoneVal = 2131624141;
    public static final int id_mugginsContainer = 2131624142;
    public static final int id_muggins = 2131624143;
    public static final int id_mugginsPone = 2131624144;
    public static final int id_missedContainer = 2131624145;
    public static final int id_missed = 2131624146;
    public static final int id_missedPone = 2131624147;
    public static final int id_stolenCribsContainer = 2131624148;
    public static final int id_stolenCribs = 2131624150;
    public static final int id_stolenCribsPone = 2131624151;
    public static final int id_stinkholesContainer = 2131624152;
    public static final int id_stinkholes = 2131624154;
    public static final int id_stinkholesPone = 2131624155;
    public static final int id_avgHand = 2131624157;
    public static final int id_avgHandPone = 2131624158;
    public static final int id_avgCrib = 2131624160;
    public static final int id_avgCribPone = 2131624161;
    public static final int id_avgPeg = 2131624163;
    public static final int id_avgPegPone = 2131624164;
    public static final int id_bestHandValue = 2131624166;
    public static final int id_bestHandPone = 2131624167;
    public static final int id_bestCribValue = 2131624169;
    public static final int id_bestCribPone = 2131624170;
    public static final int id_bestPegValue = 2131624172;
    public static final int id_bestPegPone = 2131624173;
    public static final int id_blownLead = 2131624181;
    public static final int id_blownLeadPone = 2131624182;
    public static final int id_lLead = 2131624175;
    public static final int id_lLeadPone = 2131624176;
    public static final int id_comeback = 2131624178;
    public static final int id_comebackPone = 2131624179;
    public static final int id_doneButtonStats = 2131624188;
    public static final int id_parentView = 2131624194;
    public static final int id_avgScore = 2131624237;
    public static final int id_avgScorePone = 2131624238;
    public static final int id_dblSkunksValue = 2131624246;
    public static final int id_dblPoneSkunksValue = 2131624247;
    public static final int id_largestMugginsContainer = 2131624271;
    public static final int id_largestMuggins = 2131624272;
    public static final int id_largestMugginsPone = 2131624273;
    public static final int id_largestMissedContainer = 2131624275;
    public static final int id_largestMissed = 2131624276;
    public static final int id_largestMissedPone = 2131624277;
    /**
     * Each score triplet is a container ID, then the plain ID two above it, then the pone ID one
     * above that. For 16 these are 2131624279, 2131624281 and 2131624282, and each container is
     * five above the previous one: 2131624279, 2131624284, 2131624289.
     */
    public static final int id_score16container = 2131624279;
    public static final int id_score16 = 2131624281;
    public static final int id_score16pone = 2131624282;
    public static final int id_score17container = 2131624284;
    public static final int id_score17 = 2131624286;
    public static final int id_score17pone = 2131624287;
    public static final int id_score18container = 2131624289;
    public static final int id_score18 = 2131624291;
    public static final int id_score18pone = 2131624292;
    public static final int id_score20container = 2131624294;
    public static final int id_score20 = 2131624296;
    public static final int id_score20pone = 2131624297;
    public static final int id_score21container = 2131624299;
    public static final int id_score21 = 2131624301;
    public static final int id_score21pone = 2131624302;
    public static final int id_score22container = 2131624304;
    public static final int id_score22 = 2131624306;
    public static final int id_score22pone = 2131624307;
    public static final int id_score23container = 2131624309;
    public static final int id_score23 = 2131624311;
    public static final int id_score23pone = 2131624312;
    public static final int id_score24container = 2131624314;
    public static final int id_score24 = 2131624316;
    public static final int id_score24pone = 2131624317;
    public static final int id_score28container = 2131624319;
    public static final int id_score28 = 2131624321;
    public static final int id_score28pone = 2131624322;
    public static final int id_score29container = 2131624324;
    public static final int id_score29 = 2131624326;
    public static final int id_score29pone = 2131624327;

}
