/*
 * Serves as both the GLES 2 surface and its own renderer for three coins. onSurfaceCreated builds
 * the shader program and three new Coin objects; each reports through onComplete, and dropCoins
 * starts a throw only when all three have loaded, the view is playable and no throw is under way.
 * A throw gives each coin an sAnima toward a random target, and each animationComplete adds the
 * landed side to a running sum. The third landing clears throwing and tells the lines listener
 * whether the sum is even. onSurfaceChanged sets the world size in coin units that both the
 * targets and the resting places use.
 */
package com.talvavel.subclss;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.talvavel.interfaces.InitListener;
import com.talvavel.interfaces.LinesListener;
import com.talvavel.interfaces.LoadModelsListener;
import com.talvavel.interfaces.animationEnd;
import com.talvavel.opengl.Coin;
import com.talvavel.opengl.Shape;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Coin view: a GLES 2 surface that draws three coins. A throw sends each coin to a spot of its own
 * third of the view; once all three have landed their sides make one line (side 1 counts 3, side 0
 * counts 2; an even sum is a broken line). Listeners are called on the GL thread.
 */
public class GLView extends GLSurfaceView implements GLSurfaceView.Renderer, LoadModelsListener, animationEnd {

    /**
     * Lighting is 0.4 + 0.6 times the size of the eye-space normal's z, so a face turned toward or
     * away from the viewer is fully lit and an edge-on face gets 0.4.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n" +
            "uniform mat4 u_MVMatrix;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec3 a_Normal;\n" +
            "attribute vec2 a_TexCoordinate;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "varying float v_Light;\n" +
            "void main() {\n" +
            "  v_TexCoordinate = a_TexCoordinate;\n" +
            "  v_Light = 0.4 + 0.6 * abs(normalize(vec3(u_MVMatrix * vec4(a_Normal, 0.0))).z);\n" +
            "  gl_Position = u_MVPMatrix * a_Position;\n" +
            "}\n";

    /**
     * Texture colour times the vertex light, with alpha always 1.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D u_Texture;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "varying float v_Light;\n" +
            "void main() {\n" +
            "  gl_FragColor = vec4(texture2D(u_Texture, v_TexCoordinate).rgb * v_Light, 1.0);\n" +
            "}\n";

    // Pixels per world unit at scale 1; a coin is one unit across.
    private static final float UNIT = 100f;

    /**
     * Multiplies UNIT: at scale 2 a coin is 200 pixels across.
     */
    private final float scale;
    private final Coin[] coins = new Coin[3];
    /**
     * Set to identity in the constructor and never changed, so world space is eye space.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private int program;
    /**
     * View size in world units, not pixels; 0 until onSurfaceChanged runs.
     */
    private float width;
    private float height;

    private LinesListener linesListener;
    private InitListener initListener;
    private boolean playable;
    private boolean throwing;
    /**
     * Count of coins that have reported loaded since the last surface creation.
     */
    private int loaded;
    private int landed;
    /**
     * Per-throw total of 2s and 3s: sides 1, 1, 0 give 3 + 3 + 2 = 8, which is even, and sides 1,
     * 0, 0 give 7; the sum always lies between 6 and 9.
     */
    private int sum;

    public GLView(Context context, float scale) {
        super(context);
        this.scale = scale;
        Matrix.setIdentityM(viewMatrix, 0);
        // GLSurfaceView requires the client version to be set before setRenderer, which starts the
        // GL thread.
        setEGLContextClientVersion(2);
        setRenderer(this);
    }

    public void setLinesListener(LinesListener listener) {
        linesListener = listener;
    }

    public void setInitListener(InitListener listener) {
        initListener = listener;
    }

    public void playable() {
        playable = true;
    }

    public void unplayable() {
        playable = false;
    }

    /**
     * A second call during a throw, or one before the third coin loads, returns without effect.
     */
    public void dropCoins() {
        if (!playable || throwing || loaded < coins.length) return;

        throwing = true;
        landed = 0;
        sum = 0;
        for (int i = 0; i < coins.length; i++) {
            // Coin i lands in the middle 40% of its third of the width: with width 10.8 units, i =
            // 1 and a random 0.5, x = 10.8 × 1.5 / 3 = 5.4; y falls between 30% and 70% of the
            // height.
            coins[i].animation = new sAnima(coins[i],
                    width * (i + 0.3f + 0.4f * (float) Math.random()) / coins.length,
                    height * (0.3f + 0.4f * (float) Math.random()), this);
            coins[i].animation.start();
        }
    }

    /**
     * Clearing throwing here lets a stopped throw be followed by a new one; dropCoins zeroes
     * landed and sum itself.
     */
    public void resetCoins() {
        throwing = false;
        for (int i = 0; i < coins.length; i++) {
            // Coins are null until the first onSurfaceCreated.
            if (coins[i] == null) continue;
            if (coins[i].animation != null) coins[i].animation.stop();
            coins[i].resetScale();
            coins[i].angle = 0;
            // Resting centres are at 1/6, 3/6 and 5/6 of the width: 1.8, 5.4 and 9.0 for a width
            // of 10.8.
            coins[i].x = width * (i + 0.5f) / coins.length;
            coins[i].y = height / 2f;
        }
    }

    @Override
    public void onComplete(Shape shape) {
        // loaded is reset on every surface creation, so the init listener fires again after each
        // context rebuild.
        if (++loaded == coins.length && initListener != null) initListener.onComplete();
    }

    @Override
    public void animationComplete(int side) {
        // Side 1 counts 3 and any other side counts 2.
        sum += side == 1 ? 3 : 2;
        if (++landed == coins.length) {
            throwing = false;
            if (linesListener != null) linesListener.drawLines(sum % 2 == 0);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Depth testing and back-face culling are enabled so the coin's far faces stay hidden.
        GLES20.glClearColor(0.95f, 0.91f, 0.81f, 1f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);

        // One program is shared by every coin; its handle is passed to each Coin.draw.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);

        // A new GL context loses the old buffers and textures, so the coins are loaded again.
        loaded = 0;
        for (int i = 0; i < coins.length; i++) {
            coins[i] = new Coin(getContext(), "coin.obj", "coin.png");
            coins[i].setListener(this);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
        // Pixels to world units: 1080 pixels at scale 1 give 10.8 units; the projection puts the
        // origin bottom left with y up and z from -10 to 10.
        width = w / (UNIT * scale);
        height = h / (UNIT * scale);
        Matrix.orthoM(projectionMatrix, 0, 0, width, 0, height, -10f, 10f);
        // Re-centres the coins for the new size; the GL thread runs onSurfaceCreated first, so the
        // coins exist by then.
        resetCoins();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Each coin draws with the shared program and the same view and projection matrices.
        for (Coin coin : coins)
            coin.draw(program, viewMatrix, projectionMatrix);
    }

    /**
     * Returns the shader handle right after compiling, for onSurfaceCreated to attach and link.
     */
    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
