package app.editor;

import com.badlogic.gdx.Gdx;

import analytics.Analytics;
import app.actions.IndexedPairRunnable;
import app.model.FaceSlBox;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Receives the detected faces for a FaceSlBox and has the manager update posted to the GL thread.
 */
public final class FaceListConsumer implements Consumer<Object> {
   public final Object manager;
   public final Object box;

   public FaceListConsumer(Object manager, Object box) {
      this.manager = manager;
      this.box = box;
   }

   @Override
   public final void accept(Object value) {
      // Here the fields hold the manager and the box that receives the detected faces.
      EffectManager manager = (EffectManager)this.manager;
      FaceSlBox list = (FaceSlBox)this.box;
      List faces = (List)value;
      Analytics.log(faces.size() + " FACES");
      list.faces = faces;
      // The manager update is posted, not run inline.
      Gdx.app.postRunnable((Runnable)(new IndexedPairRunnable(5, manager, list)));
   }
}
