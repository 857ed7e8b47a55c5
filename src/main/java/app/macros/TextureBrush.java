package app.macros;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

import app.analytics.Analytics;
import app.artist.Artist;
import app.callbacks.IndexedCallback;
import app.callbacks.MediaFilter;
import app.callbacks.RangeFilter;
import gl.CountedTexture;
import app.gl.LogMessage;
import app.gl.Texture;
import app.gl.core.BitmapTexture;
import app.gl.core.Shader;
import ui.DelegatingCallback;
import app.layers.Node;
import app.layers.ParentNode;
import app.reactive.ChangeNotifier;
import app.render.ShaderProgram;
import app.rules.functional.DelegatingHandler;
import app.shaders.ImageInfo;
import app.ui.FileTextureSource;
import app.ui.HandlerScheduler;
import app.ui.TextureLoader;

/**
 * Blends a loaded texture over the layer. UV cropping and flip flags are written into the
 * ImageInfo program.
 */
public final class TextureBrush extends ImageArtist<ImageInfo> {
    public CountedTexture texture;
    public float textureWidthRatio;
    public float textureHeightRatio;
    public boolean flipX = true;
    public boolean flipY = true;
    public boolean flipRotated = true;
    /**
     * Used as the rotation in degrees. It is accumulated with no wrap, so after four 90-degree
     * steps it is 360 and matches none of the rotation cases.
     */
    public float textureOffset = 0.0F;

    public TextureBrush(String name, Node layer) {
        super(new ImageInfo(name), layer);
    }

