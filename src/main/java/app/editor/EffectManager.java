package app.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import app.filters.LuminosityFilter;
import app.filters.OverlayFilter;
import app.filters.SoftLightFilter;

import app.macros.AspectFitArtist;
import app.macros.BlankArtist;
import app.macros.BlurArtist;
import app.macros.BlurBrush;
import app.macros.ColorArtist;
import app.macros.DefaultTintScene;
import app.macros.FaceWarpEditor;
import app.macros.HslBrush;
import app.macros.ImageArtist;
import app.macros.ImageScene;
import app.macros.LayeredStickerArtist;
import app.macros.LoadImageScene;
import app.macros.MacrosArtist;
import app.macros.MarkerRenderer;
import app.macros.MaskedBlurScene;
import app.macros.NoOpBrush;
import app.macros.PaintArtist;
import app.macros.RotatableScene;
import app.macros.ScaleArtist;
import app.macros.ShapeBrush;
import app.macros.SizedBrushArtist;
import app.macros.StickerBrush;
import app.macros.TextureBrush;
import app.macros.UndoBrushScene;
import app.macros.ZoomScene;

import app.map.gesture.CanvasEnv;
import app.map.gesture.TaggedValue;

import com.google.mlkit.vision.face.FaceDetection;

import ru.obravo.editor.data.FaceNode;
import ru.obravo.editor.data.Node;

import app.render.ShaderProgram;

import app.shaders.ColorShader;
import app.shaders.Shader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import notifier.ChangeNotifier;

/**
 * Creates editor effects from numeric type codes and keeps the subscriptions to effect events.
 */
public final class EffectManager {

    public int effectType;


    public Node effectSource;

    public CanvasEnv editor;

    /**
     * Holds the two event subscriptions made in loadEffects.
     */
    public CompositeDisposable mainDisposables = new CompositeDisposable();
    /**
     * The loads of the current request (the face search); a new request drops them.
     */
    public CompositeDisposable loadDisposables = new CompositeDisposable();
    /**
     * Decremented by FinishRunnable; finishing happens once it reaches 0 or no load subscriptions
     * remain.
     */
    public int pendingCount;

    /**
     * Subscribes to effect events immediately on construction.
     */
    public EffectManager(CanvasEnv editor) {
        this.editor = editor;
        loadEffects();
    }

    /**
     * Maps a type code to its artist. Codes with no case, including 4, return null.
     */
    public static PaintArtist createEffect(int effectType, Node node) {
        switch (effectType) {
            case 1: return new PaintArtist<>(node);
            case 2: return new ZoomScene(node);
            case 3: return new RotatableScene(node);
            case 5: return new MacrosArtist(node);
            case 7: return new BlurBrush(new Shader("special\\masked_blur"), node);
            // Codes 7 and 8 use the same shader with different artists.
            case 8: return new MaskedBlurScene(new Shader("special\\masked_blur"), node);

            case 16: return new ImageScene(new Shader("special\\pallete"), node, new SoftLightFilter());
            case 29: return new LayeredStickerArtist(new ColorShader("special\\red_eye"), node);
            case 28: return new ShapeBrush(new ColorShader("special\\red_eye"), node);
            case 27: return new BlurArtist(new Shader("special\\eye_massacre"), node);
            case 26: return new BlurArtist(new Shader("special\\eye_contrast"), node);
            case 25: return new ImageScene(new Shader("special\\eye_color"), node, new LuminosityFilter());
            case 24: return new ImageScene(new Shader("special\\pallete"), node, new OverlayFilter());
            case 18: return new ImageArtist<>(new ColorShader("special\\coloredBrush"), node);
            case 19: return new ImageScene(new Shader("special\\lips"), node, new LuminosityFilter());
            // A black, fully opaque brush, sized at one fourteenth of ChangeNotifier.baseSize.
            case 20: {
                ColorShader script = new ColorShader("special\\coloredBrush");
                Color color = script.color;
                color.r = 0.0F;
                color.g = 0.0F;
                color.b = 0.0F;
                color.a = 1.0F;
                color.clamp();

                return new SizedBrushArtist(script, node, ChangeNotifier.baseSize / 14.0F);
            }
            case 21: return new ImageArtist<>(new ColorShader("special\\white_teeth"), node);
            case 22: return new ImageArtist<>(new ColorShader("special\\monochrome"), node);
            case 23: return new ImageArtist<>(new ColorShader("special\\monochrome"), node);

            case 33: return new UndoBrushScene(node);
            case 32: return new ScaleArtist(node);
            // The path is moved out of the node: after this, node.imagePath is null, so a second
            // call with the same node gets a null path.
            case 31: {
                String path = node.imagePath;
                node.imagePath = null;
                return new TextureBrush(path, node);
            }
            case 35: return new DefaultTintScene<>(node);
            case 34: return new ColorArtist(node);
            // Here node.imagePath names the shader.
            case 36: return new LoadImageScene(new ColorShader(node.imagePath), node);
            case 37: return new FaceWarpEditor(node);
            case 41: return new HslBrush(node);
            case 47: return new NoOpBrush(node);
            case 51: return new AspectFitArtist(new ShaderProgram(), node);
            case 77: return new BlankArtist();
        }

        return null;
    }

