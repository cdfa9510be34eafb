package model;

/**
 * GameData holds constants for the game.
 */



public class GameData {
	// Max points to put on scoreboard
    public static final int MAX_GAME_SCORE = 121;
}
