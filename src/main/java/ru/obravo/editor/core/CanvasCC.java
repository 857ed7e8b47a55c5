/*
 * Canvas variant that, after each completeCanvas, publishes an Event.COMPLETE with id 12838220 on
 * GlTalkyActivity.notifyStream.
 */
package ru.obravo.editor.core;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.other.RasterizationOp;

public class CanvasCC extends CanvasEnv {

    public CanvasCC(float dp) {
        super(dp);
    }

    @Override
    public void completeCanvas(RasterizationOp op) {
        super.completeCanvas(op);
        GlTalkyActivity.notifyStream.onNext(new Event<>(12838220, Event.COMPLETE));
    }

}
