/*
 * Keeps the layer's sticker sprites in step with a list of SpriteHolder descriptions, and can
 * reload every sticker texture. plantStickers reuses a sprite whose url matches the holder at the
 * same index, marks every other index in removeList and queues the replacements in addList.
 * reqursivellyAdd then adds the queued holders one by one, either at once from a texture found by
 * seekForTexture or after an asynchronous load handled on the render thread. onPlantDone deletes
 * the marked sprites, resets the shared lists and addPos, and turns screen drawing back on.
 * reloadAllTextures disposes all children and loads each distinct url once.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;
import com.miderel.base.L;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.data.SpriteHolder;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.iStateDependable;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;
import ru.obravo.utills.NCTLoader;

public class SpriteArtistCC extends SpriteArtist implements iStateDependable
{
    /**
     * Subscription to MERGE actions; connect creates it and dispose releases it.
     */
    protected Disposable merge;

    /**
     * Keys are child indices as they stood when plantStickers ran. plantStickers fills this map
     * and onPlantDone empties it.
     */
    HashMap<Integer, Spr> removeList = new HashMap<>();
    /**
     * Holders still to be created, consumed in order; addPos is the index of the next one.
     */
    ArrayList<SpriteHolder> addList = new ArrayList<>();
    private int addPos;
    /**
     * Loader subscriptions made by reloadAllTextures. They are cleared when a reload starts again
     * or the artist stops.
     */
    CompositeDisposable cl_disposables = new CompositeDisposable();

    public SpriteArtistCC(Drawer drawer, SLBox box)
    {
        super(drawer, box);
    }

    public void plantStickers(ArrayList<SpriteHolder> data)
    {
        // Ends any earlier run first, so its lists or a pending load don't mix with this one.
        onPlantDone();
        ownerLayer.canvas.no_screen_drawing = true;
        // pre-delete
        for (int i = 0; i < ownerLayer.childs.size(); i++)
        {
            Spr spr = (Spr) ownerLayer.childs.get(i);
            if (i < data.size() && spr.getUrl().equals(data.get(i).url)) // если стикер на том же месте тот же
            {
                applyTransform(spr, data.get(i)); // обновляем его координаты
            }
            else
            {
                // Example: children with urls a, b, c and data a, x keep a and mark indices 1 and
                // 2.
                removeList.put(i, spr); // против правил, удалить
            }
        }
        // pre-add
        for (int i = 0; i < data.size(); i++)
        {
            // An index gets a new sprite when it has no child or its child was marked; in the
            // example only x, at index 1, is queued.
            if (i >= ownerLayer.childs.size() || removeList.containsKey(i))
                addList.add(data.get(i));
        }

        if (addList.size() != 0)
        {
            // addPos is 0 here because onPlantDone reset it.
            reqursivellyAdd(addList.get(addPos));
        }
        else
        {
            onPlantDone();
        }
    }

    private void onPlantDone()
    {
        ArrayList<Integer> ids = new ArrayList<>(removeList.keySet());
        Collections.sort(ids, Collections.reverseOrder()); // remove from the end so earlier indices stay valid
        for (Integer id : ids)
        {
            // remove(int) returns the removed child, which is then disposed.
            ownerLayer.childs.remove(id.intValue()).dispose();
        }
        addList.clear();
        addPos = 0;
        removeList.clear();

        // Cancels a load still in flight, so its callback can't add a sprite after the lists were
        // reset.
        if (one != null)
            one.dispose();
        one = null;


        ownerLayer.canvas.no_screen_drawing = false;
    }


    /**
     * Adds the holder at addPos and moves on to the next one. While seekForTexture finds textures
     * the recursion stays synchronous and can be as deep as the queue; only a load turns the chain
     * into callbacks.
     */
    private void reqursivellyAdd(SpriteHolder sh)
    {
        MBTexture tx_p = seekForTexture(sh.url);

        if (tx_p != null)
        {
            // The found texture gets one more owner for the new sprite.
            tx_p.registerOwner();
            Spr spr = addSticker(tx_p, sh.url, new Color(), false);
            applyTransform(spr, sh);
            addPos++;
            if (addPos < addList.size()) // не все, добавляем еще
            {
                reqursivellyAdd(addList.get(addPos));
            }
            else // все готово
                onPlantDone();
        }
        else
        {
            // Only one load is kept pending at a time.
            if (one != null)
                one.dispose();

            // The loader is given the number of stickers still to add, e.g. 5 queued with 2 done
            // gives 3. A failed load ends the chain through onPlantDone.
            one = GlTalkyActivity.textureLoader.getTexture(sh.url, NCTLoader.LoadDataType.Sticker, addList.size() - addPos, true)
                    .subscribe(loaded_bmp -> Gdx.app.postRunnable(() -> {
                        // Runs on the render thread through postRunnable, where the texture is
                        // built from the bitmap.
                        MBTexture m_tx = new MBTexture(new BitmapTextureData(loaded_bmp, false, false), sh.url);
                        Spr spr = addSticker(m_tx, sh.url, new Color(), false);
                        applyTransform(spr, sh);

                        addPos++;
                        if (addPos < addList.size()) // не все, добавляем еще
                            reqursivellyAdd(addList.get(addPos));
                        else
                            onPlantDone(); // конец
                    }), throwable -> Gdx.app.postRunnable(this::onPlantDone));
        }
    }


    public void reloadAllTextures()
    {
        // Distinct urls in order of first appearance, found by a linear scan.
        ArrayList<String> encounteredUrls = new ArrayList<>();
        cl_disposables.clear();
        onPlantDone(); // убиваем процесс идущей сейчас расстановки стикеров
        for (ICanvasDrawable drawer : ownerLayer.childs)
        {
            boolean encountered = false;
            for (String url : encounteredUrls)
            {
                encountered = url.equals(drawer.getUrl());
                if (encountered) break;
            }
            if (!encountered)
                encounteredUrls.add(drawer.getUrl());
            // Every child is disposed, duplicates included; only the url list skips repeats.
            drawer.dispose();
        }
        // process new list
        final int amountOfEncounteredouts = encounteredUrls.size();
        for (String url : encounteredUrls)
        {
            cl_disposables.add(
                    GlTalkyActivity.textureLoader.getTexture(url, NCTLoader.LoadDataType.Sticker, amountOfEncounteredouts, true)
                            .subscribe(loaded_bmp -> Gdx.app.postRunnable(() -> {
                                MBTexture m_tx = new MBTexture(new BitmapTextureData(loaded_bmp, false, false), url);
                                assignTexures(m_tx, url);
                            }), throwable -> {
                            })
            );
        }
    }

    /**
     * Gives the loaded texture to every child with this url and registers one owner per match; the
     * closing dispose call runs even when no child matched.
     */
    private void assignTexures(MBTexture m_tx, String url)
    {
        for (ICanvasDrawable drawer : ownerLayer.childs)
            if (drawer.getUrl().equals(url))
            {
                drawer.dispose();
                drawer.setTexture(m_tx);
                m_tx.registerOwner();
            }
        m_tx.dispose();
    }

    @Override
    public void onRestart()
    {
        // Turns drawing back on in case plantStickers left it off.
        ownerLayer.canvas.no_screen_drawing = false;
    }

    @Override
    public void onStop()
    {
        // Cancels the reload and sticker loads without calling onPlantDone, so the lists keep
        // their contents.
        cl_disposables.clear();
        if (one != null)
            one.dispose();
    }

    @Override
    protected void connect()
    {
        super.connect();
        // Each MERGE action completes the canvas on the render thread.
        merge = GlTalkyActivity.actions
                .filter(a -> a.a == Actions.Type.MERGE)
                .subscribe(stickerActions -> Gdx.app.postRunnable(
                        () -> ownerLayer.canvas.completeCanvas(null)
                ));
    }

    @Override
    public void dispose()
    {
        if (merge != null)
            merge.dispose();
        merge = null;

        cl_disposables.dispose();
        super.dispose();
    }

    /**
     * Copies the color, position, horizontal flip, scale and rotation from the holder. The color
     * is an RGBA8888 int unpacked into a fresh Color. Scale and rotation are written only when
     * they differ from the sprite's current values.
     */
    private void applyTransform(Spr _spr_p, SpriteHolder _d_p)
    {
        Color tColor = new Color();
        Color.rgba8888ToColor(tColor, _d_p.color);
        _spr_p.setColor(tColor);
        L.e("Color: " + _spr_p.getColor().a);
        _spr_p.setPosition(_d_p.x, _d_p.y);
        _spr_p.setFlip(_d_p.isTextFlipped, false);
        if (_d_p.scale != _spr_p.getScaleX()) _spr_p.setScale(_d_p.scale);
        if (_d_p.rotation != _spr_p.getRotation()) _spr_p.setRotation(_d_p.rotation);
    }

    @Override
    public void onStopMoving()
    {
        overlayController.onStopMoving();
    }

    @Override
    public void onStopTransforming()
    {
        overlayController.onStopTransforming();
    }
}
