/*
 * Emits one tagged picture source per subscription: either a null payload when a saved bundle or a
 * "restoring" extra is present, or a FileImageSource for the JPEG path that
 * PictureResolver.resolvePicturePath returns. Resolution runs on the subscribing thread, and every
 * failure reaches the subscriber as one error with a fixed message.
 */
package app.picture;

import android.content.Intent;
import android.os.Bundle;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import app.map.gesture.TaggedValue;

import java.io.File;

public final class PictureLocateTask implements SingleOnSubscribe<TaggedValue<FileImageSource>> {

   public final PictureResolver resolver;
   public final Bundle savedState;
   public final Intent intent;

   @Override
   public final void subscribe(final SingleEmitter<TaggedValue<FileImageSource>> emitter) {
      final PictureResolver resolver = this.resolver;
      final Bundle bundle = savedState;
      final Intent intent = this.intent;
      // Either condition skips resolution entirely and succeeds with the same tag but no source.
      if (bundle != null || intent.getStringExtra("restoring") != null) {
         emitter.onSuccess(new TaggedValue<>(12838221, 6, null));
         return;
      }
      try {
         final String filePath = resolver.resolvePicturePath(intent);
         final File picFile = new File(filePath);
         // resolvePicturePath already checks its result, so this re-checks the file at the moment
         // of emitting.
         if (!picFile.exists()) {
            throw new Exception("checkPath2: file not found at " + filePath + "\t" + intent.getAction());
         }
         emitter.onSuccess(new TaggedValue<>(12838221, 6, new FileImageSource(new File(filePath))));
      } catch (Exception ex) {
         // The not-found check above lands here too, as does any resolver exception.
         emitter.onError(new Throwable("Error while locating picture path"));
      }
   }

   public PictureLocateTask(final PictureResolver resolver, final Bundle savedState, final Intent intent) {
      this.resolver = resolver;
      this.savedState = savedState;
      this.intent = intent;
   }
}
