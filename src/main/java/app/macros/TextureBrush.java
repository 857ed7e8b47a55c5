/*
 * Overlays a loaded picture on a layer through an image shader with a chosen blend mode. onStart
 * starts loading the node's picture. onTextureLoaded then builds the texture on the GL thread, and
 * onPaintTextureReady measures both aspect ratios, fills the shader's uv and flag arrays and sets
 * the picture as the shader overlay. Turn and flip actions (kind 13) change the flip and rotation
 * state and recompute the mapping. Blend actions (kind 17) swap the shader sources, and the event
 * subscription passes both event types to onEvent.
 */
package app.macros;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;
import com.badlogic.gdx.utils.Disposable;

import java.io.File;
import java.util.ArrayList;

import analytics.Analytics;
import app.shaders.ImageInfo;
import notifier.ChangeNotifier;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;
import ru.obravo.editor.data.ParentNode;

public final class TextureBrush extends ImageArtist<ImageInfo> {
    public MBTexture texture;
    public io.reactivex.rxjava3.disposables.Disposable loading;
    /**
     * Aspect ratio (width / height) of the loaded texture, set in onPaintTextureReady.
     */
    public float textureWidthRatio;
    /**
     * Aspect ratio (width / height) of the slot's last sprite texture, set in onPaintTextureReady.
     */
    public float textureHeightRatio;
    /**
     * Flip and fit states, toggled by action kind 13 and passed to updateTextureMapping.
     */
    public boolean flipX = true;
    public boolean flipY = true;
    public boolean flipRotated = true;
    /**
     * Used as the rotation in degrees, kept within 0 to 270 so that it matches the rotation cases.
     */
    public float textureOffset = 0.0F;

