/*
 * Runs a time-based animation that hands out per-frame increments rather than totals. start stamps
 * the start time. Each animate call zeroes the outputs, turns elapsed time into a progress
 * fraction and emits the change since the previous call in MoveX/MoveY, plus rotationAngle and
 * scaleFactor for ROTATE_COIN; the caller adds these to its own state. Once progress passes 1 it
 * stops, clamps progress to 1 and emits the remainder, so the increments add up to the full
 * target. A coin rotation then reports its landing side to every registered animationEnd listener.
 */
package com.talvavel.opengl;

import android.os.SystemClock;

import com.talvavel.interfaces.animationEnd;

import java.util.ArrayList;

public class Animation {

    public enum animationType {
        ROTATE_COIN, MOVE_STRIPE
    }

    public animationType type;

    /**
     * rotationAngle (degrees), scaleFactor, MoveX and MoveY hold only this call's increments;
     * resetValues zeroes them at the start of each animate.
     */
    public float rotationAngle;
    public float scaleFactor;
    private float countScaleUp;
    private float countScaleDown;
    public float MoveX;
    public float MoveY;
    private float totalMoveX;
    private float totalMoveY;
    private float progressTime;
    private float animationTime;
    private float destX;
    private float destY;

    public float ScaleXY;
    private long startAnimation;
    private boolean running;
    private float rotationSpeed;
    private int halfTurns;
    private int side;

    /**
     * Progress at the previous animate call; each increment is proportional to progressTime minus
     * this value.
     */
    private float tempProgress;

    private static String LOG_TAG = "Animation";


    /**
     * halfTurns and side stay 0 here, so a ROTATE_COIN built this way never rotates and reports
     * side 0.
     */
    public Animation(float time, float x, float y, float scale, animationType t) {

        progressTime = 0;
        ScaleXY = 0;
        scaleFactor = 0;
        rotationSpeed = 0.2f;
        tempProgress = 0;
        animationTime = time;
        destX = x;
        destY = y;
        running = false;
        type = t;
        ScaleXY = scale;

    }

    public Animation(float time, float x, float y, float scale, int iSide, animationType t) {

        progressTime = 0;
        ScaleXY = 0;
        scaleFactor = 0;
        rotationSpeed = 0.2f;
        tempProgress = 0;
        animationTime = time;
        destX = x;
        destY = y;
        running = false;

        // Rounds to the nearest whole half turn, but ties go down: a count of 2.5 rounds to 3, the
        // error is 0.5, so the count becomes 2.
        float halfTurnCount = (animationTime / rotationSpeed);
        float roundedHalfTurns = Math.round(halfTurnCount);
        float roundError = roundedHalfTurns - halfTurnCount;

        halfTurnCount = (roundError >= 0.5f) ? halfTurnCount-roundError : roundedHalfTurns;

        halfTurns = (int) halfTurnCount;
        // Speed is recomputed so the half turns fill animationTime exactly.
        rotationSpeed = animationTime/halfTurns;

        // Each half turn flips the coin, so an odd count lands on the other face; with sides 0 and
        // 1, iSide 0 and 5 half turns give side 1.
        side = (halfTurns % 2  == 1) ? 1-iSide : iSide;
        type = t;
        ScaleXY = scale;

    }


    public void animate() {

        resetValues();

        if (running) {

            // Elapsed time is in ms and animationTime in seconds: 500 ms into a 2 s run gives
            // 0.25.
            progressTime = (SystemClock.uptimeMillis()-startAnimation)/(animationTime*1000);


            if (progressTime > 1) {

                // Stopping first means any later animate call only zeroes the outputs.
                stop();
                progressTime = 1;

                switch (type) {

                    case ROTATE_COIN:


                        translate();


                        // Summed over the run, the increments give halfTurns*180 degrees, e.g. 900
                        // for 5 half turns.
                        rotationAngle = halfTurns*180*(progressTime-tempProgress);


                        // Undoes the growth and shrink applied so far, so net scale change over
                        // the run is zero.
                        scaleFactor =  -(countScaleUp + countScaleDown);

                        fireAnimationEnd(side);

                        break;

                    case MOVE_STRIPE:


                        translate();

                        break;

                }

            } else {

                switch (type) {

                    case ROTATE_COIN:

                        // The coin grows over the first 40% of the run, holds until 80%, then
                        // shrinks over the last 20%.
                        scaleFactor = scale(0.4f,0.8f);

                        translate();

                        rotationAngle = halfTurns*180*(progressTime-tempProgress);


                        break;

                    case MOVE_STRIPE:

                        translate();

                        break;

                }

                // Only the running branch records progress; the final branch does not need to,
                // since the animation has stopped.
                tempProgress = progressTime;

            }

        }

    }


    /**
     * A growth step is scaled by ScaleXY/from, so a full growth phase adds about ScaleXY; a shrink
     * step is scaled by ScaleXY/(1-to). A frame that crosses a phase boundary is counted whole by
     * the phase its end falls in, so the running totals only approximate ScaleXY. Example: ScaleXY
     * 1 and a step of 0.1 in growth give 0.25.
     */
    private float scale(float from, float to) {

        float tempScale = 0f;

        if (progressTime < from) {

            tempScale = (progressTime-tempProgress)/from*ScaleXY;

            countScaleUp += tempScale;

        } else if (progressTime > to) {

            tempScale = -((progressTime-tempProgress)/(1-to)*ScaleXY);

            countScaleDown += tempScale;

        }


        return  tempScale;

    }


    /**
     * Moves the share of destX/destY that matches this progress step; because progress ends
     * clamped at 1, the steps add up to the destination.
     */
    private void translate() {

        MoveX = (progressTime-tempProgress)*destX;
        MoveY = (progressTime-tempProgress)*destY;

        totalMoveX += MoveX;
        totalMoveY += MoveY;

    }


    /**
     * uptimeMillis does not advance in deep sleep, so the progress clock pauses while the device
     * sleeps.
     */
    public void start() {

        running = true;
        startAnimation = SystemClock.uptimeMillis();

    }

    public void stop() {

        running = false;

    }


    private void resetValues() {

        rotationAngle = 0f;
        scaleFactor = 0;
        MoveX = 0f;
        MoveY = 0f;

    }


    /**
     * The listener methods share the instance lock, so registering a listener cannot interleave
     * with a fire loop on another thread.
     */
    public synchronized void addEventListener(animationEnd listener)  {

        _listeners.add(listener);

    }

    public synchronized void removeEventListener(animationEnd listener)   {

        _listeners.remove(listener);

    }

    private ArrayList<animationEnd> _listeners = new ArrayList<animationEnd>();

    /**
     * Listeners run synchronously on the thread that called animate.
     */
    public synchronized void fireAnimationEnd(int _side)    {

        for (animationEnd l : _listeners) l.animationComplete(_side);

    }
}
