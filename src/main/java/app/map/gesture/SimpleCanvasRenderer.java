package app.map.gesture;

import notifier.ChangeNotifier;
import ru.obravo.editor.core.other.RasterizationOp;

/** The editor's canvas (EditorActivity2.createCanvas): it tells when a tool's result is in (12838220, 1). */
public class SimpleCanvasRenderer extends CanvasEnv {

    public SimpleCanvasRenderer(float scale) {
        super(scale);
    }

    @Override
    public void setView(RasterizationOp spec) {
        super.setView(spec);
        ChangeNotifier.events.post(new TaggedValue<>(12838220, 1));
    }
}
