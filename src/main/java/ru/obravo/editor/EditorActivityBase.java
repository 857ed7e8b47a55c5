/*
 * Builds the editor's GL canvas and drives its startup. onCreate takes the image path produced by
 * the picture setup handler and passes it to onCanvasInited. onCanvasInited subscribes to the
 * artist, actions and notify streams through connect() and then activates the history, either as a
 * restore or for the new path. The stream subscriptions turn artist lifecycle events into the
 * abstract onArtistSet/onArtistRemoved callbacks, and a Boolean SYNC notification into launching a
 * tool described by intent extras. onRestart reconnects and forwards to the history, and onStop
 * forwards to the history as well.
 */
package ru.obravo.editor;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import ru.obravo.App;
import ru.obravo.core.GlTalkyActivity;
import ru.obravo.data.DB_Data;
import ru.obravo.data.SessionKeeper;
import ru.obravo.editor.core.CanvasCC;
import ru.obravo.editor.core.Event;
import ru.obravo.editor.core.data.history.HistoryCC;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.utills.PicStartupSetupHandler;
import ru.obravo.photoeditor.R;

public abstract class EditorActivityBase extends GlTalkyActivity{
    public static final int EDITOR = 1743;

    HistoryCC history = new HistoryCC();

    abstract public void onArtistSet(SLBox artist);
    abstract public void onArtistRemoved();
    abstract public void onToolSelected(int artistID, DB_Data.PostedElement data);
    public static Subject<String> message;

    @Override
    protected ApplicationListener createCore() {
        // Pixels per dip, e.g. 2.0 on a screen of density 2, passed to the canvas; the three sizes
        // below are read in pixels from dimension resources.
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
        POINT_SIZE = getResources().getDimensionPixelSize(R.dimen.points_size);
        BRUSH_SIZE = getResources().getDimensionPixelSize(R.dimen.brush_size);
        LINE_H = getResources().getDimensionPixelSize(R.dimen.line_h);
        return new CanvasCC(scale);
    }

    protected void onCreate(Bundle savedInstanceState) {
        final PicStartupSetupHandler startupHandler = new PicStartupSetupHandler();

        // The setup handler's event is cast to a String event so it can be concatenated with the
        // canvas notification below.
        final Single<Event<String>> picSetup = startupHandler.initializeForPath(this, savedInstanceState, getIntent()).map(event -> (Event<String>) event);
        // waits for the canvas post-startup notification
        final Single<Event<String>> applyEffect = notifyStream.filter(event -> event.is(12838220, 6)).firstOrError().map(event -> (Event<String>) event);

        // firstOrError keeps only the first event of the concatenation, which is picSetup's
        // result, and its data becomes the path; an error from the setup ends the activity through
        // onCriticalError.
        disposables.add(picSetup
                .concatWith(applyEffect)
                .firstOrError()
                .map(editorInitStartupEvent -> (String) editorInitStartupEvent.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCanvasInited,
                        e -> onCriticalError("R.string.error_setting_up_image")));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutID() {return R.layout.activity_editor_ui;}

    @Override
    protected AndroidApplicationConfiguration generateCoreGlConfig() {
        // The superclass result is not used: the returned config is built fresh, with 2
        // antialiasing samples and no wakelock, sensors or audio.
        super.generateCoreGlConfig();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.numSamples = 2;
        config.useWakelock = false;
        config.useAccelerometer = false;
        config.useCompass = false;
        config.disableAudio = true;
        return config;
    }

    protected void onCanvasInited(String path){
        connect();
        // An empty path means there is no new image, so the history restores the previous instance
        // instead of starting from a file.
        if(path.isEmpty()){
            history.activateAsRestoreInstance(this);
        }else{
            history.activateAsNewInstance(path, this);

        }
    }

    /** The panel shown in the nav host held by the given container (as the older UtilityActivity). */
    protected Fragment getCurrentFragment(int container) {
        // The container holds a navigation host; the primary navigation fragment of its child
        // manager is the panel currently shown.
        Fragment fragment = getSupportFragmentManager().findFragmentById(container);
        return fragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public void noNetwork() {
        Toast.makeText(this, R.string.connection_problem, Toast.LENGTH_SHORT).show();
    }

    private void onCriticalError(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        finish();
    }

    protected void connect(){
        // Clearing first drops every subscription held so far, so repeated calls from onRestart do
        // not stack duplicate handlers.
        disposables.clear();
        // A cancelled or completed artist, or an accepted or declined action, all lead to
        // onArtistRemoved; only the artist branch is moved to the main thread.
        disposables.addAll( artist.filter(a-> a.actionState == Event.CANCEL || a.actionState == Event.COMPLETE)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(artistEvent -> onArtistRemoved()),
                            actions.filter(a-> a.a == Actions.Type.ACCEPT || a.a == Actions.Type.DECLINE)
                                    .subscribe(actions -> onArtistRemoved())
        );
        // Once the canvas reports an artist as initialized, its data is passed on as the active
        // SLBox.
        disposables.add(artist.filter(a-> a.actionState == Event.INITIALIZED)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(artistDataEvent -> onArtistSet((SLBox) artistDataEvent.data)
                )
        );

        // Only SYNC notifications carrying a Boolean trigger the startup tool.
        disposables.add(notifyStream.filter(data-> data.is(12838220, Event.SYNC))
                                    .filter(data -> data.data instanceof Boolean)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(data ->setStartupEffect())
        );

    }



    @Override
    protected void onRestart() {
        super.onRestart();
        connect();
        history.onRestart();

    }

    @Override
    protected void onStop() {
        history.onStop();
        super.onStop();
    }

    //todo what if error on loading elements
    private void setStartupEffect(){
        // An ID of -1, the default when the extra is absent, means no tool was requested at
        // launch.
        final long id = getIntent().getLongExtra("R_ELEMENT_ID", -1);
        if(id>=0){
            final int type =  getIntent().getIntExtra("R_ELEMENT_TYPEQ", -1);
            final String url = getIntent().getStringExtra("R_ELEMENT_PIC");
            final SessionKeeper session = SessionKeeper.current();
            // The element is added to the recent list only when a session exists; success is
            // ignored and a failure only shows the network toast, while the tool is generated
            // either way.
            if(session!=null)
                disposables.add(App.app.getElementsApi().addToRecent(id, session.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( r-> {}, e -> noNetwork()));
            EditorActivityUI.generateNewTool(this, type, url, id);
        }

    }

}
