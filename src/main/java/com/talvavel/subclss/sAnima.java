/*
 * Moves a Shape toward a target point in fixed 10 ms ticks, each tick adding an equal share of the
 * distance and a fixed turn. It also grows a scale offset to a peak and then shrinks it. The
 * constructor randomises the duration, the peak and the starting face. start() resets the clock,
 * and animate() is then called each frame to catch up on the ticks that have passed. When the
 * duration has passed, the listener receives the final side.
 */
package com.talvavel.subclss;

import android.os.SystemClock;

import com.talvavel.interfaces.animationEnd;
import com.talvavel.opengl.Shape;

public class sAnima
{
    private final int animationTime;

    private boolean running = true;
    private static final int step = 10;
    private long lastTime;

    private static final int TIME = 700;
    private static final float SCALE = 0.5f;
    private static final int ROTATION_SPEED = 200;
    private final float scale;

    private float rotation_per_step = 0f;
    private float scale_per_step = 0f;
    private final float[] trans_per_step = new float[2];

    private boolean upScale = true;
    private float current_rotation = 0f;
    private float current_scale = 0f;
    private final float[] current_trans = {0f, 0f};

    private final Shape shape;
    private final animationEnd listener;

    private int currentTime = 0;

    private final float[] initXY = new float[2];
    private final float[] initialScale = new float[2];
    private final float initialAngle;

    private int rotation = 0;

    private int side;

    public sAnima(Shape shape,
                  float targetX,
                  float targetY,
                  animationEnd listener)
    {
        this.listener = listener;

        animationTime = (int) (TIME + Math.random() * 500f);

        scale = (float) (SCALE + Math.random() * 0.1f);

        this.shape = shape;

        // The peak is reached halfway through. For example, a duration of 900 and a peak of 0.55
        // give 0.55 / (900 × 0.5 / 10) ≈ 0.0122 per tick, so 45 ticks reach 0.55.
        scale_per_step = scale / (animationTime * SCALE / step);

        // whole number of half-turn rotations (integer division)
        float rotations = animationTime / ROTATION_SPEED;

        // Because rotations is already a whole number, rem is 0 and halfTurns equals rotations;
        // for example, 900 / 200 = 4. Durations from 700 to 1199 give 3 to 5.
        float rem = Math.round(rotations) - rotations;

        int halfTurns = (int) (rem >= 0 ? rotations - rem : Math.round(rotations));

        rotation = animationTime / halfTurns;

        float rand = (float) (Math.random() * 100f);

        shape.angle = rand > 50f ? 180f : 0f;

        side = rand > 50f ? 1 : 0;

        // An odd number of half turns ends on the other face, so the reported side is flipped. The
        // 180 or 0 start angle comes from the same coin toss.
        side = halfTurns % 2 == 1 ? (1 - side) : side;

        // animationTime / step is integer division, for example 900 / 10 = 90, so each tick moves
        // a ninetieth of the way.
        trans_per_step[0] = (targetX - shape.x) / (animationTime / step);
        trans_per_step[1] = (targetY - shape.y) / (animationTime / step);

        rotation_per_step = (rotations * 180f) / (animationTime / step);

        initXY[0] = shape.x;
        initXY[1] = shape.y;

        initialAngle = shape.angle;

        initialScale[0] = shape.scaleX;
        initialScale[1] = shape.scaleY;
    }

    public void animate()
    {
        if (running == false)
        {
            return;
        }

        long now = SystemClock.uptimeMillis();
        int steps = 0;

        while (lastTime + step <= now)
        {
            lastTime += step;
            currentTime += step;

            // Once the duration is passed, the listener fires once and running stays false, so
            // later calls return before touching the shape. The tick that overshot is not counted.
            if (currentTime > animationTime)
            {
                running = false;
                currentTime = 0;
                listener.animationComplete(side);

                break;
            }

            steps++;
        }

        current_rotation += rotation_per_step * steps;

        current_trans[0] += trans_per_step[0] * steps;
        current_trans[1] += trans_per_step[1] * steps;

        if (upScale)

            current_scale += (scale_per_step * steps);

        else

            current_scale -= (scale_per_step * steps);


        // Any overshoot past the peak is mirrored back; for example, a peak of 0.55 and a value of
        // 0.56 becomes 0.54. Every later tick then shrinks the scale.
        if (current_scale > scale)
        {
            upScale = false;

            current_scale = scale * 2 - current_scale;
        }

        shape.scaleX = initialScale[0] + current_scale;
        shape.scaleY = initialScale[1] + current_scale;

        shape.x = initXY[0] + current_trans[0];
        shape.y = initXY[1] + current_trans[1];

        shape.angle = initialAngle + current_rotation;
    }

    public void start()
    {
        running = true;
        lastTime = SystemClock.uptimeMillis();
        currentTime = 0;
    }

    public void stop()
    {
        running = false;
    }
}
