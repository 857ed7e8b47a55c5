/*
 * Hosts the photo editing screen for a cloud-processed photo. onCreate sets up the billing helper
 * and the two purchase offers, then starts PhotoLoader; `session` is filled in on the main thread
 * once loading succeeds. onCreateInitSubs builds the primary and secondary SyncChannel objects and
 * their state subscriptions, and initSubscriptions filters rApp.taskEvents into retouch, save and
 * progress pipelines. onStop disposes these subscriptions, and onRestart rebuilds them, so
 * onRestart depends on both channels already existing. saveImage turns the session output into a
 * file Uri and opens SaveActivityB with request code 15, behind the save offer when nothing has
 * been purchased.
 */
package ru.obravo.photoedit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ru.obravo.R;
import ru.obravo.loading.PhotoLoader;
import ru.obravo.source_transfer.SaveActivityB;
import ru.obravo.sync.SyncChannel;
import ru.sybevio.android.billing.BillingHelper;
import ru.sybevio.android.billing.PurchaseOffer;
import ru.sybevio.android.billing.RetouchPurchaseOffer;
import ru.sybevio.android.packA.PhotoChooseActivity;
import ru.sybevio.core.AppEvent;
import ru.sybevio.core.processing.result.ProcessingResult;
import ru.sybevio.core.rApp;
import ru.sybevio.core.tasks.state.TaskState;

