package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * A Frame Buffer with better control for texture management.
 * Allows switching the color Texture unlike the default FrameBuffer.
 */
public class CustomColorFrameBuffer extends FrameBuffer {
    //allows for all texture types.
    public CustomColorFrameBuffer(Pixmap.Format format, int width, int height) {
        //no depth and stencil to keep things clean.
        super(format, width, height, false, false);
    }


    //only allows RGBA8888
    public CustomColorFrameBuffer(float width, float height) {
        // Sizes are truncated, so 99.7 becomes 99.
        this(Pixmap.Format.RGBA8888, (int) width, (int) height);
    }


    @Override
    protected Texture createTexture(FrameBufferTextureAttachmentSpec attachmentSpec) {
        // The texture has no initial pixels and uses mip level 0 only.
        GLOnlyTextureData data = new GLOnlyTextureData(bufferBuilder.width, bufferBuilder.height, 0, attachmentSpec.internalFormat, attachmentSpec.format, attachmentSpec.type);
        //use MB to support destruction of texture with shared textures.
        MBTexture result = new MBTexture(data);
        // Linear filtering and edge clamping.
        result.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        result.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
        return result;
    }

    /**
     * Utility method to switch the color texture out of the frame buffer for better reuse of textures.
     * @param tex to be bound in
     * @return old texture for future use by other buffers.
     */
    @SuppressWarnings("unused")
    public MBTexture switchColorTexture(MBTexture tex) {
        // This cast holds only while the first attachment came from createTexture or from an
        // earlier switch.
        MBTexture currentTex = (MBTexture) textureAttachments.first();
        // This changes the currently bound framebuffer, so this buffer must be bound first.
        Gdx.gl20.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D, tex.getTextureObjectHandle(), 0);
        textureAttachments.set(0, tex);
        return currentTex;
    }
}