    public TextureBrush(String name, Node layer) {
        super(new ImageInfo(name), layer);
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        // The turns and flips (14) and the blend mode (18).
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class)
                .filter(event -> event.type == 14 || event.type == 18).subscribe(this::onEvent));
    }

    @Override
    public final void onAction(float action, int kind, int code) {
        if (kind == 13) {
            if (code == 301) {
                this.flipX = !this.flipX;
            } else if (code == 302) {
                this.flipY = !this.flipY;
            } else if (code == 303) {
                // Turns by action degrees and wraps the result into 0 to 359. The extra + 360
                // handles negative remainders: 0 + (-90) gives -90 % 360 = -90, which then becomes
                // 270.
                this.textureOffset = ((this.textureOffset + action) % 360 + 360) % 360;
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
                    Analytics.log("SHADER not found #" + code + "\tkeeping old instead: " + this.shader.name);
                    return;
            }

            // Choosing the active mode again does nothing, so the program is not rebuilt.
            boolean sameShader = this.shader.name.equalsIgnoreCase(shaderName);
            if (sameShader) {
                return;
            }

            ImageInfo info = this.shader;
            if (info.shader != null) {
                // The old compiled program is disposed before the new sources are loaded and
                // compiled with the same vertex source.
                info.shader.dispose();
            }

            info.name = shaderName;
            info.loadSources(shaderName, info.vertexName);
            info.compile();
            Analytics.log("SHADER: " + shaderName);
        } else {
            super.onAction(action, kind, code);
        }

    }

    /** Loads the node's texture (its first picture, or the file a gallery pick gave). */
    public final void bind(Node layer) {
        // A null layer is ignored.
        if (layer == null) {
            return;
        }
        ArrayList<String> paths = layer.paths;
        if (paths != null && !paths.isEmpty()) {
            // Only the first path is used.
            String path = paths.get(0);
            Analytics.log("TextureBrush getTexture silent: " + path);
            // A failed load still calls onTextureLoaded, with a null bitmap.
            this.loading = StickerArtist.loadSticker(path).subscribe(bitmap -> onTextureLoaded(path, bitmap),
                    error -> onTextureLoaded(path, null));
        } else {
            // Without pictures, the layer must be a ParentNode; otherwise the cast throws.
            File f = ((ParentNode) layer).file;
            if (f != null) {
                // A texture built from a picked file gets an empty path.
                this.loading = StickerArtist.loadSticker(f.getPath()).subscribe(bitmap -> onTextureLoaded("", bitmap),
                        error -> onTextureLoaded("", null));
            } else {
                // With neither source, texture stays null, so updateTextureMapping returns early
                // and no overlay is set.
                Analytics.log("Error texture brush setup: 117");
            }
        }

    }

    /** The texture is loaded once the artist is on its layer. */
    @Override
    public final void onStart() {
        super.onStart();
        // Without a slot nothing is loaded, because onTextureLoaded would drop the result anyway.
        if (this.slot != null) bind(this.node);
    }

    @Override
    public final Disposable onExit() {
        // Cancels an unfinished load when the artist exits.
        if (this.loading != null) this.loading.dispose();
        this.loading = null;
        return super.onExit();
    }

    @Override
    public final PaintArtist reset() {

        // The canvas's view is freed (the camera follows the gestures again) before the base
        // reset.
        this.slot.canvas.dirty = false;
        super.reset();
        return this;
    }

    @Override
    public final void dispose() {

        // The texture may be null if no load finished.
        if (this.texture != null) {
            this.texture.dispose();
        }

        super.dispose();
    }

    public final void updateTextureMapping(boolean px, boolean py, boolean rotateFix, float rotation) {
        if (this.texture == null) {
            return;
        }

        byte rotated;
        // Only exact matches count: 90 and 270 mark the picture as turned a quarter, which also
        // picks the fit branch below and sets flags[2].
        if (rotation == 90.0F || rotation == 270.0F) {
            rotated = 1;
        } else {
            rotated = 0;
        }

        // Fits the texture to the paint aspect ratio
        if (rotateFix) {
            // Let r = texture aspect / paint aspect. A square texture on a 2:1 paint gives r =
            // 0.5, so uv = 0, -0.25, 1, 0.5.
            if (this.textureHeightRatio > this.textureWidthRatio && rotated == 0) {
                float ratio = this.textureWidthRatio / this.textureHeightRatio;
                float[] uv = this.shader.uv;
                uv[0] = 0.0F;
                uv[1] = (ratio - 1.0F) / 2.0F;
                uv[2] = 1.0F;
                uv[3] = ratio;
            } else {
                // Otherwise the fit is along x: a 2:1 texture on square paint gives r = 2, so uv =
                // 0.5, 0, 2, 1. A quarter turn always lands in this branch.
                float ratio = this.textureWidthRatio / this.textureHeightRatio;
                float[] uv = this.shader.uv;
                uv[0] = (ratio - 1.0F) / 2.0F;
                uv[1] = 0.0F;
                uv[2] = ratio;
                uv[3] = 1.0F;
            }
        } else {
            // Without the fit, uv covers the unit square.
            float[] uv = this.shader.uv;
            uv[0] = 0.0F;
            uv[1] = 0.0F;
            uv[2] = 1.0F;
            uv[3] = 1.0F;
        }
        // A half turn inverts both flips, a 90° turn inverts only y and a 270° turn inverts only
        // x, before they reach the shader.
        if (rotation == 180.0F) {
            px = !px;
            py = !py;
        } else if (rotation == 90.0F) {
            py = !py;
        } else if (rotation == 270.0F) {
            px = !px;
        }

        float[] flags = this.shader.flags;
        float fx = px ? 1.0F : 0.0F;
        float fy = py ? 1.0F : 0.0F;
        float fRotated = rotated != 0 ? 1.0F : 0.0F;
        // The shader reads the flags as floats, 1 for set and 0 for clear; index 2 marks a quarter
        // turn.
        flags[0] = fx;
        flags[1] = fy;
        flags[2] = fRotated;
    }

    public final void onPaintTextureReady() {
        Analytics.log("onPaintTextureReady");
        Texture paint = this.slot.lastSprite.getTexture();
        // Needs both the slot's last sprite and the loaded texture. Each ratio is width / height,
        // so a 1920 by 1080 paint gives about 1.78.
        this.textureHeightRatio = (float) paint.getWidth() / paint.getHeight();
        this.textureWidthRatio = (float) this.texture.getWidth() / this.texture.getHeight();
        this.updateTextureMapping(this.flipX, this.flipY, this.flipRotated, this.textureOffset);
        // The overlay is set after the mapping, so the shader gets the texture with uv and flags
        // already fitted.
        this.shader.overlay = this.texture;
    }

    /** On the GL thread; a failed load (null) still leaves a texture to draw with. */
    public final void onTextureLoaded(String path, Bitmap bitmap) {
        Gdx.app.postRunnable(() -> {
            Analytics.log("onTextureLoaded");
            // A null slot means the artist left its layer before the load finished, so the result
            // is dropped.
            if (this.slot == null) {
                return;
            }
            this.texture = bitmap != null ? new MBTexture(new BitmapTextureData(bitmap, false, false), path)
                    : new MBTexture("empty.png");
            this.onPaintTextureReady();
        });
    }

}
