/*
 * Holds a textured mesh or 2D quad and draws it through a shader with a_Position, a_TexCoordinate
 * and, for models, a_Normal. Constructors load the bitmap and the vertex data into CPU memory
 * only. The first draw, which must run with a GL context, turns the bitmap into a texture and
 * recycles it, copies vertices and indices into GPU buffers, drops the CPU copies and notifies the
 * listener. Each draw then builds a model matrix from x/y/z, scale and angle. release deletes the
 * buffers, and Clone makes extra instances that share one texture and one buffer pair.
 */
package com.talvavel.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.talvavel.interfaces.LoadModelsListener;
import com.talvavel.opengl.helpers.LoadOBJ;
import com.talvavel.opengl.helpers.TextureHelper;
import com.talvavel.subclss.sAnima;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Shape {

    public Context mActivityContext;
    private LoadModelsListener listener;

    private FloatBuffer vertBuffer;
    private ShortBuffer indBuffer;

    public String tag = "";

    public float x = 0;
    public float y = 0;
    public float z = 0;

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float scaleZ = 1.0f;

    public float angle = 0;


    public int sWidth;
    public int sHeight;

    /**
     * Bitmap size in pixels, which load2dBuffers also uses as the quad size in world units.
     */
    public int Width;
    public int Height;

    /**
     * updateTexture stays true until draw has uploaded textureBitmap; the bitmap is then recycled,
     * so a new upload needs setBMP followed by initValues.
     */
    private boolean updateTexture;
    private boolean loaded;

    private static final String LOG_TAG = "Shape";
    public boolean blend = false;


    /**
     * Single-element arrays because glGenBuffers writes IDs into an array; an ID of 0 means no
     * buffer, and draw skips drawing then.
     */
    private int[] VBO = new int[1];
    private int[] IBO = new int[1];

    /**
     * true selects x,y,z,u,v vertices with a 20-byte stride; false selects position, normal, uv
     * with a 32-byte stride.
     */
    private final boolean spriteModel;

    private int mBytesPerFloat = 4;
    private int mBytesPerShort = 2;
    private int mPositionDataSize = 3;
    private int mNormalDataSize = 3;
    private int mTextureDataSize = 2;

    private int countIndices;

    private int mPositionHandle;
    private int mNormalHandle;

    private int mMVPMatrixHandle;
    private int mMVMatrixHandle;

    private int mTextureUniformHandle;
    private int mTextureCoordinateHandle;

    private float[] mModelMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private int[] mTextureDataHandle;

    public Bitmap textureBitmap;
    /**
     * When set, draw calls its animate each frame before the model matrix is built.
     */
    public sAnima animation;

    public boolean delete = false;


    /**
     * Loads nothing: before draw the caller must call setBMP, load2dBuffers and initValues, as
     * Drop does.
     */
    public Shape (Context _context) {

        mActivityContext = _context;
        spriteModel = true;

    }


    public Shape (Context _context, boolean r) {

        mActivityContext = _context;
        spriteModel = r;

    }


    public Shape (Context _context, String t) {

        mActivityContext = _context;
        textureBitmap = TextureHelper.loadBitmap(mActivityContext, t);

        load2dBuffers();
        spriteModel = true;

        initValues();

    }


    public Shape (Context _context, String m, String t) {

        mActivityContext = _context;
        textureBitmap = TextureHelper.loadBitmap(mActivityContext, t);

        loadBuffers(m);
        spriteModel = false;

        initValues();

    }


    /**
     * Pass 0 for an unknown w or h to keep the aspect ratio: a 200x100 bitmap with w=50, h=0 gets
     * scale 0.25 on both axes. If both are 0, the h==0 branch runs and the scale becomes 0.
     */
    public Shape (Context _context, String t, int w, int h) {

        mActivityContext = _context;
        textureBitmap = TextureHelper.loadBitmap(mActivityContext, t);

        load2dBuffers();
        spriteModel = true;

        initValues();


        if (h == 0) {
            scaleX = (float)w/Width;
            scaleY = scaleX;
        } else if (w == 0) {
            scaleY = (float)h/Height;
            scaleX = scaleY;
        } else {
            scaleX = (float)w/Width;
            scaleY = (float)h/Height;
        }


    }


    /**
     * Ignores m, t, transparency, w and h; it only turns on blending and resets the upload flags.
     * The caller must supply textureBitmap and vertex data before draw, as Text does.
     */
    public Shape (Context _context, String m, String t, float transparency, int w, int h) {

        mActivityContext = _context;


        spriteModel = true;
        blend = true;

        initValues();

    }

    public Shape (Context _context, String m, int tId) {

        mActivityContext = _context;
        textureBitmap = TextureHelper.loadBitmap(mActivityContext, tId);

        loadBuffers(m);
        spriteModel = false;

        initValues();

    }



    public Shape (Context _context, int tId) {

        mActivityContext = _context;
        textureBitmap = TextureHelper.loadBitmap(mActivityContext, tId);

        load2dBuffers();
        spriteModel = true;

        initValues();

    }


    public void setListener (LoadModelsListener l) {
        listener = l;
    }


    /**
     * Forces the next draw to upload the texture and create the GPU buffers again.
     */
    public void initValues() {

        updateTexture = true;
        loaded = false;

    }


    /**
     * LoadOBJ supplies interleaved position, normal and uv data, matching the non-sprite stride in
     * draw.
     */
    private void loadBuffers (String m) {

        LoadOBJ model = new LoadOBJ(mActivityContext, m);

        vertBuffer = model.vertBuffer;
        indBuffer = model.indBuffer;
        countIndices = model.countIndices;

    }



    /**
     * Builds a quad from (0,0) to (Width,Height) at z=1; a 64x32 bitmap gives a 64 by 32 quad. v
     * is 0 on the top edge because bitmap rows start at the top, so the image stays upright.
     */
    public void load2dBuffers() {

        Width = textureBitmap.getWidth();
        Height = textureBitmap.getHeight();

        // x, y, z, u, v per vertex
        final float[] vertices = new float[]
                {
                        0.0f,Height,1.0f,0.0f,0.0f,
                        0.0f,0.0f,1.0f,0.0f,1.0f,
                        Width,Height,1.0f,1.0f,0.0f,
                        Width,0.0f,1.0f,1.0f,1.0f
                };

        // Two triangles, 0-1-2 and 1-3-2, share the diagonal between vertices 1 and 2.
        final short[] indices = new short[]
                {
                        0, 1, 2, 1, 3, 2
                };

        countIndices = indices.length;

        // Direct buffers in native order can be passed to glBufferData; the position is reset to 0
        // so the upload starts at the first element.
        vertBuffer = ByteBuffer.allocateDirect(vertices.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertBuffer.put(vertices)).position(0);

        indBuffer = ByteBuffer.allocateDirect(indices.length * mBytesPerShort).order(ByteOrder.nativeOrder()).asShortBuffer();
        ((Buffer) indBuffer.put(indices)).position(0);

    }



    public void draw (int mProgram, float[] mViewMatrix, float[] mProjectionMatrix){

        GLES20.glUseProgram(mProgram);

        //get attributes of our shaders
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "a_Position");
        mNormalHandle = GLES20.glGetAttribLocation(mProgram, "a_Normal");

        //get uniforms of our shaders
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVPMatrix");
        mMVMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVMatrix");

        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgram, "u_Texture");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgram, "a_TexCoordinate");


        // The upload runs once; the recycled bitmap cannot be uploaded again, so updateTexture
        // must stay false until a new bitmap is set.
        if (updateTexture) {

            updateTexture = false;

            mTextureDataHandle = TextureHelper.loadTexture(textureBitmap);

            textureBitmap.recycle();

        }


        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA suits colours that are already multiplied by their
        // alpha.
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle[0]);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(mTextureUniformHandle, 0);


        // glBufferData copies the data into GPU memory, so the CPU buffers can be dropped
        // afterwards. A later upload needs load2dBuffers or a new load first.
        if (!loaded) {

            loaded = true;

            GLES20.glGenBuffers(1, VBO, 0);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, VBO[0]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertBuffer.capacity() * mBytesPerFloat, vertBuffer, GLES20.GL_STATIC_DRAW);

            GLES20.glGenBuffers(1, IBO, 0);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, IBO[0]);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indBuffer.capacity() * mBytesPerShort, indBuffer, GLES20.GL_STATIC_DRAW);

            // The buffers are unbound so that later GL calls do not change them by accident.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            ((Buffer) vertBuffer).limit(0);
            vertBuffer = null;

            ((Buffer) indBuffer).limit(0);
            indBuffer = null;

            // The listener runs on the GL thread, inside this draw call.
            if (listener != null) listener.onComplete(this);

        }

        // The animation runs before the transforms so that any change it makes this frame is used
        // now. Matrix calls post-multiply, so each vertex is first rotated about X by angle, then
        // scaled, then moved to (x,y,z).
        Matrix.setIdentityM(mModelMatrix, 0);

        if (animation != null) animation.animate();

        Matrix.translateM(mModelMatrix, 0, x, y, z);

        Matrix.scaleM(mModelMatrix, 0, scaleX, scaleY, scaleZ);

        Matrix.rotateM(mModelMatrix, 0, angle, 1.0f, 0.0f, 0.0f);


        // Both IDs are nonzero only after a successful upload and before release.
        if (VBO[0] > 0 && IBO[0] > 0) {

            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

            int stride;

            if (spriteModel) {
                stride = (mPositionDataSize + mTextureDataSize) * mBytesPerFloat;
            } else {
                stride = (mPositionDataSize + mNormalDataSize + mTextureDataSize) * mBytesPerFloat;
                GLES20.glEnableVertexAttribArray(mNormalHandle);
            }


            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, VBO[0]);


            // Position sits at offset 0 in both layouts; uv follows it at byte 12 for sprites, and
            // for models the normal is at 12 and uv at 24.
            GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false,
                    stride, 0);

            if (spriteModel) {
                GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureDataSize, GLES20.GL_FLOAT, false,
                        stride, mPositionDataSize * mBytesPerFloat);
            } else {
                GLES20.glVertexAttribPointer(mNormalHandle, mNormalDataSize, GLES20.GL_FLOAT, false,
                        stride, mPositionDataSize * mBytesPerFloat);

                GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureDataSize, GLES20.GL_FLOAT, false,
                        stride, (mPositionDataSize + mNormalDataSize) * mBytesPerFloat);
            }


            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, IBO[0]);


            // mMVPMatrix first holds view times model for u_MVMatrix, then is reused to add the
            // projection for u_MVPMatrix.
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

            GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);

            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // Offset 0 reads indices from the bound IBO, as unsigned shorts.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, countIndices, GLES20.GL_UNSIGNED_SHORT, 0);


            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);


            GLES20.glDisableVertexAttribArray(mPositionHandle);

            if (!spriteModel) GLES20.glDisableVertexAttribArray(mNormalHandle);

            GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);

        }


        // Blending is turned off again so it does not affect later draws.
        if (blend) GLES20.glDisable(GLES20.GL_BLEND);

    }


    /**
     * Deletes the GPU buffers and zeroes their IDs, so draw skips this shape afterwards; it must
     * run on the GL thread.
     */
    public void release() {

        if(VBO[0] > 0) {
            GLES20.glDeleteBuffers(VBO.length, VBO, 0);
            VBO[0] = 0;
        }

        if(IBO[0] > 0) {
            GLES20.glDeleteBuffers(IBO.length, IBO, 0);
            IBO[0] = 0;
        }

    }



    public void passScreenDimensions(int w, int h) {

        sWidth = w;
        sHeight = h;

    }

    /**
     * Centres the shape on (l,t): with Width 100 and scaleX 0.5, getWidth is 50, so x = l - 25.
     */
    public void translate (float l, float t) {

        x = l - getWidth()/2f;
        y = t - getHeight()/2f;

    }


    /**
     * Rounded to whole units of the scaled size.
     */
    public float getWidth() {
        return  Math.round(Width*scaleX);
    }

    public float getHeight() {
        return  Math.round(Height*scaleY);
    }


    public void setBMP (Bitmap r) {

        textureBitmap = r;

    }


    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    public void setTag (String t) {
        tag = t;
    }

    public void resetScale() {

        scaleX = 1f;
        scaleY = 1f;
        scaleZ = 1f;

    }


    /**
     * The copy is marked loaded, so it never uploads anything, and it gets its own position, scale
     * and angle. It shares the texture handle and the VBO/IBO arrays, so a release on either
     * instance zeroes the IDs for both. It always uses the model layout with normals.
     */
    public Shape Clone() {

        Shape result = new Shape(mActivityContext, false);

        result.loaded = true;
        result.updateTexture = false;
        result.mTextureDataHandle = mTextureDataHandle;
        result.VBO = VBO;
        result.IBO = IBO;

        result.countIndices = countIndices;

        return  result;
    }


}
