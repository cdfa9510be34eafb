/*
 * Draws a two-lane cribbage board as child views and moves each player's pegs when that player's
 * score changes. loadUI lays everything out from getWidth and getHeight, so it needs a measured
 * view. It reads the speed setting and builds 123 holes per player, plus border rectangles and
 * arcs, in a portrait or landscape arrangement. It then registers for both players' Score updates,
 * maps each player to a peg queue and hole array, and restores saved pegs unless a new game
 * starts. Each score notification takes the rear peg from that player's queue, moves it to the
 * hole at raw score plus one and queues it again, so the two pegs leapfrog. save and load persist
 * the four pegs under keys built from a fixed prefix plus the caller's Id.
 */
package lanmetor.cribboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import lanmetor.model.Score;
import lanmetor.utils.GlobalConfig;

import dalvivex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;

import model.Player;

/**
 * Observes both players' Score objects. Every board piece is a child view placed by X and Y, and
 * drawing order comes from bringToFront calls rather than from the order views are added.
 */
public class CribBoard extends RelativeLayout implements Observer
{

     /**
      * Reset to zero by initLand; initPort declares locals of the same names, so these fields are
      * not written in portrait.
      */
     int pegHoleIndex, borderIndex;

     /**
      * The two Rect paints fill each player's border rectangles and arcs in both layouts.
      */
     Paint p1Paint, p2Paint, p1RectPaint, p2RectPaint;

     /**
      * rowOffset and colOffset are half a row and half a column spacing; initLand writes these
      * fields and setPegArc1Land reads rowOffset, while initPort uses locals instead.
      */
     int p1PegId, p2PegId, rowOffset, colOffset;

     PegImage p1Peg1, p1Peg2, p2Peg1, p2Peg2;

     /**
      * Keyed by the two Player objects given to loadUI; movePegs and load look players up here, so
      * any other Player finds no queue.
      */
     HashMap<Player, Queue<PegImage>> pegs;
     /**
      * Same keys as pegs; each value is that player's 123-slot hole array.
      */
     HashMap<Player, CribHole[]> holes;
     /**
      * Each queue holds that player's two pegs with peg 1 added first; the head is the peg that
      * moves next, and every move or load polls it and adds it back at the tail.
      */
     Queue<PegImage> p1Pegs, p2Pegs;
     /**
      * All four pegs, sorted by orderPegs and raised in that order; stays null until init(newGame,
      * ...) runs, which orderPegs checks before sorting.
      */
     List<PegImage> sortedPegs;
     /**
      * Indexes 0 and 1 are the two start holes, 2 to 121 the track and 122 the finishing hole; a
      * peg's hole index is its raw score plus one.
      */
     CribHole[] p1Holes, p2Holes;
     /**
      * 22 rectangles per player: index 0 is the start holder and 1 to 21 are three lanes of seven
      * borders, each five holes long.
      */
     CribHoleRect[] holeBorder1, holeBorder2;
     /**
      * Only indexes 0 and 1 are filled, the outer and inner band of one end of the track.
      */
     CribHoleArc[] holeArcBorder1, holeArcBorder2;

     /**
      * For each player, elements 0 and 1 are the column and lane value of start hole 0, and 2 and
      * 3 those of start hole 1; landscape swaps them into x and y when placing.
      */
     int[] initialPegCoords1, initialPegCoords2;
     /**
      * Written only by initLand, since initPort shadows them with locals; setBorder,
      * setStartBorder and the landscape arc helpers read these fields, so initLand sets them
      * before calling those helpers.
      */
     int borderWidth, semiCircleWidth1, semiCircleWidth2;
     int rowSpacing, colSpacing, startCol, holderWidth, startHolder;
     /**
      * 1000 for the faster speed setting, otherwise 2000; passed to every PegImage.init.
      */
     int speed;

     /**
      * Pixel size of 1.25 dp rounded up, fixed at construction; used for every hole, for the black
      * stroke width and, plus one, for each peg.
      */
     final int holeWidth;

     /**
      * Set true at the end of either layout method.
      */
     boolean initialized = false;
     /**
      * Fill paints every hole; the stroke, holeWidth thick, outlines every rectangle and arc.
      */
     Paint blackPaintFill, blackPaintStroke;

     /**
      * Kept to tell which Score fired and to key the peg and hole maps.
      */
     Player p1, p2;

     /**
      * All three standard view constructors only compute holeWidth; the board itself is built
      * later by loadUI, once the view has a size.
      */
     public CribBoard(Context context, AttributeSet attrs, int defStyle)
     {
          super(context, attrs, defStyle);
          this.holeWidth = this.getHoleWidth(this.getResources());
     }

     public CribBoard(Context context, AttributeSet attrs)
     {
          super(context, attrs);
          this.holeWidth = this.getHoleWidth(this.getResources());
     }

     public CribBoard(Context context)
     {
          super(context);
          this.holeWidth = this.getHoleWidth(this.getResources());
     }

     /**
      * Converts 1.25 dp to pixels and rounds up: a density of 2.0 gives 2.5 and then 3 px, and a
      * density of 1.0 gives 2 px rather than 1.
      */
     private static int getHoleWidth(Resources r)
     {
          float sf = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1.25f, r.getDisplayMetrics());

