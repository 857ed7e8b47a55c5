/*
 * Holds process-wide static channels and drawing sizes that any activity extending this class can
 * publish to or subscribe on, plus one texture loader that each run of this onCreate replaces with
 * a new one built from the application context.
 */
package ru.obravo.core;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.GlActivity;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import ru.obravo.editor.core.Event;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;
import ru.obravo.utills.NCTLoader;

/**
 * Shared streams and texture loader for exchanging data between activities.
 */
public abstract class GlTalkyActivity extends GlActivity {
  /**
   * toSerialized lets several threads call onNext on the same subject without breaking the order
   * of events.
   */
  public static Subject<Event> notifyStream = PublishSubject.<Event>create().toSerialized();
  public static Subject<Actions> actions = PublishSubject.create();
  public static Subject<Event<SLBox>> artist = PublishSubject.<Event<SLBox>>create().toSerialized();
  public static Subject<String> message = PublishSubject.<String>create().toSerialized();
  public static Subject<Event<String>> drawing_locks = PublishSubject.<Event<String>>create().toSerialized();
  public static NCTLoader textureLoader;
  public static int BRUSH_SIZE = 4;
  public static int POINT_SIZE = 5;
  public static int LINE_H = 2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {  //texture loader is created before the activity itself
    textureLoader = new NCTLoader(getApplicationContext());
    super.onCreate(savedInstanceState);
  }
}
