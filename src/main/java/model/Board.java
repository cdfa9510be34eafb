package model;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * board keeps track of the pegs of the players.
 */
public class Board {

    // MAX_PEGS stores the scoring limit (I.E. 121, 61, etc)
    final Integer MAX_PEGS;

    /*
    p1Pegs and p2Pegs use Queues to switch the front and back pegs.
     */
    Queue<Integer> p1Pegs;
    Queue<Integer> p2Pegs;

    /** stores which pegs belong to each player*/
    HashMap<Player, Queue<Integer>> pegMap;


	/**
     * Constructor for building a board. takes number of points in game
     * @param max number of points needed to win game
     */
    public Board(Integer max){
        this.MAX_PEGS = max;
        p1Pegs = new LinkedList<Integer>();
        p2Pegs = new LinkedList<Integer>();

        // Each player starts with two pegs at 0; every queue is meant to hold exactly two entries.
        p1Pegs.add(0);
        p1Pegs.add(0);
        p2Pegs.add(0);
        p2Pegs.add(0);

        pegMap = new HashMap<Player, Queue<Integer>>();
    }

    /**
     * assigns the pegs to each player and gives the players this board
     * @param p1 Player in Game object - PLAYER is p1
     * @param p2 Player in Game object - PONE is P2
     */
    public void set(Player p1, Player p2){
        // Clearing first means a repeated call leaves only the two given players mapped.
        pegMap.clear();
        pegMap.put(p1, p1Pegs);
        pegMap.put(p2, p2Pegs);
        p1.setBoard(this);
        p2.setBoard(this);
    }

    /**
     * puts both pegs of each player back at zero
     */
    public void reset(){
        // Each poll removes one peg and each add puts a 0 behind, so after two rounds both entries
        // are 0 and the size stays two.
        p1Pegs.poll();
        p1Pegs.add(0);
        p1Pegs.poll();
        p1Pegs.add(0);
        p2Pegs.poll();
        p2Pegs.add(0);
        p2Pegs.poll();
        p2Pegs.add(0);
    }
}
