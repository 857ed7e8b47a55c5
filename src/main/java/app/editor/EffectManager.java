package app.editor;

import app.android.MainSchedulers;

import app.backstack.BackstackCallback;

import app.callbacks.EventMatcher;
import app.callbacks.EventSelector;

import app.disposables.Disposable;
import app.disposables.DisposableBag;

import app.filters.LuminosityFilter;
import app.filters.OverlayFilter;
import app.filters.SoftLightFilter;

import gl.Color2;

import app.handlers.ManagerHandler;

import app.internal.Functions;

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
import app.macros.StickerScene;
import app.macros.TextureBrush;
import app.macros.UndoBrushScene;
import app.macros.ZoomScene;

import app.map.gesture.CanvasEnv;

import app.model.Node;

import app.observers.CallbackObserver;

import app.operators.TransformOperator;

import app.reactive.Flowable;

import app.render.ShaderProgram;

import app.shaders.ColorShader;
import app.shaders.Shader;

import app.state.ChangeNotifier;

import app.subjects.Subject;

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
    public DisposableBag mainDisposables = new DisposableBag();
    /**
     * Cleared by FinishRunnable when loading finishes.
     */
    public DisposableBag loadDisposables = new DisposableBag();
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
                Color2 color = script.color;
                color.red = 0.0F;
                color.green = 0.0F;
                color.blue = 0.0F;
                color.alpha = 1.0F;
                color.clamp();

                return new SizedBrushArtist(script, node, ChangeNotifier.baseSize / 14.0F);
            }
            case 21: return new ImageArtist<>(new ColorShader("special\\white_teeth"), node);
            case 22: return new ImageArtist<>(new ColorShader("special\\monochrome"), node);
            case 23: return new ImageArtist<>(new ColorShader("special\\monochrome"), node);

            case 33: return new UndoBrushScene(node);
            case 32: return new ScaleArtist(node);
            // The path is moved out of the node: after this, node.resource is null, so a second
            // call with the same node gets a null path.
            case 31: {
                String path = node.resource;
                node.resource = null;
                return new TextureBrush(path, node);
            }
            case 35: return new DefaultTintScene<>(node);
            case 34: return new ColorArtist(node);
            // Here node.resource names the shader.
            case 36: return new LoadImageScene(new ColorShader(node.resource), node);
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
            StickerScene stickerScene = editor.stickerScene;
            editor.setLayerContent(stickerScene, 2);
            stickerScene.attachNode(node);
            scene = null;
        } else if(effectType == 47) {
            MarkerRenderer eraseScene = this.editor.layers[0].content;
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

    public final void loadEffects() {
        DisposableBag disposables = this.mainDisposables;
        Disposable[] subscriptions = new Disposable[2];

        // Both subscriptions listen to the same subject, each through its own filter. Both are
        // observed on the main thread.
        Subject events = ChangeNotifier.effectEvents;
        EventSelector selector = new EventSelector(13);
        Flowable selectedEvents = new TransformOperator<>(events, selector).observeOn(MainSchedulers.mainThread());
        BackstackCallback callback = new BackstackCallback(1, this);
        Functions.ErrorConsumer onError = Functions.ON_ERROR;
        Functions.EmptyAction onComplete = Functions.EMPTY_ACTION;
        CallbackObserver observer = new CallbackObserver<>(callback, onError, onComplete);
        selectedEvents.subscribe(observer);
        // The observer doubles as the subscription handle.
        subscriptions[0] = observer;

        Subject otherEvents = ChangeNotifier.effectEvents;
        EventMatcher matcher = new EventMatcher(7);
        Flowable matchedEvents = new TransformOperator<>(otherEvents, matcher).observeOn(MainSchedulers.mainThread());
        ManagerHandler handler = new ManagerHandler(1, this);
        CallbackObserver otherObserver = new CallbackObserver<>(handler, onError, onComplete);
        matchedEvents.subscribe(otherObserver);
        subscriptions[1] = otherObserver;

        // The two handles are added to the bag together, after both subscriptions are made.
        disposables.addAll(subscriptions);
    }

}
