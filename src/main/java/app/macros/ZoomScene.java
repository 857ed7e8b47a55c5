package app.macros;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import app.crop.AspectCropBox;
import app.map.gesture.CanvasRenderer;
import app.render.ShaderProgram;
import notifier.ChangeNotifier;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

public final class ZoomScene extends PaintArtist<ShaderProgram, AspectCropBox> implements OverlayHost {

    public ZoomScene(Node root) {
        super(null, root);
        // The overlay is created here, because onStart and onAction use it.
        overlay = new AspectCropBox(this, CanvasRenderer.pointSize);
    }

    @Override
    public final void onStart() {
        super.onStart();

        CanvasRenderer view = slot.canvas;
        view.dirty = true;
        view.resetView();
        // Starts at 1.1 times the fitted zoom.
        view.zoomTo(view.uiCamera.zoom * 1.1f, 0f);
        // Applies the free ratio 1.01 through option 201, which also sets overlay.lockAspect.
        onAction(1.01f, 7, 201);
    }

    @Override
    public final void buildPipeline() {
       super.buildPipeline();
        // The ratio presets (MODE, type 8) reach onAction.
        disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 8)
                .subscribe(this::onEvent));
    }

    @Override
    public final void attachDrawer() {
        RasterizationOp request = new RasterizationOp(slot.slotIndex, 1);
        request.sectorSweep = new Eye.Params(new Rectangle(overlay.cropArea.getBoundingRectangle()));
        slot.canvas.setView(request);
    }

    @Override
    public final void stop(){
        slot.canvas.resetView();
        super.stop();
    }


    @Override
    public final Disposable onExit() {
        // Resets the flag that onStart set on the view.
        slot.canvas.dirty = false;
        super.onExit();
        return this;
    }


    @Override
    public final void onAction(float value, int action, int options) {
        switch (action){
            case 7:{
                // Option 201 takes the ratio from value and sets lockAspect (free). Option 202
                // takes it from the image bounds, so 400 by 300 gives 1.333. Other options take
                // value with lockAspect cleared.
                switch (options){
                    case 201: {
                        overlay.setAspectRatio(value);
                        overlay.lockAspect = true;
                        break;
                    }
                    case 202: {
                        // use the aspect ratio of the image bounds
                        Rectangle bounds = slot.lastSprite.getBoundingRectangle();
                        overlay.setAspectRatio(bounds.width/bounds.height);
                        overlay.lockAspect = false;
                        break;
                    }
                    default: {
                        overlay.setAspectRatio(value);
                        overlay.lockAspect = false;
                        break;
                    }
                }
                break;
            }
        }
    }


}
