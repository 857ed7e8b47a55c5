/*
 * Base fragment for a sign-in screen. Its profile button calls sign(), which hides the keyboard,
 * shows a loading message and runs the request a subclass builds from the email text off the main
 * thread. A response whose state is "success" passes the parsed profile and session id to the host
 * AuthActivity. Any other state, or a failed request, calls that activity's noNetwork(). Pending
 * requests are cleared in onDestroy.
 */
package ru.obravo.social.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.miderel.base.ui.KeyboardManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ru.obravo.R;
import ru.obravo.api.MiscApi;

public abstract class SignFrBase extends Fragment {
    protected EditText email;

    private CompositeDisposable disposables = new CompositeDisposable();

    public SignFrBase() {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        email   = view.findViewById(R.id.email);

        view.findViewById(R.id.profile_btn).setOnClickListener(button -> sign());
    }

    protected void sign()
    {
        // The activity can be null when the fragment is detached; the request still runs, and the
        // error handler checks for null again.
        AuthActivity activity = (AuthActivity) getActivity();
        if(activity != null){
            KeyboardManager.hideKeyboard(activity);
            activity.showMsg(R.string.loading_in_progress);
        }

        // Work runs on the io scheduler and results come back on the main thread. The subscription
        // is held in disposables so onDestroy can drop it.
        disposables.add(
                createRequest(email.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onResponse
                                ,
                                err -> {
                                    if(activity != null)
                                        activity.noNetwork();
                                }
                        )
        );
    }

    /**
     * Returns true only when an activity is attached and the state equals "success" exactly
     * (case-sensitive; a null state fails). sign() ignores this return value.
     */
    protected boolean onResponse(final MiscApi.SignResponce responce)
    {
        AuthActivity activity = (AuthActivity) getActivity();
        if(activity == null)
            return false;
        if(!"success".equals(responce.state)){
            activity.noNetwork();
            return false;
        }

        activity.onAuthComplete(MiscApi.signResponceToProfile(responce), responce.session_id);
        return true;
    }

    protected void onAuthFailed(final MiscApi.SignResponce responce)
    {
        ((AuthActivity) getActivity()).hideMsg();
    }

    @Override
    public void onDestroy() {
        // Disposes pending requests, so onResponse and the error handler are not called once the
        // fragment is gone.
        disposables.clear();
        super.onDestroy();
    }

    protected abstract Single<MiscApi.SignResponce> createRequest(String login);

    protected void quickMsg(String msg)
    {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
