/*
 * Brush artist that paints with a loaded texture through TextureBrushDrawer, fitting it to the
 * layer with mirroring, quarter-turn rotation and optional aspect cropping, and choosing blend
 * shaders. setup starts an asynchronous load from the box's first required texture or the group's
 * file. The result, or "empty.png" if the load fails, is handled on the render thread: aspect
 * ratios are stored, the transform is applied and the texture is handed to the drawer. TRANSFORM
 * and SHADER actions arrive through connect, and onUpdateStateGl toggles the state and reapplies
 * the transform or rebuilds the shader.
 */
package ru.obravo.editor.core.tools.artists;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;
import com.miderel.base.L;

import io.reactivex.disposables.Disposable;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.tools.drawers.TextureBrushDrawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.utills.NCTLoader;

public class TextureBrush extends BrushArtist<TextureBrushDrawer>
{
    protected Disposable one;
    private MBTexture paintTexture;
    private float dimOrig;
    private float dimTex;
    private boolean mirrorX = true;
    private boolean mirrorY = true;
    private boolean crop = true;
    private float angle = 0;

    public TextureBrush(String _tex_path, SLBox _box_p)
    {
        super(new TextureBrushDrawer(_tex_path), _box_p);
    }

    @Override
    protected void setup(SLBox _box)
    {
        // A null box does nothing, not even super.setup.
        if (_box == null) return;

        super.setup(_box);
        if (_box.requiredTextures != null)
        {
            // Only the first required texture is used.
            final String url = _box.requiredTextures.get(0);
            L.e("TextureBrush getTexture silent");
            one = GlTalkyActivity.textureLoader
                    .getTexture(url, NCTLoader.LoadDataType.Texture, 1, true)
                    .subscribe(loaded_bmp -> onTextureLoaded(loaded_bmp, url), this :: onTextureFailed);
        }
        else
        {
            // Without requiredTextures the box is cast to SLBoxGroup, and the cast fails for any
            // other type.
            SLBoxGroup _group = (SLBoxGroup) _box;
            if (_group.file != null)
            {
                one = GlTalkyActivity.textureLoader
                        .getTexture(_group.file, NCTLoader.LoadDataType.Texture, 1)
                        .subscribe(loaded_bmp -> onTextureLoaded(loaded_bmp, ""), this :: onTextureFailed);
            }
        }
     }

    private void onTextureLoaded(Bitmap _bitmap, String url)
    {
        Gdx.app.postRunnable(() -> {
            if (ownerLayer == null) return; // уже удалился с кем-то
            paintTexture = new MBTexture(new BitmapTextureData(_bitmap, false, false),url);
            onPaintTextureReady();
        });
    }

    private void onTextureFailed(Throwable _throwable)
    {
        Gdx.app.postRunnable(() -> {
            if (ownerLayer == null) return; // уже удалился с кем-то
            // The fallback still gives the drawer a texture and runs the same setup as a real
            // load.
            paintTexture = new MBTexture("empty.png");
            onPaintTextureReady();
        });
    }

    private void onPaintTextureReady()
    {
        L.e("onPaintTextureReady");
        Texture originalTexture = ownerLayer._layerTarget.getTexture();

        // Width over height; for example a 1920x1080 layer gives 1.78 and a 1000x1000 texture
        // gives 1.0.
        dimOrig = (float) originalTexture.getWidth() / originalTexture.getHeight();
        dimTex = (float) paintTexture.getWidth() / paintTexture.getHeight();
        applyTransform(mirrorX, mirrorY, crop, angle); // set initial coordinates
        drawer.overlayTexure_ptr = paintTexture;
    }


    @Override
    public com.badlogic.gdx.utils.Disposable onDetachLayer()
    {

        if(one != null)
            one.dispose();
        one = null;
        // Releases the camera freeze before the layer is detached.
        ownerLayer.canvas.freezeCam = false;
        return super.onDetachLayer();
    }


