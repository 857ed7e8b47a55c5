/*
 * Adds a notification stream to the buffer: after each background save it emits, on the IO thread,
 * an Event carrying the saved path, and toSerialized serializes emissions from different threads.
 */
package ru.obravo.editor.core.data;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.obravo.editor.core.Event;

public class CanvasBackgroundBufferCC extends CanvasBackgroundBuffer {

    public Subject<Event<String>> notifyStream = PublishSubject.<Event<String>>create().toSerialized();

    @Override
    protected void backgroundSave(int[] res, String name, int width, int height, AtomicBoolean complete) {
        super.backgroundSave(res, name, width, height, complete);
        notifyStream.onNext(new Event<>(1, name, 1));
    }
}
