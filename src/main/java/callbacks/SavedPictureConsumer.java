package callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import ru.obravo.editor.SaveActivity;

/**
 * Shows the thumbnail once the saved picture has been written.
 */
public final class SavedPictureConsumer implements Consumer<Object> {
    public final SaveActivity activity;

    public SavedPictureConsumer(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object event) {
        activity.showThumbnail(activity.savedFile);
    }
}