    public void applyEffect(int effectType, Node node) {
        PaintArtist scene;
        // Code 4 has no artist. The node is attached to the shared sticker scene, placed in layer
        // 2.
        if (effectType == 4) {
            CanvasEnv editor = this.editor;
            StickerBrush stickerScene = editor.pageView;
            editor.setLayerContent(stickerScene, 2);
            stickerScene.setEffect(node);
            scene = null;
        } else if(effectType == 47) {
            MarkerRenderer eraseScene = this.editor.layers[0].effect;
            if(eraseScene instanceof NoOpBrush) {
                ((NoOpBrush) eraseScene).applyNode(node);
            }
            else {
                PaintArtist eraseEffect = createEffect(effectType, node);
                this.editor.setLayerContent(eraseEffect, 0);
            }
            return;
        }
        else scene = createEffect(effectType, node);

        // Unknown codes leave every layer unchanged.
        if(scene == null) return;


        // All other effects replace layer 1.
        this.editor.setLayerContent(scene, 1);
    }

    /**
     * A tool's request (old onArtistReq): the previous request's loads (a face search) are
     * dropped, and the artist is made and put on its layer on the GL thread; the progress shows
     * meanwhile. Once the artist is on its layer the tool's panel opens (its node, index 6),
     * except for the tools whose artists open their own panel (stickers, effects, HSL filters) or none
     * (autofix, the HSL eraser); a code with no artist turns the progress off (index 4).
     */
    public void requestEffect(int effectType, Node node) {
        this.loadDisposables.clear();
        this.effectType = effectType;
        this.effectSource = node;
        boolean noPanel = effectType == 77 || effectType == 47;
        if (!noPanel) ChangeNotifier.toolResults.post(new TaggedValue<>(effectType, 1));
        Gdx.app.postRunnable(() -> {
            applyEffect(effectType, node);
            if (noPanel || effectType == 4 || effectType == 5 || effectType == 41) return;
            PaintArtist artist = this.editor.layers[1].effect;
            if (artist != null && artist.node == node) {
                ChangeNotifier.toolResults.post(new TaggedValue<>(effectType, 6, node));
            } else {
                ChangeNotifier.toolResults.post(new TaggedValue<>(effectType, 4));
            }
        });
    }

    /**
     * The face tool's request: the faces are found on the picture (off the main thread, as ML
     * Kit does), and FaceListConsumer puts the warp on the picture with
     * them; the progress shows meanwhile.
     */
    public void detectFaces(int effectType, FaceNode node) {
        this.loadDisposables.clear();
        this.effectType = effectType;
        this.effectSource = node;
        ChangeNotifier.toolResults.post(new TaggedValue<>(effectType, 1));
        float width = this.editor.unitRect.width, height = this.editor.unitRect.height;
        this.loadDisposables.add(Single.fromCallable(() -> FaceDetection.getClient().process(width, height))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FaceListConsumer(this, node),
                        error -> ChangeNotifier.toolResults.post(new TaggedValue<>(effectType, 4))));
    }

    /**
     * Listens on the main thread for the tools opened (ToolEvent kind 0): the face tool's node
     * has its faces found first, every other node has its artist made.
     */
    public final void loadEffects() {
        this.mainDisposables.addAll(
                ChangeNotifier.effectEvents.filter(event -> event.kind == 0 && !(event.state instanceof FaceNode))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> requestEffect(event.historyId, event.state)),
                ChangeNotifier.effectEvents.filter(event -> event.kind == 0 && event.state instanceof FaceNode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> detectFaces(event.historyId, (FaceNode) event.state)));
    }

}