    @Override
    public void dispose()
    {
        if(one != null)
            one.dispose();
        if(paintTexture != null)
            paintTexture.dispose();
        super.dispose();
    }
    @Override
    protected void connect()
    {
        super.connect();
        // Both streams lead to onAction and are kept in the inherited disposables.
        disposables.addAll(
                GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.TRANSFORM)
                        .subscribe(this :: onAction),
                GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.SHADER)
                        .subscribe(this :: onAction)
        );
    }

    @Override
    public void onUpdateStateGl(int _a, float _amount, int _newState)
    {
        if (_a == Actions.Type.TRANSFORM.ordinal())
        {
            // 301 toggles mirrorX, 302 toggles mirrorY, 202 toggles crop and 303 adds _amount to
            // angle. The angle is wrapped into 0..360, and applyTransform reacts only to exactly 90, 180
            // and 270.
            if (_newState == 301)
                mirrorX = !mirrorX;
            else if (_newState == 302)
                mirrorY = !mirrorY;
            else if (_newState == 303)
                angle = ((angle + _amount) % 360 + 360) % 360;
            else if (_newState == 202)
                crop = !crop;

            // Runs after every TRANSFORM state, including ones that changed nothing.
            applyTransform(mirrorX, mirrorY, crop, angle);
        }
        else if (_a == Actions.Type.SHADER.ordinal())
        {
            String shader;
            // Maps states 0 to 9 to shader names. Any other state keeps the current shader and
            // returns.
            switch (_newState)
            {
                case 0:
                    shader = "textures\\" + "normal";
                    break;
                case 1:
                    shader = "textures\\" + "add";
                    break;
                case 2:
                    shader = "textures\\" + "darken";
                    break;
                case 3:
                    shader = "textures\\" + "difference";
                    break;
                case 4:
                    shader = "textures\\" + "hardlight";
                    break;
                case 5:
                    shader = "textures\\" + "lighten";
                    break;
                case 6:
                    shader = "textures\\" + "multiply";
                    break;
                case 7:
                    shader = "textures\\" + "overlay";
                    break;
                case 8:
                    shader = "textures\\" + "screen";
                    break;
                case 9:
                    shader = "textures\\" + "subtract";
                    break;
                default:
                    L.e("SHADER not found #" + _newState + "\tkeeping old instead: " + drawer.fragSh_name);
                    return;
            }
            // The comparison ignores case, so the current shader isn't rebuilt.
            if (drawer.fragSh_name.equalsIgnoreCase(shader)) return; // если выбрали этот же шейдер
            drawer.rebuild(shader);
            L.i("SHADER: " + shader);
        }
        else super.onUpdateStateGl(_a, _amount, _newState);
    }

    /**
     * The parameters shadow the fields, so the flips applied for angles below don't change the
     * stored mirror state. Nothing is done until the paint texture exists.
     */
    private void applyTransform(boolean mirrorX, boolean mirrorY, boolean crop, float angle)
    {
        if (paintTexture == null) return;

        final boolean rotated = angle == 90 || angle == 270;

        if (crop)
        {
            // Example, unrotated: dimOrig 1.78 and dimTex 1.0 give scale 0.5625 and
            // setTransform(0, -0.219, 1, 0.5625). In the other branch, dimOrig 1.0 and dimTex 1.78
            // give setTransform(0.39, 0, 1.78, 1).
            if (dimOrig > dimTex && !rotated)
            {
                float scale = dimTex / dimOrig;
                drawer.setTransform(0, (scale - 1f) / 2, 1f, scale);
            }
            else
            {
                float scale = dimTex / dimOrig;
                drawer.setTransform((scale - 1f) / 2, 0, scale, 1f);
            }
        }
        else // !crop
        {
            drawer.setTransform(0, 0, 1f, 1f);
        }

        // 180 flips both axes, 90 flips Y and 270 flips X. Any other angle leaves the mirrors as
        // they are.
        if (angle == 180) // нужно флипнуть
        {
            mirrorX = !mirrorX;
            mirrorY = !mirrorY;
        }
        else if (angle == 90)
        {
            mirrorY = !mirrorY;
        }
        else if (angle == 270)
        {
            mirrorX = !mirrorX;
        }

        // Each flag is passed to the drawer as 1 or 0.
        drawer.switchAxis(mirrorX ? 1.0f : 0.0f,
                mirrorY ? 1.0f : 0.0f,
                rotated ? 1.0f : 0.0f);
    }
}
