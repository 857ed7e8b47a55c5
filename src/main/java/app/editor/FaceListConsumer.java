package app.editor;

import com.badlogic.gdx.Gdx;
import com.google.mlkit.vision.face.Face;

import analytics.Analytics;
import app.macros.FaceWarpEditor;
import app.map.gesture.TaggedValue;
import io.reactivex.rxjava3.functions.Consumer;
import notifier.ChangeNotifier;
import ru.obravo.editor.data.FaceNode;

import java.util.List;

/**
 * Receives the faces detected for the face tool's node and has the face warp put on the picture's
 * layer on the GL thread; the tool's panel then opens.
 */
public final class FaceListConsumer implements Consumer<List<Face>> {
   public final EffectManager manager;
   public final FaceNode box;

   public FaceListConsumer(EffectManager manager, FaceNode box) {
      this.manager = manager;
      this.box = box;
   }

   @Override
   public final void accept(List<Face> faces) {
      Analytics.log(faces.size() + " FACES");
      this.box.faces = faces;
      // The manager update is posted, not run inline.
      Gdx.app.postRunnable(() -> {
         this.manager.editor.setLayerContent(new FaceWarpEditor(this.box), 1);
         ChangeNotifier.toolResults.post(new TaggedValue<>(37, 6, this.box));
      });
   }
}
