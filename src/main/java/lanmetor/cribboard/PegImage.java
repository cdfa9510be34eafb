/*
 * Shows a peg image and moves it between CribHole views by index. moveToLocation builds path, a
 * list of top-left positions interpolated hole by hole, and then a 500 ms ValueAnimator picks
 * entries by its animated fraction. A task posted when the animation ends snaps the view to the
 * last entry and clears the list. location is the peg's hole index, which save and load store and
 * moveTo jumps to without animation.
 */
package lanmetor.cribboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class PegImage extends AppCompatImageView implements Comparable<PegImage> {

    ValueAnimator animator;
    boolean initialized;
    final int ANIM_TIME = 500;
    /**
     * The interpolation step is about 1/30, so each hole-to-hole segment adds around 30 positions.
     */
    final float FI = 0.033333335f;

    int x, y, w, h, pivot, maxTime;
    ArrayList<float[]> path;


    private int location;

    public PegImage(Context context) {
        super(context);
        setAnimation();
    }

    private void addToPath(CribHole currentHole, CribHole nextHole) {

        float cx = currentHole.getCoordX();
        float cy = currentHole.getCoordY();
        float nx = nextHole.getCoordX();
        float ny = nextHole.getCoordY();

        addToPath(cx,cy,nx,ny);
    } // end method addToPath

    /**
     * Positions are stored minus half the width so that the view's center follows the line; the
     * exact end point is appended after the loop, which stops short of p = 1.
     */
    private void addToPath(float cx , float cy , float nx , float ny ) {
        final int offset = w / 2;
        float dx = (nx - cx);
        float dy = (ny - cy);

        for ( float p = 0f ; p < 1f ; p += FI ) {
            float x = cx + p * dx;
            float y = cy + p * dy;
            path.add(new float[] { x - offset , y - offset });
        }

        path.add( new float[] { nx - offset , ny - offset } );

    }

    /**
     * Centers the view on (X,Y) and records that center in x and y, which compareTo reads; the
     * animation moves the view without updating them.
     */
    public void setCoordNa( int X , int Y ) {
        x = X;
        y = Y;
        setX(x - w / 2);
        setY(y - w / 2);
        bringToFront();
    }

    /**
     * Forward moves read every hole from the current index to the next one, so all of them must be
     * non-null, but moveToLocation checks only the destination. Backward or equal moves go
     * straight from where the view now is.
     */
    private void generateAnimationPath(CribHole[] holes, int currentLocation, int nextLocation) {
        path = new ArrayList<>();
        if ( currentLocation < nextLocation ) {
            for ( int c = currentLocation ; c < nextLocation ; c++ ) {
                addToPath(holes[c], holes[c + 1]);
            }
        } else {
            // moving backwards: go straight from the current view position (its center) to the target hole
            CribHole nextHole = holes[nextLocation];
            addToPath(getX() + w / 2, getY() + w / 2, nextHole.getCoordX(), nextHole.getCoordY());
        }
    } // end method generateAnimationPath

    private void setAnimation() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(ANIM_TIME);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                if ( path != null && path.size() > 0 ) {
                    // Maps the fraction onto the list: 62 entries at 0.5 give index 30, and 1.0
                    // gives the last entry.
                    int n = (int) ((path.size() - 1) * v);
                    float[] coord = path.get(n);
                    setX(coord[0]);
                    setY(coord[1]);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The Handler is bound to the thread running the animation, so the final snap and
                // the clearing of path happen after this callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if ( path != null && path.size() > 0 ) {
                            float[] coord = path.get(path.size()-1);
                            setX(coord[0]);
                            setY(coord[1]);
                        }
                        path = null;
                    }
                });

            }
        });

    }

    /**
     * location changes before the animation starts, so a save or another move made during the
     * animation already sees the destination.
     */
    public void moveToLocation(CribHole[] holes, int location) {
        if ( location < holes.length && holes[location] != null ) {
            generateAnimationPath(holes, this.location, location);
            this.location = location;
            animator.start();
        }
    }

    public void moveTo(CribHole[] holes) {
        int size = holes.length;
        if ( location < size && holes[location] != null ) {
            CribHole dest = holes[location];
            setCoordNa(dest.getCoordX(), dest.getCoordY());
        }
    }

    public int getCoordY() {
        return y;
    }

    public void init( int X , int Y , int W , int H , int imageId , int maxTime ) {

        // The peg is square and three times W across; h and pivot copy that size.
        this.w = W * 3;
        this.h = this.w;
        this.maxTime = maxTime;

        setBackgroundResource(imageId);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.w,this.w);
        setLayoutParams(params);
        this.pivot = this.h;
        this.x = X;
        this.y = Y;

        setCoordNa( X , Y );

        this.initialized = true;
    }

    public void setLocation(int location) {
        this.location = location;
    } // end method setLocation

    /**
     * Only sets location; call moveTo afterwards to place the view there.
     */
    public void load(SharedPreferences saver, String Id, int defaultLocation) {
        String saveId = "cribpeg" + Id;
        location = saver.getInt(saveId, defaultLocation);
    } // end method load

    public void save(SharedPreferences saver, String Id) {
        String saveId = "cribpeg" + Id;
        SharedPreferences.Editor editor = saver.edit();
        editor.putInt(saveId, location);
        editor.apply();
    } // end method save

    /**
     * Orders pegs by the y center last set through setCoordNa, smallest first.
     */
    @Override
    public int compareTo(@NonNull PegImage pg) {
        return ( getCoordY() - pg.getCoordY() );
    }
}