public class PhotoEditActivityCloud extends BasePhotoEditActivity
  {
    /**
     * Guards onPhotoUnavailable so the chooser is scheduled at most once per activity instance,
     * because nothing in this class sets the flag back to false.
     */
    boolean launchedChooser=false;
    @Override
    public final void onPhotoUnavailable()
      {
        super.onPhotoUnavailable();

        if(!launchedChooser)
          {
            launchedChooser=true;
            Intent intent= new Intent(this, PhotoChooseActivity.class );
            // new Handler() binds to the calling thread's Looper, so ChooserLauncher runs on that
            // thread 1000 ms later.
            new Handler().postDelayed(new ChooserLauncher(this, intent), 1000);
          }
      }



    float scaleX, scaleY;
    @Override
    protected final void onResultReady(ProcessingResult result)
      {
        super.onResultReady(result);
        scaleX = 1;
        scaleY = 1;
        // Passing exactly 100 makes updateProgress hide progressView before the loading overlay is
        // removed.
        updateProgress(100);
        loadingView.setVisibility(View.GONE);
      }
    /**
     * progressView stays visible for any value other than 100, so 99 keeps it shown. At 100 it
     * becomes INVISIBLE, which keeps its layout space. Any exception from the views is logged
     * instead of thrown.
     */
    final void updateProgress(int val)
      {
        try
          {
            progressBar.setProgress(val);
            progressView.setVisibility(val == 100 ? View.INVISIBLE : View.VISIBLE);
          } catch(Exception ex)
          {
            Crashlytics.logException(ex);
          }
      }
    private SyncChannel primarySerial;
    private SyncChannel secondarySerial;


    private Disposable primarySerialSub, primarySerialStateSub;

    private Disposable eventSub;

    private Disposable timeoutSub;

    private Disposable retouchSub, progressSub, saveSub;
    Disposable extraSubscription;


    /**
     * Called from both onCreateInitSubs and onRestart, because onStop disposes all three
     * subscriptions and they have to be rebuilt when the activity returns.
     */
    private void initSubscriptions()
      {
        retouchSub= rApp.taskEvents.filter((Predicate<AppEvent>) event -> event.is(14,1))
                .map(event -> (TaskState) event.payload)
                .filter(new RetouchResultCheck(this))
                .filter(new RetouchResultPrepare(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetouchResultConsumer(this));
        // Skips states already marked handled, and throttleFirst passes only the first request in
        // each 500 ms window. It runs on the computation scheduler with no observeOn after it, so
        // SaveRequestConsumer is called off the main thread.
        saveSub=rApp.taskEvents.filter((Predicate<AppEvent>) event -> event.is(14,0))
                .map(event -> (TaskState) event.payload)
                .filter((Predicate<TaskState>) state -> !state.handled)
                .filter(new SaveRequestCheck(this))
                // The shrinker kept only the unit of throttleFirst's window; 500 ms is chosen here.
                .throttleFirst(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribe(new SaveRequestConsumer(this));
        // Passes events for which is(14) holds and that carry state 2 or 4, and delivers them to
        // ProgressEventConsumer on the main thread.
        progressSub=rApp.taskEvents.filter((Predicate<AppEvent>) event -> event.is(14) && (event.hasState(2) || event.hasState(4)))
                .filter(new ProgressEventCheck(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressEventConsumer(this));
      }

    @Override
    public final boolean isSyncIdle()
      {
        // A channel that has not been created yet counts as idle, so this is safe to call before
        // onCreateInitSubs.
        return primarySerial==null || !primarySerial.active;
      }

    @Override
    public final void onToolSelected(String tool)
      {
        // Read before super.onToolSelected can change selectedTool. The check ignores case, so
        // picking the current tool again never shows the offer.
        boolean alreadySelected = selectedTool != null && selectedTool.equalsIgnoreCase(tool);
        super.onToolSelected(tool);
        if(!alreadySelected && tool != null)
          {
            // With retouchOfferPercent at 30, (int)(Math.random()*100) gives 0..99 and only 0..29
            // pass, so about 30 of every 100 new retouch selections show the offer.
            try
              {
                // the retouch offer is shown only to a part of the users, as set in the config
                if(tool.equalsIgnoreCase(getResources().getString(R.string.retouch)) && retouchHelper != null
                        && !BillingHelper.purchased && (int) (Math.random() * 100.0) < rApp.config.offers.retouchOfferPercent)
                  retouchHelper.show(RetouchOfferAction.INSTANCE);
              } catch(Exception ex)
              {
                Crashlytics.logException(ex);
              }
          }
      }

    @Override
    protected final void onBackRequested()
      {
        // Back is handled only while the primary channel is active and no dialog is open. super is
        // not called here, so in every other case this method does nothing.
        if(!isSyncIdle() && activeDialog == null)
          {
            // A back press first closes the visible tool panel and sets closeRequested. A later
            // press, with the panel hidden, posts the ui event instead.
            if(toolPanel.getVisibility() == View.VISIBLE)
              {
                closeRequested = true;
                hideToolPanel();
              }
            else
              {
                rApp.uiEvents.onNext(new AppEvent(11327, 0));
              }
          }
      }

    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        long time=System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        photoEditor = new BillingHelper(this);
        saveDialog = new PurchaseOffer(this);
        retouchHelper=new RetouchPurchaseOffer(this);
        PhotoLoader loader=new PhotoLoader();
            loader.restored=savedInstanceState!=null;
            loader.activity=this;
            // `session` is set asynchronously. cancelEdit and saveImage dereference it, so they
            // need a successful load, and load errors go to LoadErrorConsumer.
            loader.load(getIntent()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(pd -> session = pd, new LoadErrorConsumer(this));
      }
    @Override
    protected void onStart()
      {
        super.onStart();

        // Made on every onStart and disposed in onStop, so back events are consumed only while the
        // activity is started.
        eventSub=
        rApp.uiEvents.filter((Predicate<AppEvent>) event -> event.is(11327,1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BackEventConsumer(this));
      }

    final void cancelEdit()
      {
        session.cancel();
      }
    final void saveImage()
      {
        Uri returnUri = null;
        try
          {
            // Any failure here, including a null session or output, shows the toast and leaves
            // returnUri null, so the method returns below.
            File myFile=new File(session.getOutput().path);
            Log.e("ERROR","save->"+myFile.getAbsolutePath());
            Log.e("ERROR","save2->"+session.sourcePath);
            returnUri = Uri.fromFile(myFile);
          } catch(Exception e)
          {
            Toast.makeText(this, R.string.smthng_went_wrong_later, Toast.LENGTH_LONG).show();
          }


        if(returnUri == null || saveDialog == null) return;

        // Without a purchase, the launch is deferred into the offer dialog's callback; with a
        // purchase, SaveActivityB opens immediately. Both paths pass the same data.
        if(!BillingHelper.purchased)
          {
            Uri finalReturnUri = returnUri;
            saveDialog.show(()->{
              Intent i = new Intent(this, SaveActivityB.class);

              i.setData(finalReturnUri);
              // Only the file name is passed. For "/a/b/pic.jpg", lastIndexOf("/") is 4, giving
              // "pic.jpg"; a path with no slash gives -1+1 = 0, which keeps the whole string.
              i.putExtra("ORIGINAL_PIC_NAME", session.sourcePath.substring(session.sourcePath.lastIndexOf("/")+1));
              startActivityForResult(i, 15);
            });
          }
        else
          {
            Intent i = new Intent(this, SaveActivityB.class);

            i.setData(returnUri);


            i.putExtra("ORIGINAL_PIC_NAME", session.sourcePath.substring(session.sourcePath.lastIndexOf("/")+1));

            startActivityForResult(i,15);
          }

      }
    @Override
    protected void onDestroy()
      {

        if(photoEditor != null){
            photoEditor.release();

        }
        super.onDestroy();
      }


    @Override
    protected void onStop()
      {
        // Disposes everything created by onCreateInitSubs, initSubscriptions and onRestart,
        // including the channels' own subscriptions, so nothing is delivered to the stopped
        // activity.
        if(primarySerial!=null)
          if(primarySerial.subscription != null) primarySerial.subscription.dispose();
        if(secondarySerial!=null)
          if(secondarySerial.subscription != null) secondarySerial.subscription.dispose();
        if(primarySerialSub != null) primarySerialSub.dispose();
        if(primarySerialStateSub != null) primarySerialStateSub.dispose();
        if(timeoutSub != null) timeoutSub.dispose();
        if(retouchSub != null) retouchSub.dispose();
        if(saveSub != null) saveSub.dispose();
        if(progressSub != null) progressSub.dispose();
        if(extraSubscription != null) extraSubscription.dispose();
        if(eventSub != null) eventSub.dispose();
        super.onStop();
      }
    @Override
    protected void onRestart()
      {
        // primarySerial and secondarySerial are used without null checks, so onCreateInitSubs must
        // already have created them.
        primarySerial.start(rApp.instance);
        secondarySerial.start(rApp.instance);
        // The shrinker kept only the unit of debounce's timeout (here and in onCreateInitSubs); 100 ms is chosen here.
        primarySerialSub= primarySerial.stateSubject.debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RestartSyncStateConsumer(this));
        // Passes only true states, without a thread switch, to RestartSyncActiveConsumer.
        primarySerialStateSub= primarySerial.stateSubject.filter((Predicate<Boolean>) aBoolean -> aBoolean)
                .subscribe(new RestartSyncActiveConsumer(this));

        initSubscriptions();
        super.onRestart();
        // clear the channel flags and report it as active again
        if(primarySerial.flags != null)
          {
            // Sets every flag to false, then reports active only on a change from false to true.
            // That true reaches the filter above and the debounced subscription.
            for(int i = 0; i < primarySerial.flags.length; i++)
                primarySerial.flags[i] = false;
            if(!primarySerial.active)
              {
                primarySerial.active = true;
                primarySerial.stateSubject.onNext(Boolean.valueOf(true));
              }
          }
        progressView.setVisibility(View.GONE);
        // Starts a fresh 3 second timer on each restart; onStop cancels it if the activity stops
        // first.
        timeoutSub=Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RestartDataTimeoutConsumer(this));
      }

    @Override
    protected final void onCreateInitSubs()
      {
        Log.i("##info","onCreateInitSubs (before FR)");
        super.onCreateInitSubs();

        boolean[] uiInteractionBitmask = {true, false, true, false};

        primarySerial = new SyncChannel(uiInteractionBitmask, 115200);
        // debounce keeps only the last state of a burst, so true then false within 100 ms delivers
        // just false. Only false reaches SyncIdleConsumer, on the main thread.
        primarySerialSub= primarySerial.stateSubject.debounce(100, TimeUnit.MILLISECONDS)
                .filter((Predicate<Boolean>) aBoolean -> !aBoolean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SyncIdleConsumer(this));


        // No debounce and no observeOn here, so SyncActiveConsumer runs on whichever thread emits
        // true.
        primarySerialStateSub= primarySerial.stateSubject.filter((Predicate<Boolean>) aBoolean -> aBoolean)
                .subscribe(new SyncActiveConsumer(this));


        timeoutSub=Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataTimeoutConsumer(this));

        // publish the current state before starting
        primarySerial.stateSubject.onNext(primarySerial.active);
        // Both primary subscriptions and the timer are attached, and the current state is pushed
        // to them, before the channel starts.
        primarySerial.start(rApp.instance);

        boolean[] secondaryInteractionBitmask = new boolean[]{
                true,
                true
        };
        secondarySerial = new SyncChannel(secondaryInteractionBitmask, 115201);
        // distinctUntilChanged forwards only changes: true, true, false arrives as true, false.
        secondarySerial.stateSubject.hide()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SecondarySyncConsumer(this));
        secondarySerial.start(rApp.instance);

        initSubscriptions();
      }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
      {
        super.onActivityResult(requestCode, resultCode, intent);
        // Exceptions from the billing helper's result handling are logged so they do not escape
        // this callback.
        if(photoEditor != null)
            try {photoEditor.onActivityResult(requestCode, resultCode, intent);}catch (Exception ex)
        {Crashlytics.logException(ex);}
      }
    public BillingHelper photoEditor;
    private PurchaseOffer saveDialog;
    private PurchaseOffer retouchHelper;
    /**
     * Truncates a fraction to a whole percent, so 0.257f gives 25. A null argument throws while
     * unboxing.
     */
    static final Integer toPercent(Float f){return (int) (f*100);}
  }