    /**
     * Both subscriptions are added to disposables so they are disposed together.
     */
    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        gc.b_2 disposables = this.disposables;
        gc.c_2[] observers = new gc.c_2[2];
        fc.i_2 mediaEvents = new rc.e_2<>(ChangeNotifier.events, new MediaFilter(11));
        DelegatingHandler handler = new DelegatingHandler(4, this);
        mc.e_2 first = new mc.e_2<>(handler, kc.a_2.e, kc.a_2.c);
        mediaEvents.e(first);
        observers[0] = first;
        fc.i_2 rangeEvents = new rc.e_2<>(ChangeNotifier.events, new RangeFilter(7));
        ActionConsumer consumer = new ActionConsumer(this, 1);
        mc.e_2 second = new mc.e_2<>(consumer, kc.a_2.e, kc.a_2.c);
        rangeEvents.e(second);
        observers[1] = second;
        disposables.e(observers);
    }

    @Override
    public final void handleEvent(float action, int kind, int code) {
        // Codes 301 and 302 toggle the flips, 303 adds to the offset and 202 toggles the aspect
        // fit. Any other code still remaps with unchanged values.
        if (kind == 13) {
            if (code == 301) {
                this.flipX = !this.flipX;
            } else if (code == 302) {
                this.flipY = !this.flipY;
            } else if (code == 303) {
                this.textureOffset += action;
            } else if (code == 202) {
                this.flipRotated = !this.flipRotated;
            }

            this.updateTextureMapping(this.flipX, this.flipY, this.flipRotated, this.textureOffset);
        } else if (kind == 17) {
            String shaderName = "";
            switch (code) {
                case 0:
                    shaderName = "textures\\normal";
                    break;
                case 1:
                    shaderName = "textures\\add";
                    break;
                case 2:
                    shaderName = "textures\\darken";
                    break;
                case 3:
                    shaderName = "textures\\difference";
                    break;
                case 4:
                    shaderName = "textures\\hardlight";
                    break;
                case 5:
                    shaderName = "textures\\lighten";
                    break;
                case 6:
                    shaderName = "textures\\multiply";
                    break;
                case 7:
                    shaderName = "textures\\overlay";
                    break;
                case 8:
                    shaderName = "textures\\screen";
                    break;
                case 9:
                    shaderName = "textures\\subtract";
                    break;
                default:
                    Analytics.log(LogMessage.of("SHADER not found #", code, "\tkeeping old instead: ").append(((ImageInfo) this.program).name).toString());
                    return;
            }

            // The comparison ignores case. Choosing the active shader again skips the release and
            // recompile.
            boolean sameShader = ((ImageInfo) this.program).name.equalsIgnoreCase(shaderName);
            if (sameShader) {
                return;
            }

            ShaderProgram info = (ImageInfo) this.program;
            Shader shader = info.shader;
            // The old shader is released before the new sources are loaded and compiled.
            if (shader != null) {
                shader.release();
            }

            info.name = shaderName;
            info.loadSources(shaderName, info.vertexName);
            info.compile();
            Analytics.info("SHADER: " + shaderName);
        } else {
            super.handleEvent(action, kind, code);
        }

    }

    @Override
    public final void bind(Node layer) {
        // A null layer is ignored and never reaches super.bind.
        if (layer == null) {
            return;
        }
        super.bind(layer);
        ArrayList<String> paths = layer.paths;
        if (paths != null) {
            // Only the first path is used. An empty list throws IndexOutOfBoundsException.
            String path = paths.get(0);
            Analytics.log("TextureBrush getTexture silent: " + path);
            fc.i_2 textures = ChangeNotifier.imageLoader
                    .load(path, TextureLoader.Kind.Texture)
                    .a((HandlerScheduler) HandlerScheduler.main.getValue());
            ic.c_2 onLoaded = (ic.c_2<Bitmap>) bitmap -> onTextureLoaded(path, bitmap);
            ResultCallback onError = new ResultCallback(this, 1);
            textures.e(new mc.e_2<>(onLoaded, onError, kc.a_2.c));
        } else {
            // Without paths, the layer must be a ParentNode; otherwise the cast throws.
            File f = ((ParentNode) layer).file;
            if (f != null) {
                TextureLoader loader = ChangeNotifier.imageLoader;
                FileTextureSource source = new FileTextureSource(TextureLoader.Kind.Texture, f, loader);
                fc.i_2 textures = new rc.k_2<>(new rc.b_2<>(source), ec.b_2.a())
                        .a((HandlerScheduler) HandlerScheduler.main.getValue());
                textures.e(new mc.e_2<>(new IndexedCallback(3, this), new DelegatingCallback(7, this), kc.a_2.c));
            } else {
                Analytics.log("Error texture brush setup: 117");
            }
        }

    }

    @Override
    public final Artist reset() {

        // The owner is hidden before the base reset.
        this.slot.owner.visible = false;
        super.reset();
        return this;
    }

    @Override
    public final void release() {

        // The texture stays null until a load has finished.
        if (this.texture != null) {
            this.texture.release();
        }

        super.release();
    }

    /**
     * Does nothing until a texture is loaded. The rotation must be exactly 0, 90, 180 or 270 to
     * match a case.
     */
    public final void updateTextureMapping(boolean px, boolean py, boolean rotateFix, float rotation) {
        if (this.texture == null) {
            return;
        }

        byte rotated;
        if (rotation == 90.0F || rotation == 270.0F) {
            rotated = 1;
        } else {
            rotated = 0;
        }

        // Fits the texture to the paint aspect ratio
        if (rotateFix) {
            // Example with textureHeightRatio 16/9 and textureWidthRatio 1: ratio is 0.5625 and uv
            // becomes [0, -0.21875, 1, 0.5625].
            if (this.textureHeightRatio > this.textureWidthRatio && rotated == 0) {
                float ratio = this.textureWidthRatio / this.textureHeightRatio;
                float[] uv = ((ImageInfo) this.program).uv;
                uv[0] = 0.0F;
                uv[1] = (ratio - 1.0F) / 2.0F;
                uv[2] = 1.0F;
                uv[3] = ratio;
            } else {
                // Example with textureWidthRatio 2 and textureHeightRatio 1: ratio is 2 and uv
                // becomes [0.5, 0, 2, 1].
                float ratio = this.textureWidthRatio / this.textureHeightRatio;
                float[] uv = ((ImageInfo) this.program).uv;
                uv[0] = (ratio - 1.0F) / 2.0F;
                uv[1] = 0.0F;
                uv[2] = ratio;
                uv[3] = 1.0F;
            }
        } else {
            float[] uv = ((ImageInfo) this.program).uv;
            uv[0] = 0.0F;
            uv[1] = 0.0F;
            uv[2] = 1.0F;
            uv[3] = 1.0F;
        }
        // 180 inverts both flips, 90 only Y and 270 only X. px and py are parameters, so the flip
        // fields stay unchanged.
        if (rotation == 180.0F) {
            px = !px;
            py = !py;
        } else if (rotation == 90.0F) {
            py = !py;
        } else if (rotation == 270.0F) {
            px = !px;
        }

        float[] flags = ((ImageInfo) this.program).flags;
        float fx = px ? 1.0F : 0.0F;
        float fy = py ? 1.0F : 0.0F;
        // The shader receives the flags as 0 or 1 floats.
        float fRotated = rotated != 0 ? 1.0F : 0.0F;
        flags[0] = fx;
        flags[1] = fy;
        flags[2] = fRotated;
    }

    public final void onPaintTextureReady() {
        Analytics.log("onPaintTextureReady");
        Texture paint = this.slot.lastSprite.getTexture();
        // Both ratios must be set before updateTextureMapping reads them. A zero height yields
        // Infinity or NaN.
        this.textureHeightRatio = (float) paint.getWidth() / paint.getHeight();
        this.textureWidthRatio = (float) this.texture.getWidth() / this.texture.getHeight();
        this.updateTextureMapping(this.flipX, this.flipY, this.flipRotated, this.textureOffset);
        ((ImageInfo) this.program).source = this.texture;
    }

    public final void onTextureLoaded(String path, Bitmap bitmap) {
        Analytics.log("onTextureLoaded");
        // When there is no slot, the bitmap is dropped and no texture is created.
        if (this.slot == null) {
            return;
        }
        Analytics.log("ownerLayer not null");
        this.texture = new CountedTexture(new BitmapTexture(bitmap, false), path);
        this.onPaintTextureReady();
    }

}