          return (int) Math.ceil(sf);
     }

     /**
      * Prepares what both layouts share: the peg speed, fresh 123-slot hole arrays, the maps and
      * queues, and the paints. It then builds the layout that matches the current orientation.
      */
     private void init()
     {
          // Reads speed_setting from the private Game_Settings preferences and defaults to the
          // faster setting when the key is absent.
          int speedSetting = this.getContext()
                    .getSharedPreferences("Game_Settings",
                              Context.MODE_PRIVATE).
                    getInt("speed_setting", GlobalConfig.SPEED_FASTER);

          // Any stored value other than SPEED_FASTER gives the slower 2000.
          this.speed = (speedSetting == GlobalConfig.SPEED_FASTER) ?
                    1000 : 2000;

          // 123 slots cover indexes 0 to 122, the largest location movePegs can request.
          this.p1Holes = new CribHole[123];
          this.p2Holes = new CribHole[123];

          this.pegs = new HashMap<>();
          this.holes = new HashMap<>();
          this.p1Pegs = new LinkedList<>();
          this.p2Pegs = new LinkedList<>();

          boolean isPortrait = getResources()
                    .getConfiguration()
                    .orientation == Configuration.ORIENTATION_PORTRAIT;

          // Paints and peg drawable ids must exist before the layout methods, which hand them to
          // every hole, border and peg.
          this.setPaint();
          if(isPortrait)
          {
               this.initPort();
          }
          else
          {
               this.initLand();
          }
     }

     /**
      * Builds the board for a game. Order matters: init() creates the pegs and hole arrays, the
      * players are then stored and observed, and only then does init(newGame, ...) key the maps by
      * this.p1 and this.p2.
      */
     public void loadUI(Player p1, Player p2, boolean newGame,
                        SharedPreferences saver, String Id)
     {
          this.init();

          this.p1 = p1; this.p2 = p2;
          // From here on, every notification from either Score reaches update, which moves or
          // resets pegs.
          p1.getScore().addObserver(this);
          p2.getScore().addObserver(this);

          this.init(newGame, saver, Id);
     }

     /**
      * Black fill and stroke draw the holes and every outline, the two Rect colours fill player
      * 1's and player 2's lanes, and the drawable ids pick each player's peg image.
      */
     private void setPaint()
     {
          this.blackPaintFill = new Paint();
          this.blackPaintFill.setColor(Color.argb(255, 0, 0, 0));
          this.blackPaintFill.setStyle(Paint.Style.FILL);

          this.blackPaintStroke = new Paint();
          this.blackPaintStroke.setColor(Color.argb(255, 0, 0, 0));
          this.blackPaintStroke.setStrokeWidth(this.holeWidth);
          this.blackPaintStroke.setStyle(Paint.Style.STROKE);

          this.p1Paint = new Paint();
          this.p1Paint.setColor(Color.BLUE);
          this.p1Paint.setStyle(Paint.Style.FILL);

          this.p2Paint = new Paint();
          this.p2Paint.setColor(Color.RED);
          this.p2Paint.setStyle(Paint.Style.FILL);

          this.p1PegId = R.drawable.circle_grey;
          this.p2PegId = R.drawable.circle_yellow;

          this.p1RectPaint = new Paint();
          this.p1RectPaint.setColor(Color.argb(255, 0, 122, 195));
          this.p1RectPaint.setStyle(Paint.Style.FILL);

          this.p2RectPaint = new Paint();
          this.p2RectPaint.setColor(Color.argb(255, 185, 70, 15));
          this.p2RectPaint.setStyle(Paint.Style.FILL);
     }

     /**
      * Sets the view's X and Y; children without layout rules sit at the top-left of this layout,
      * so the view lands at (x, y).
      */
     @SuppressLint("NewApi")
     public void setXY(View v, float x, float y)
     {
          v.setX(x);
          v.setY(y);
     }

     /**
      * Same placement as setXY, used by the landscape helpers, which pass a lane value as x and a
      * column as y.
      */
     @SuppressLint("NewApi")
     public void setXYLand(View v, float x, float y)
     {
          v.setX(x);
          v.setY(y);
     }

     /**
      * Links each player to its queue and hole array, marks the pegs as sitting in start holes 0
      * and 1, and gathers all four pegs for drawing order. A saved game is restored only after the
      * maps exist, because load finds pegs through them, and orderPegs then fixes drawing order
      * for the final positions.
      */
     private void init(boolean newGame, SharedPreferences saver, String Id)
     {
          this.pegs.put(this.p1, this.p1Pegs);
          this.pegs.put(this.p2, this.p2Pegs);

          this.holes.put(this.p1, this.p1Holes);
          this.holes.put(this.p2, this.p2Holes);

          // The layout methods already drew the pegs on these two start holes; this records the
          // matching indexes.
          this.p1Peg1.setLocation(0); this.p1Peg2.setLocation(1);
          this.p2Peg1.setLocation(0); this.p2Peg2.setLocation(1);

          // Holds all four pegs in one list for orderPegs to sort in place.
          this.sortedPegs = new ArrayList<>(
                    Arrays.asList(this.p1Peg1, this.p1Peg2,
                              this.p2Peg1, this.p2Peg2));

          if(!newGame)
          {
               this.load(saver, Id);
          }

          this.orderPegs();
     }

     /**
      * Builds the portrait board as three double lanes stacked down the view. The track runs along
      * the top lane left to right and round a wide arc on the right. It then runs along the bottom
      * lane right to left, round a narrow arc on the left and along the middle lane left to right,
      * ending at one hole on the right. Sizes come from a tenth of the height; height 1000 gives
      * rowSpacing 100, band tops at 100, 200 up to 900, and peg rows in the middle of each band,
      * 150 and 250 for the top lane.
      */
     public void initPort()
     {
          int width = this.getWidth();
          int height = this.getHeight();

          int rowSpacing = height / 10;
          int rowOffset = rowSpacing / 2;

          // One row spacing of margin on each side horizontally.
          int minX = rowSpacing;
          int maxX = width - rowSpacing;

          int row1a = rowSpacing;
          int row1b = row1a + rowSpacing;
          int row1c = row1b + rowSpacing;

          int rowPeg1a = row1a + rowOffset;
          int rowPeg1b = rowPeg1a + rowSpacing;

          int row2a = row1c + rowSpacing;
          int row2b = row2a + rowSpacing;
          int row2c = row2b + rowSpacing;

          int rowPeg2a = row2a + rowOffset;
          int rowPeg2b = rowPeg2a + rowSpacing;

          int row3a = row2c + rowSpacing;
          int row3b = row3a + rowSpacing;
          int row3c = row3b + rowSpacing;

          int rowPeg3a = row3a + rowOffset;
          int rowPeg3b = rowPeg3a + rowSpacing;

          // The right arc reaches four spacings from its centre and the left arc two and a half;
          // both widths come out of the room left for the straight lanes.
          int semiCircleWidth2 = rowSpacing * 4;
          int semiCircleWidth1 = (int) (rowSpacing * 2.5);

          // The straight lanes begin where the left arc ends.
          int startCol = semiCircleWidth1 + minX;
          // 35 hole columns share what is left; width 2000 with rowSpacing 100 gives (1900 - 100 -
          // 650) / 35 = 32 after integer division, so colOffset is 16 and a five-hole border spans
          // 160.
          int colSpacing = (maxX - minX -
                   (semiCircleWidth1 + semiCircleWidth2)) / 35;

          int colOffset = colSpacing / 2;

          int pegHoleIndex = 0;
          int borderIndex = 0;

          // Top edges of the six bands, two per lane: row[0] and row[1] are the top lane, row[2]
          // and row[3] the middle lane, and row[4] and row[5] the bottom lane.
          int[] row = new int[6];
          row[0] = row1a; row[1] = row1b; row[2] = row2a;
          row[3] = row2b; row[4] = row3a; row[5] = row3b;

          // 22 rectangles per player (a start holder plus three lanes of seven); only two of the
          // three arc slots are used.
          this.holeBorder1 = new CribHoleRect[22];
          this.holeBorder2 = new CribHoleRect[22];
          this.holeArcBorder1 = new CribHoleArc[3];
          this.holeArcBorder2 = new CribHoleArc[3];

          ///////////////////////
          // Start row borders //
          ///////////////////////
          int holderWidth = colSpacing * 2;
          // The start holder is two columns wide and ends exactly where the first track column
          // starts.
          int startHolder = startCol - holderWidth;

          // Player 1's holder sits in the lower band of the top lane and player 2's in the upper
          // band, matching their hole rows rowPeg1b and rowPeg1a.
          this.holeBorder1[borderIndex] = new CribHoleRect(this.getContext());
          this.holeBorder1[borderIndex].setRect(
                    holderWidth, rowSpacing, this.blackPaintStroke,
                    this.p1RectPaint);
          this.setXY(this.holeBorder1[borderIndex], startHolder, row1b);
          this.addView(this.holeBorder1[borderIndex]);

          this.holeBorder2[borderIndex] = new CribHoleRect(this.getContext());
          this.holeBorder2[borderIndex].setRect(
                    holderWidth, rowSpacing, this.blackPaintStroke,
                    this.p2RectPaint);
          this.setXY(this.holeBorder2[borderIndex], startHolder, row1a);
          // borderIndex becomes 1 here, so the top-lane border loop fills indexes 1 to 7.
          this.addView(this.holeBorder2[borderIndex++]);

          /////////////////////
          // Starting pegs   //
          /////////////////////
          this.initialPegCoords1 = new int[4];
          this.initialPegCoords2 = new int[4];

          // Start hole 0 and peg 1 share one point: the peg is drawn over its hole, and later
          // moves refer to holes only by index.
          this.p1Holes[pegHoleIndex] = new CribHole(this.getContext());
          this.initialPegCoords1[0] =
                    startHolder + colOffset;
          this.initialPegCoords1[1] =  rowPeg1b;
          this.p1Holes[pegHoleIndex].init(
                    this.initialPegCoords1[0],
                    this.initialPegCoords1[1],
                    this.holeWidth, this.blackPaintFill);
          this.addView(this.p1Holes[pegHoleIndex]);

          this.p1Peg1 = new PegImage(this.getContext());
          this.p1Peg1.init(
                    this.initialPegCoords1[0],
                    this.initialPegCoords1[1],
                    this.holeWidth + 1, rowSpacing,
                    this.p1PegId, this.speed);
          this.addView(this.p1Peg1);

          this.initialPegCoords2[0] =
                    this.initialPegCoords1[0];
          this.initialPegCoords2[1] = rowPeg1a;
          this.p2Holes[pegHoleIndex] = new CribHole(this.getContext());
          this.p2Holes[pegHoleIndex].init(
                    this.initialPegCoords2[0],
                    this.initialPegCoords2[1],
                    this.holeWidth, this.blackPaintFill);
          // pegHoleIndex advances only after both players' hole 0 exist, so the two arrays stay at
          // the same index.
          this.addView(this.p2Holes[pegHoleIndex++]);

          this.p2Peg1 = new PegImage(this.getContext());
          this.p2Peg1.init(
                    this.initialPegCoords2[0],
                    this.initialPegCoords2[1],
                    this.holeWidth + 1, rowSpacing,
                    this.p2PegId, this.speed);
          this.addView(this.p2Peg1);

          // The second start hole is one column to the right of the first.
          this.initialPegCoords1[2] =
                    startHolder + colOffset + colSpacing;
          this.initialPegCoords1[3] = rowPeg1b;
          this.p1Holes[pegHoleIndex] = new CribHole(this.getContext());
          this.p1Holes[pegHoleIndex].init(
                    this.initialPegCoords1[2],
                    this.initialPegCoords1[3],
                    this.holeWidth, this.blackPaintFill);
          this.addView(this.p1Holes[pegHoleIndex]);

          this.p1Peg2 = new PegImage(this.getContext());
          this.p1Peg2.init(
                    this.initialPegCoords1[2],
                    this.initialPegCoords1[3],
                    this.holeWidth + 1, rowSpacing,
                    this.p1PegId, this.speed);
          this.addView(this.p1Peg2);

          this.initialPegCoords2[2] =
                    this.initialPegCoords1[2];
          this.initialPegCoords2[3] = rowPeg1a;
          this.p2Holes[pegHoleIndex] = new CribHole(this.getContext());
          this.p2Holes[pegHoleIndex].init(
                    this.initialPegCoords2[2],
                    this.initialPegCoords2[3],
                    this.holeWidth, this.blackPaintFill);
          // pegHoleIndex is now 2, the first track hole.
          this.addView(this.p2Holes[pegHoleIndex++]);

          this.p2Peg2 = new PegImage(this.getContext());
          this.p2Peg2.init(
                    this.initialPegCoords2[2],
                    this.initialPegCoords2[3],
                    this.holeWidth + 1, rowSpacing,
                    this.p2PegId, this.speed);
          this.addView(this.p2Peg2);

          /////////////////////////
          // Straight row peg holes
          /////////////////////////
          int curColHole = startCol + colOffset;
          // Holes 2 to 36, 35 columns from startCol + colOffset, with player 1 in the lower band
          // and player 2 in the upper; with the example numbers hole 2 is at x 366 and hole 36 at
          // 366 + 34 * 32 = 1454.
          for(int i = pegHoleIndex; i < 37; i++)
          {
               this.p1Holes[i] = new CribHole(this.getContext());
               this.p1Holes[i].init(curColHole, rowPeg1b,
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p1Holes[i]);

               this.p2Holes[i] = new CribHole(this.getContext());
               this.p2Holes[i].init(curColHole, rowPeg1a,
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p2Holes[i]);

               curColHole += colSpacing;
          }

          int curColBord = startCol;
          int curRowBord1 = row[1];
          int curRowBord2 = row[0];

          /////////////////
          // Row 1 borders
          /////////////////
          int borderWidth = colSpacing * 5;
          // Borders 1 to 7, each five columns long, so every border encloses five holes; with
          // colSpacing 32 they run from x 350 to 350 + 7 * 160 = 1470.
          for(int r1b = borderIndex; r1b < 8; r1b++)
          {
               this.holeBorder1[r1b] = new CribHoleRect(this.getContext());
               this.holeBorder1[r1b].setRect(
                         borderWidth, rowSpacing, this.blackPaintStroke,
                         this.p1RectPaint);
               this.setXY(this.holeBorder1[r1b], curColBord, curRowBord1);
               this.addView(this.holeBorder1[r1b]);

               this.holeBorder2[r1b] = new CribHoleRect(this.getContext());
               this.holeBorder2[r1b].setRect(
                         borderWidth, rowSpacing, this.blackPaintStroke,
                         this.p2RectPaint);
               this.setXY(this.holeBorder2[r1b], curColBord, curRowBord2);
               this.addView(this.holeBorder2[r1b]);

               curColBord += borderWidth;
          } borderIndex = 8;

          ///////////////////////
          // Right side arc border
          ///////////////////////
          curColBord = startCol + borderWidth * 7;

          // borderIndex was just set to 8, the lower bound of the bottom-lane border loop. The
          // right arcs are centred on the end of the straight lanes, startCol + 7 * borderWidth.
          // The outer arc, in player 2's colour, is passed x from curColBord - semiCircleWidth2 to
          // curColBord + semiCircleWidth2 and y from row[0] to row3c. The inner arc, in player 1's
          // colour, is one spacing smaller on every side.
          this.holeArcBorder1[0] = new CribHoleArc(this.getContext());

          this.holeArcBorder1[0].setArc(curColBord - semiCircleWidth2, row[0],
                    curColBord + semiCircleWidth2, row3c,
                    this.blackPaintStroke, this.p2RectPaint, -90, 180,
                    rowSpacing);

          this.addView(this.holeArcBorder1[0]);

          this.holeArcBorder1[1] = new CribHoleArc(this.getContext());

          this.holeArcBorder1[1].setArc(curColBord - semiCircleWidth2 +
                              rowSpacing, row[1],
                    curColBord + semiCircleWidth2 - rowSpacing, row[5],
                    this.blackPaintStroke, this.p1RectPaint, -90, 180,
                    rowSpacing);

          this.addView(this.holeArcBorder1[1]);

          ///////////////////
          // Invisible border
          ///////////////////
          Paint voiding = new Paint();
          // Alpha 0 makes this arc's fill transparent, so only its black stroke shows.
          voiding.setColor(Color.argb(0, 0, 0, 0));

          CribHoleArc voidBorder = new CribHoleArc(this.getContext());

          voidBorder.setArc(curColBord - rowSpacing, row[2],
                    curColBord + rowSpacing, row2c, this.blackPaintStroke,
                    voiding, -90, 180, rowSpacing);

          this.addView(voidBorder);

          ///////////////////
          // End peg 1
          ///////////////////

          this.p1Holes[122] = new CribHole(this.getContext());
          // Hole 122 is the same point for both players, half a spacing right of the arc centre at
          // row[3].
          this.p1Holes[122].init(curColBord + rowOffset,
                    row[3], this.holeWidth, this.blackPaintFill);

          this.p2Holes[122] = new CribHole(this.getContext());
          this.p2Holes[122].init(curColBord + rowOffset,
                    row[3], this.holeWidth, this.blackPaintFill);

          this.addView(this.p1Holes[122]);
          this.addView(this.p2Holes[122]);

          /////////////////////////
          // Set arc peg holes
          /////////////////////////
          int pivotX = curColBord;
          // Arc holes pivot on the right arc's centre; player 1 uses the inner radius and player 2
          // the outer, so each keeps its side of the track. With rowSpacing 100 the radii are 250
          // and 350.
          int pivotY = row[3];
          int inRadius = rowOffset + (2 * rowSpacing);
          int outRadius = inRadius + rowSpacing;

          // Ten holes 16.4 degrees apart, from 73.6 for hole 46 down to -74.0 for hole 37. Screen
          // y grows downward, so positive angles lie below the pivot: hole 37 sits nearest the top
          // lane and hole 46 nearest the bottom lane.
          double angle = 16.4;
          double curAngle = 90 - angle;
          int[] pointArray1 = new int[2];
          int[] pointArray2 = new int[2];

          // Worked point: with pivot y 500, hole 37 for player 1 lands at y 500 + sin(-74) * 250,
          // about 260, next to the top lane's peg row at 250.
          for(int i = 46; i > 36; i--)
          {
               this.p1Holes[i] = new CribHole(this.getContext());
               this.setCoords(pointArray1, pivotX, pivotY, curAngle, inRadius);
               this.p1Holes[i].init(pointArray1[0], pointArray1[1],
                         this.holeWidth, this.blackPaintFill);
               this.addView(p1Holes[i]);

               this.p2Holes[i] = new CribHole(this.getContext());
               this.setCoords(pointArray2, pivotX, pivotY, curAngle, outRadius);
               this.p2Holes[i].init(pointArray2[0], pointArray2[1],
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p2Holes[i]);

               curAngle -= angle;
          }

          //////////////////
          // Straight row peg holes
          //////////////////
          curColHole = startCol + colOffset;
          // Holes 81 down to 47 are placed while x grows, so numbering runs right to left along
          // the bottom lane: 47 is at the right beside the arc and 81 at the left. Player 1 takes
          // the upper band, nearer the pivot.
          for(int i = 81; i > 46; i--)
          {
               this.p1Holes[i] = new CribHole(this.getContext());
               this.p1Holes[i].init(curColHole, rowPeg3a,
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p1Holes[i]);

               this.p2Holes[i] = new CribHole(this.getContext());
               this.p2Holes[i].init(curColHole, rowPeg3b,
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p2Holes[i]);

               curColHole += colSpacing;
          }

          /////////////////
          // Row 2 borders
          /////////////////
          curColBord = startCol;
          // Player 1's bottom-lane borders sit in band row[4] and player 2's in row[5].
          curRowBord1 = row[4];
          curRowBord2 = row[5];

          // Bottom-lane borders take indexes 14 down to 8 while x grows, mirroring the hole
          // numbering; index 10 gets a LEFT SkunkSide mark and 11 a RIGHT one, each holeWidth
          // thick.
          for(int r2b = 14; r2b >= borderIndex; r2b--)
          {
               this.holeBorder1[r2b] = new CribHoleRect(this.getContext());
               this.holeBorder2[r2b] = new CribHoleRect(this.getContext());

               if(r2b == 10)
               {
                    this.holeBorder1[r2b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p1RectPaint,
                              CribHoleRect.SkunkSide.LEFT, this.holeWidth);
                    this.holeBorder2[r2b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p2RectPaint,
                              CribHoleRect.SkunkSide.LEFT, this.holeWidth);
               }
               else if(r2b == 11)
               {
                    this.holeBorder1[r2b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p1RectPaint,
                              CribHoleRect.SkunkSide.RIGHT, this.holeWidth);
                    this.holeBorder2[r2b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p2RectPaint,
                              CribHoleRect.SkunkSide.RIGHT, this.holeWidth);
               }
               else
               {
                    this.holeBorder1[r2b].setRect(
                              borderWidth, rowSpacing, this.blackPaintStroke,
                              this.p1RectPaint);
                    this.holeBorder2[r2b].setRect(
                              borderWidth, rowSpacing, this.blackPaintStroke,
                              this.p2RectPaint);
               }
               this.setXY(this.holeBorder1[r2b], curColBord, curRowBord1);
               this.addView(this.holeBorder1[r2b]);

               this.setXY(this.holeBorder2[r2b], curColBord, curRowBord2);
               this.addView(this.holeBorder2[r2b]);

               curColBord += borderWidth;
          }

          //////////////////////
          // LeftSide arc border
          //////////////////////
          this.holeArcBorder2[0] = new CribHoleArc(this.getContext());

          // The left arcs are centred on startCol with half-width semiCircleWidth1 and use start
          // angle 90, the mirror of the right arcs' -90; the outer one is in player 2's colour and
          // the inner one in player 1's.
          this.holeArcBorder2[0].setArc(
                    startCol - semiCircleWidth1, row[2],
                    startCol + semiCircleWidth1, row3c,
                    this.blackPaintStroke, this.p2RectPaint, 90, 180,
                    rowSpacing);

          this.addView(this.holeArcBorder2[0]);

          this.holeArcBorder2[1] = new CribHoleArc(this.getContext());
          this.holeArcBorder2[1].setArc(
                    startCol - semiCircleWidth1 + rowSpacing, row[3],
                    startCol + semiCircleWidth1 - rowSpacing, row[5],
                    this.blackPaintStroke, this.p1RectPaint,
                    90, 180, rowSpacing);

          this.addView(this.holeArcBorder2[1]);

          /////////////////////
          // Set LeftSide arc peg holes
          /////////////////////
          pivotX = semiCircleWidth1 + minX;
          // The left arc holes pivot at startCol, half a spacing below row2c, with radii of one
          // and two spacings. With rowSpacing 100 the pivot y is 650, and hole 82 for player 1 at
          // 120 degrees lands at y 650 + 87 = 737, near the bottom lane's row at 750.
          pivotY = row2c + rowOffset;
          inRadius = rowSpacing;
          outRadius = 2 * rowSpacing;

          // Five holes 30 degrees apart, from 120 to 240, leading from the bottom lane round the
          // left end up to the middle lane; hole 86 for player 1 is at y 650 - 87 = 563, near row
          // 550.
          angle = 30.0;
          curAngle = 90 + angle;

          for(int i = 82; i < 87; i++)
          {
               this.p1Holes[i] = new CribHole(this.getContext());
               this.setCoords(pointArray1, pivotX, pivotY, curAngle, inRadius);
               this.p1Holes[i].init(pointArray1[0], pointArray1[1],
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p1Holes[i]);

               this.p2Holes[i] = new CribHole(this.getContext());
               this.setCoords(pointArray2, pivotX, pivotY, curAngle, outRadius);
               this.p2Holes[i].init(pointArray2[0], pointArray2[1],
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p2Holes[i]);

               curAngle += angle;
          }

          ////////////////////////
          // Last straight row peg holes
          ////////////////////////
          curColHole = startCol + colOffset;
          borderWidth = colSpacing * 5;
          // Holes 87 to 121 run left to right along the middle lane, with player 1 in the lower
          // band and player 2 in the upper, the same sides they held on the top lane.
          for(int i = 87; i < 122; i++)
          {
               this.p1Holes[i] = new CribHole(this.getContext());
               this.p1Holes[i].init(curColHole, rowPeg2b,
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p1Holes[i]);

               this.p2Holes[i] = new CribHole(this.getContext());
               this.p2Holes[i].init(curColHole, rowPeg2a,
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p2Holes[i]);

               curColHole += colSpacing;
          }

          ////////////////////////////
          // Row 3 end borders
          ///////////////////////////
          curColBord = startCol;
          // Player 1's middle-lane borders sit in band row[3] and player 2's in row[2].
          curRowBord1 = row[3];
          curRowBord2 = row[2];

          // Middle-lane borders are indexes 15 to 21 from left to right; 15 is marked on the RIGHT
          // and 16 on the LEFT.
          for(int r3b = 15; r3b < 22; r3b++)
          {
               this.holeBorder1[r3b] = new CribHoleRect(this.getContext());
               this.holeBorder2[r3b] = new CribHoleRect(this.getContext());

               if (r3b == 16)
               {
                    this.holeBorder1[r3b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p1RectPaint,
                              CribHoleRect.SkunkSide.LEFT, this.holeWidth);
                    this.holeBorder2[r3b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p2RectPaint,
                              CribHoleRect.SkunkSide.LEFT, this.holeWidth);
               }
               else if(r3b == 15)
               {
                    this.holeBorder1[r3b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p1RectPaint,
                              CribHoleRect.SkunkSide.RIGHT, this.holeWidth);
                    this.holeBorder2[r3b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p2RectPaint,
                              CribHoleRect.SkunkSide.RIGHT, this.holeWidth);
               }
               else
               {
                    this.holeBorder1[r3b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p1RectPaint);
                    this.holeBorder2[r3b].setRect(borderWidth, rowSpacing,
                              this.blackPaintStroke, this.p2RectPaint);
               }

               this.setXY(this.holeBorder1[r3b], curColBord, curRowBord1);
               this.addView(this.holeBorder1[r3b]);
               this.setXY(this.holeBorder2[r3b], curColBord, curRowBord2);
               this.addView(this.holeBorder2[r3b]);

               curColBord += borderWidth;
          }

          ////////////////////////
          // Peg queues
          ////////////////////////
          this.p1Pegs.add(this.p1Peg1);
          this.p1Pegs.add(this.p1Peg2);
          this.p2Pegs.add(this.p2Peg1);
          this.p2Pegs.add(this.p2Peg2);

          // Borders are raised first, then holes, then pegs, so pegs draw over holes and holes
          // over rectangles; the arcs are never raised and stay beneath all of them.
          for (int i = 0; i < 22; i++)
          {
               this.holeBorder1[i].bringToFront();
               this.holeBorder2[i].bringToFront();
          }
          for (int i = 0; i < 123; i++)
          {
               this.p1Holes[i].bringToFront();
               this.p2Holes[i].bringToFront();
          }

          this.p1Peg1.bringToFront(); this.p1Peg2.bringToFront();
          this.p2Peg1.bringToFront(); this.p2Peg2.bringToFront();
          this.invalidate();

          this.initialized = true;
     }

     /**
      * Builds the same track turned a quarter turn: lane values become x positions counting down
      * from 9 * rowSpacing, and hole columns run down the y axis. Unlike initPort, it writes the
      * metric fields, because the helpers it calls read them. Width 1000 and height 2000 give
      * rowSpacing 100, lanes at x 850 and 750, 550 and 450, and 250 and 150, and colSpacing (1900
      * - 100 - 650) / 35 = 32.
      */
     public void initLand()
     {
          int width = this.getWidth();
          int height = this.getHeight();

          int row1a, row1b, row1c, rowPeg1a, rowPeg1b,
                    row2a, row2b, row2c, rowPeg2a, rowPeg2b,
                    row3a, row3b, row3c, rowPeg3a, rowPeg3b,
                    minY, maxY;
          int curColHole;

          this.holeBorder1 = new CribHoleRect[22];
          this.holeBorder2 = new CribHoleRect[22];
          this.holeArcBorder1 = new CribHoleArc[3];
          this.holeArcBorder2 = new CribHoleArc[3];

          this.rowSpacing = width / 10;

          rowOffset = rowSpacing / 2;

          minY = rowSpacing;
          maxY = height - rowSpacing;

          // Lanes count down from the right: row1a is nine spacings in, and each later row is one
          // spacing further left.
          row1a = rowSpacing * 9;
          row1b = row1a - rowSpacing;
          row1c = row1b - rowSpacing;

          rowPeg1a = row1a - rowOffset;
          rowPeg1b = rowPeg1a - rowSpacing;

          row2a = row1c - rowSpacing;
          row2b = row2a - rowSpacing;
          row2c = row2b - rowSpacing;

          rowPeg2a = row2a - rowOffset;
          rowPeg2b = rowPeg2a - rowSpacing;

          row3a = row2c - rowSpacing;
          row3b = row3a - rowSpacing;
          row3c = row3b - rowSpacing;

          rowPeg3a = row3a - rowOffset;
          rowPeg3b = rowPeg3a - rowSpacing;

          this.semiCircleWidth2 = rowSpacing * 4;
          this.semiCircleWidth1 = (int) (rowSpacing * 2.5);

          // Here columns are y values, so the track starts one margin plus the small arc's width
          // below the top.
          this.startCol = semiCircleWidth1 + minY;
          this.colSpacing = (maxY - minY -
                    (semiCircleWidth1 + semiCircleWidth2)) / 35;

          this.colOffset = (colSpacing / 2);

          this.pegHoleIndex = 0;
          this.borderIndex = 0;

          /////////////////////////////
          // Start row
          ////////////////////////////
          this.holderWidth = colSpacing * 2;
          this.startHolder = startCol - holderWidth;

          curColHole = startCol + colOffset;
          // Assigns the field, which setBorder reads as each rectangle's length along y.
          borderWidth = colSpacing * 5;

          // End of lane 1's seven five-hole borders, where the first turn is centred and next to
          // which hole 122 sits.
          int endRowFwd1 = startCol + 7 * borderWidth;

          // Lane 3 is numbered backwards: holes 81 down to 47 and borders 14 down to 8, while y
          // still grows.
          int reverseStart = 14;
          int reverseStartPegArc = 81;
          int reverseStartP1Peg = 8;

          // Creates the start holders, start holes 0 and 1 and all four pegs; player 1 uses lane
          // value rowPeg1a and player 2 rowPeg1b.
          this.setLandStart(rowPeg1a, rowPeg1b);

          int rightBorder1;

          /////////////////////////
          // Forward rows 1-2
          /////////////////////////
          rightBorder1 = 7;
          // Holes 2 to 36 and borders 1 to 7 for lane 1. The calls that follow add the first turn
          // and holes 46 to 37, then holes 87 to 121 with borders 15 to 21. After them come the
          // second turn with holes 82 to 86, lane 3 in reverse, the transparent arc, and finally
          // hole 122.
          this.setRow(rowPeg1a, rowPeg1b, startCol, curColHole,
                    2, 36, 1, rightBorder1, true);

          ////////////////////////
          // Mid arc 1
          ///////////////////////
          this.setLandArc1(endRowFwd1, row3c, row1a, row3b, row1b);

          ////////////////////////
          // Final peg arc 1 positive direction
          ///////////////////////
          this.setPegArc1Land(row2b, endRowFwd1);

          ///////////////////////
          // Forward rows 2-3
          ///////////////////////
          this.setRow(rowPeg2a, rowPeg2b, startCol, curColHole,
                    87, 121, 15, 21, true);

          ////////////////////////
          // Mid arc 2
          ///////////////////////
          this.setLandArc2(startCol, row3c, row2a, row3b, row2b);

          ///////////////////////
          // Final peg arc 2 positive direction
          ///////////////////////
          this.setPegArc2Land(startCol, (row3a + row2c)/2);

          ///////////////////////
          // Reverse row 3
          //////////////////////
          this.setRow(rowPeg3a, rowPeg3b, startCol, curColHole,
                    reverseStartPegArc, 47,
                    reverseStart, reverseStartP1Peg, false);

          ////////////////////////
          // Mid arc 3
          ///////////////////////
          this.setLandArc3(startCol + borderWidth * 7, row2c, row2a);

          ///////////////////////
          // Final peg 1
          ///////////////////////
          this.setLastPegLand(row2b, (rowOffset + endRowFwd1));

          // Queue filling and raising repeat initPort's steps; they must run after every hole
          // exists, since the loops below touch all 22 borders and 123 holes of each player.
          this.p1Pegs.add(this.p1Peg1);
          this.p1Pegs.add(this.p1Peg2);
          this.p2Pegs.add(this.p2Peg1);
          this.p2Pegs.add(this.p2Peg2);

          for (int i = 0; i < 22; i++)
          {
               this.holeBorder1[i].bringToFront();
               this.holeBorder2[i].bringToFront();
          }
          for (int i = 0; i < 123; i++)
          {
               this.p1Holes[i].bringToFront();
               this.p2Holes[i].bringToFront();
          }

          this.p1Peg1.bringToFront(); this.p1Peg2.bringToFront();
          this.p2Peg1.bringToFront(); this.p2Peg2.bringToFront();
          this.invalidate();

          this.initialized = true;
     }

     /**
      * Draws the turn after lane 1 as two bands with start angle 0 and sweep 180. The outer band,
      * in player 1's colour, spans lane values r1a to r1b and columns start ± semiCircleWidth2.
      * The inner band, in player 2's colour, is one spacing shorter at each column end.
      */
     private void setLandArc1(int start, int r1a, int r1b, int r2a, int r2b)
     {
          this.holeArcBorder1[0] = new CribHoleArc(this.getContext());
          this.holeArcBorder1[0].setArc(
                    r1a, start - semiCircleWidth2,
                    r1b, start + semiCircleWidth2,
                    this.blackPaintStroke, this.p1RectPaint,
                    0, 180, rowSpacing);

          this.addView(this.holeArcBorder1[0]);

          this.holeArcBorder1[1] = new CribHoleArc(this.getContext());
          this.holeArcBorder1[1].setArc(r2a, start - semiCircleWidth2 + rowSpacing,
                    r2b, start + semiCircleWidth2 - rowSpacing,
                    this.blackPaintStroke, this.p2RectPaint,
                    0, 180, rowSpacing);

          this.addView(this.holeArcBorder1[1]);
     }

     /**
      * Places holes 46 down to 37 around the pivot, 16.4 degrees apart, from 163.6 to 16.0
      * degrees, with player 1 on the outer radius. With rowSpacing 100 and pivot x 500, hole 37
      * for player 1 lands at x 500 + cos(16) * 350, about 836, near lane 1's 850. Hole 46 lands at
      * about 164, near lane 3's 150.
      */
     private void setPegArc1Land(int semiPivotX, int semiPivotY)
     {
          int innerRadius = rowOffset + (2 * rowSpacing);
          int outerRadius = innerRadius + rowSpacing;
          double angle = 16.4;
          double startAngle = 180 - angle;

          int[] coords1 = new int[2];
          int[] coords2 = new int[2];

          for(int i = 46; i > 36; i--)
          {
               this.p1Holes[i] = new CribHole(this.getContext());
               this.setCoords(coords1, semiPivotX, semiPivotY, startAngle, outerRadius);
               this.p1Holes[i].init(coords1[0], coords1[1],
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p1Holes[i]);

               this.p2Holes[i] = new CribHole(this.getContext());
               this.setCoords(coords2, semiPivotX, semiPivotY, startAngle, innerRadius);
               this.p2Holes[i].init(coords2[0], coords2[1],
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p2Holes[i]);

               startAngle -= angle;
          }
     }

     /**
      * Converts polar to screen coordinates, truncating toward zero through the int cast. Screen y
      * grows downward, so positive angles turn clockwise: 90 degrees at radius 100 from (500, 500)
      * gives (500, 600).
      */
     private void setCoords(int[] coords, int x, int y, double angle, int radius)
     {
          coords[0] = (int) (x + Math.cos(Math.toRadians(angle)) * radius);
          coords[1] = (int) (y + Math.sin(Math.toRadians(angle)) * radius);
     }

     /**
      * Draws the turn between lanes 2 and 3 as two bands with start angle 180 and sweep 180. The
      * outer one, in player 1's colour, takes its column span from the startCol field ±
      * semiCircleWidth1; the inner one, in player 2's colour, is inset one spacing at each column
      * end.
      */
     private void setLandArc2(int start, int r1a, int r1b, int r2a, int r2b)
     {
          this.holeArcBorder2[0] = new CribHoleArc(this.getContext());
          this.holeArcBorder2[0].setArc(
                    r1a, startCol - semiCircleWidth1,
                    r1b, startCol + semiCircleWidth1,
                    this.blackPaintStroke, this.p1RectPaint, 180, 180,
                    rowSpacing);

          this.addView(this.holeArcBorder2[0]);

          this.holeArcBorder2[1] = new CribHoleArc(this.getContext());
          this.holeArcBorder2[1].setArc(
                    r2a, startCol - semiCircleWidth1 + rowSpacing,
                    r2b, startCol + semiCircleWidth1 - rowSpacing,
                    this.blackPaintStroke, this.p2RectPaint,
                    180, 180, rowSpacing);

          this.addView(this.holeArcBorder2[1]);
     }

     /**
      * Places holes 82 to 86 in 30-degree steps around the given pivot, with player 1 at two
      * spacings and player 2 at one, keeping player 1 on the outside as on lane 3.
      */
     private void setPegArc2Land(int semiPivotX, int semiPivotY)
     {
          int innerRadius = rowSpacing;
          int outerRadius = 2 * rowSpacing;
          int angle = 30;
          // Holes 82 to 86 sit at -150, -120, -90, -60 and -30 degrees.
          int startAngle = -180 + angle;

          int[] coords1 = new int[2];
          int[] coords2 = new int[2];

          for(int i = 82; i < 87; i++)
          {
               this.p1Holes[i] = new CribHole(this.getContext());
               this.setCoords(coords1, semiPivotX, semiPivotY, startAngle, outerRadius);
               this.p1Holes[i].init(coords1[0], coords1[1],
                         this.holeWidth, this.blackPaintFill);
               this.addView(p1Holes[i]);

               this.p2Holes[i] = new CribHole(this.getContext());
               this.setCoords(coords2, semiPivotX, semiPivotY, startAngle, innerRadius);
               this.p2Holes[i].init(coords2[0], coords2[1],
                         this.holeWidth, this.blackPaintFill);
               this.addView(this.p2Holes[i]);

               startAngle += angle;
          }
     }

     /**
      * Adds an arc with a transparent fill, so only its black stroke shows, centred on start
      * between lane values r1a and r1b; it is kept in no field and is never raised.
      */
     private void setLandArc3(int start, int r1a, int r1b)
     {
          Paint voiding = new Paint();
          voiding.setColor(Color.argb(0, 0, 0, 0));

          CribHoleArc voidBorder = new CribHoleArc(this.getContext());
          voidBorder.setArc(r1a, start - rowSpacing,
                    r1b, start + rowSpacing, this.blackPaintStroke,
                    voiding, 0, 180, rowSpacing);

          this.addView(voidBorder);
     }

     /**
      * Creates hole 122 for both players at the same point; movePegs clamps every score past the
      * end to this index.
      */
     private void setLastPegLand(int x, int y)
     {
          this.p1Holes[122] = new CribHole(this.getContext());
          this.p1Holes[122].init(x, y, this.holeWidth, this.blackPaintFill);

          this.p2Holes[122] = new CribHole(this.getContext());
          this.p2Holes[122].init(x, y, this.holeWidth, this.blackPaintFill);

          this.addView(this.p1Holes[122]);
          this.addView(this.p2Holes[122]);
     }

     /**
      * Makes the holder rowSpacing across x and holderWidth along y, the portrait sizes swapped,
      * and places it with the lane value cr as x and the column cc as y.
      */
     private void setStartBorder(CribHoleRect ch, Paint p, int cr, int cc)
     {
          ch.setRect(rowSpacing, this.holderWidth, this.blackPaintStroke, p);
          this.setXYLand(ch, cr, cc);
          this.addView(ch);
     }

     private void setLandStart(int r1, int r2)
     {
          // Each holder starts half a spacing below the hole's lane value, so the start holes sit
          // centred across its width.
          int offset = rowSpacing/2;

          this.holeBorder1[0] = new CribHoleRect(this.getContext());
          this.holeBorder2[0] = new CribHoleRect(this.getContext());

          this.setStartBorder(this.holeBorder1[0], this.p1RectPaint,
                    r1 - offset, this.startHolder);
          this.setStartBorder(this.holeBorder2[0], this.p2RectPaint,
                    r2 - offset, this.startHolder);

          // Start coordinates are stored column first, as in portrait, and swapped into x and y
          // when handed to setStartPegs; the second start hole is one column further along y.
          this.initialPegCoords1 = new int[4];
          this.initialPegCoords2 = new int[4];

          this.initialPegCoords1[0] =
                    startHolder + colOffset;
          this.initialPegCoords1[1] =  r1;

          this.initialPegCoords2[0] =
                    this.initialPegCoords1[0];
          this.initialPegCoords2[1] = r2;

          this.initialPegCoords1[2] =
                    startHolder + colOffset + colSpacing;
          this.initialPegCoords1[3] = r1;

          this.initialPegCoords2[2] =
                    this.initialPegCoords1[2];
          this.initialPegCoords2[3] = r2;

          this.p1Peg1 = new PegImage(this.getContext());
          this.p1Peg2 = new PegImage(this.getContext());
          this.p2Peg1 = new PegImage(this.getContext());
          this.p2Peg2 = new PegImage(this.getContext());

          this.p1Holes[0] = new CribHole(this.getContext());
          this.p1Holes[1] = new CribHole(this.getContext());
          this.p2Holes[0] = new CribHole(this.getContext());
          this.p2Holes[1] = new CribHole(this.getContext());

          this.setStartPegs(this.p1Holes[0], this.p1Peg1, this.initialPegCoords1[1],
                    this.initialPegCoords1[0], this.rowSpacing, this.p1PegId);
          this.setStartPegs(this.p1Holes[1], this.p1Peg2, this.initialPegCoords1[3],
                    this.initialPegCoords1[2], this.rowSpacing, this.p1PegId);
          this.setStartPegs(this.p2Holes[0], this.p2Peg1, this.initialPegCoords2[1],
                    this.initialPegCoords2[0], this.rowSpacing, this.p2PegId);
          this.setStartPegs(this.p2Holes[1], this.p2Peg2, this.initialPegCoords2[3],
                    this.initialPegCoords2[2], this.rowSpacing, this.p2PegId);
     }

     /**
      * Initialises the hole and the peg at the same point and adds the hole first, so the peg is
      * drawn over it; H is forwarded to PegImage.init together with holeWidth + 1.
      */
     private void setStartPegs(CribHole hole, PegImage peg, int x, int y, int H,
                               int pegImageId)
     {
          hole.init(x, y, this.holeWidth, this.blackPaintFill);
          this.addView(hole);

          peg.init(x, y, this.holeWidth + 1, H, pegImageId, this.speed);
          this.addView(peg);
     }

     /**
      * Creates index i in both arrays on column c, with row1Holes at x r1 and row2Holes at x r2;
      * setRow swaps the arrays for the reverse lane so each player keeps a consistent side.
      */
     private void setHoles(CribHole[] row1Holes, CribHole[] row2Holes,
                          int i, int r1, int r2, int c)
     {
          row1Holes[i] = new CribHole(this.getContext());
          row1Holes[i].init(r1, c, this.holeWidth, this.blackPaintFill);
          this.addView(row1Holes[i]);

          row2Holes[i] = new CribHole(this.getContext());
          row2Holes[i].init(r2, c, this.holeWidth, this.blackPaintFill);
          this.addView(row2Holes[i]);
     }

     /**
      * Creates border i in both arrays at column cc, rowSpacing across x and borderWidth along y,
      * using the borderWidth field set by initLand.
      */
     private void setBorder(CribHoleRect[] rect1, CribHoleRect[] rect2,
                            int i, int cr1, int cr2, int cc, Paint r1p,
                            Paint r2p)
     {
          rect1[i] = new CribHoleRect(this.getContext());
          rect1[i].setRect(rowSpacing, borderWidth, this.blackPaintStroke,
                    r1p);
          this.setXYLand(rect1[i], cr1, cc);
          this.addView(rect1[i]);

          rect2[i] = new CribHoleRect(this.getContext());
          rect2[i].setRect(rowSpacing, borderWidth, this.blackPaintStroke,
                    r2p);
          this.setXYLand(rect2[i], cr2, cc);
          this.addView(rect2[i]);
     }

     /**
      * Fills one straight lane: holes advance by colSpacing from sh and borders by borderWidth
      * from sc, both along y. Ascending ranges with positiveDir true put player 1 at r1.
      * Descending ranges, whatever positiveDir is, count indexes down and swap the arrays so
      * player 2 takes r1, and any other mix adds nothing. With phstart 81 and phend 47 that gives
      * 35 holes: 81 at y sh and 47 at sh + 34 * colSpacing.
      */
     private void setRow(int r1, int r2, int sc, int sh,
                         int phstart, int phend, int bstart, int bend,
                         boolean positiveDir)
     {
          int curColHole = sh;
          int curColBord = sc;

          // Hole lane values are band centres, so borders start half a spacing lower to enclose
          // them.
          int offset = rowSpacing/2;

          if(positiveDir && phstart < phend && bstart < bend)
          {
               for(int i = phstart; i <= phend; i++)
               {
                    this.setHoles(this.p1Holes, this.p2Holes, i, r1,
                              r2, curColHole);

                    curColHole += colSpacing;
               }

               for(int j = bstart; j <= bend; j++)
               {
                    this.setBorder(this.holeBorder1, this.holeBorder2, j,
                              r1 - offset, r2 - offset, curColBord,
                              this.p1RectPaint, this.p2RectPaint);

                    curColBord += borderWidth;
               }
          }
          else if(phstart > phend && bstart > bend)
          {
               for(int i = phstart; i >= phend; i--)
               {
                    this.setHoles(this.p2Holes, this.p1Holes, i, r1,
                              r2, curColHole);

                    curColHole += colSpacing;
               }

               for(int j = bstart; j >= bend; j--)
               {
                    this.setBorder(this.holeBorder2, this.holeBorder1, j,
                              r1 - offset, r2 - offset, curColBord,
                              this.p2RectPaint, this.p1RectPaint);

                    curColBord += borderWidth;
               }
          }
     }

     /**
      * Moves the player's rear peg. The queue head is sent to hole raw score + 1 and added back at
      * the tail, which makes the other peg the rear. The + 1 skips the two start holes: raw score
      * 15 goes to hole 16, and any raw score of 121 or more ends in hole 122. p must be one of the
      * players passed to loadUI.
      */
     public void movePegs(Player p)
     {
          PegImage temp = this.pegs.get(p).poll();
          int location = (p.getRawScore() + 1);
          if(location > 122)
          {
               location = 122;
          }

          temp.moveToLocation(this.holes.get(p), location);
          this.pegs.get(p).add(temp);

          // Re-sorting after every move keeps the drawing order in step with the new location.
          this.orderPegs();
     }

     /**
      * Sorts by PegImage's own ordering and raises the pegs in that order, so the last one is
      * drawn on top; does nothing before init(newGame, ...) creates the list.
      */
     private void orderPegs()
     {
          if(this.sortedPegs != null)
          {
               Collections.sort(this.sortedPegs);

               for(PegImage p : this.sortedPegs)
               {
                    p.bringToFront();
               }
          }
     }

     /**
      * Restores the four pegs from keys made of a fixed prefix, Id and a peg suffix. Each peg is
      * polled, loaded, moved onto its player's holes and queued again. After two rounds per player
      * the queue is back in its starting order, so each saved head state lands on the current
      * head. It needs the maps that init(newGame, ...) fills before calling it.
      */
     public void load(SharedPreferences saver, String Id)
     {
          String saveId = "lanmetor/cribboard" + Id;

          //Player 1 peg 1 is index 0
          PegImage temp = this.pegs.get(this.p1).poll();
          temp.load(saver, saveId + "p1peg1", 0);
          temp.moveTo(this.p1Holes);
          this.pegs.get(this.p1).add(temp);

          //Player 1 peg 2 is index 1
          PegImage temp1 = this.pegs.get(this.p1).poll();
          temp1.load(saver, saveId + "p1peg2", 1);
          temp1.moveTo(this.p1Holes);
          this.pegs.get(this.p1).add(temp1);

          //Player 2 peg 1 is index 0
          PegImage temp2 = this.pegs.get(this.p2).poll();
          temp2.load(saver, saveId + "p2peg1", 0);
          temp2.moveTo(this.p2Holes);
          this.pegs.get(this.p2).add(temp2);

          //Player 2 peg 2 is index 1
          PegImage temp3 = this.pegs.get(this.p2).poll();
          temp3.load(saver, saveId + "p2peg2", 1);
          temp3.moveTo(this.p2Holes);
          this.pegs.get(this.p2).add(temp3);
     }

     /**
      * Writes each queue from head to tail, so the p1peg1 and p2peg1 keys always hold the peg that
      * moves next, matching the order load reads them back. Nothing is written unless both queues
      * hold exactly two pegs.
      */
     public void save(SharedPreferences saver, String Id)
     {
          String saveId = "lanmetor/cribboard" + Id;

          Object[] pegA1 = this.pegs.get(this.p1).toArray();
          Object[] pegA2 = this.pegs.get(this.p2).toArray();

          if(pegA1.length == 2 && pegA2.length == 2)
          {
               ((PegImage) pegA1[0]).save(saver, saveId + "p1peg1");
               ((PegImage) pegA1[1]).save(saver, saveId + "p1peg2");
               ((PegImage) pegA2[0]).save(saver, saveId + "p2peg1");
               ((PegImage) pegA2[1]).save(saver, saveId + "p2peg2");
          }

     }

     /**
      * Sends all four pegs back to start holes 0 and 1, for both players whichever Score asked.
      * Queue order is left as it was, so the next move takes whichever peg is at each head.
      */
     public void reset()
     {
          //Player 1 peg 1 is index 0
          this.p1Peg1.moveToLocation(this.p1Holes, 0);

          //Player 1 peg 2 is index 1
          this.p1Peg2.moveToLocation(this.p1Holes, 1);

          //Player 2 peg 1 is index 0
          this.p2Peg1.moveToLocation(this.p2Holes, 0);

          //Player 2 peg 2 is index 1
          this.p2Peg2.moveToLocation(this.p2Holes, 1);
     }

     /**
      * Dispatches Score notifications: the string reset resets the whole board, and any other
      * payload moves a peg for the player whose Score fired. Non-Score observables are ignored.
      */
     @Override
     public void update(Observable observable, Object data)
     {
          if(observable instanceof Score)
          {
               Score s = (Score) observable;
               // Missed points are not part of the score, so they move no peg.
               if(data instanceof Score.ScoreStruct && ((Score.ScoreStruct) data).type == Score.HAND_TYPE.MISSED)
               {
                    return;
               }
               // Scores are matched by identity; a Score belonging to neither player falls through
               // with no effect.
               if(s == this.p1.getScore())
               {
                    if(data instanceof String && ((String) data).equals(
                              "reset"))
                    {
                         this.reset();
                    }
                    else
                    {
                         this.movePegs(this.p1);
                    }
               }
               else if(s == this.p2.getScore())
               {
                    if(data instanceof String && ((String) data).equals(
                              "reset"))
                    {
                         this.reset();
                    }
                    else
                    {
                         this.movePegs(this.p2);
                    }
               }
          }
     }
}
