/*
 * Base fragment for sign-in screens. The button wired in onViewCreated runs signIn, which reads
 * the email field and calls the subclass's requestAuth on an IO thread, then handles the result on
 * the main thread. Successful responses go to the activity's onAuthorized, failed ones to
 * showAuthError, and request errors to showConnectionError. Views are cached by id until
 * onDestroyView clears the cache.
 */
package social.auth.ui

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.Toast
import io.reactivex.Single
import io.reactivex.internal.observers.ConsumerSingleObserver
import ru.obravo.R
import ru.obravo.api.MiscApi
import ru.obravo.social.auth.AuthActivity
import ui.BaseFragment
import utils.onClick
import utils.pause
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseAuthFragment : BaseFragment() {

    private val viewCache = LinkedHashMap<Int, View>()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val signInButton = findViewByIdCached(R.id.profile_btn) as Button
        signInButton.onClick {
            signIn()
        }
    }

    // Looks the view up in the fragment's view and caches it by id
    fun findViewByIdCached(id: Int): View? {
        // A failed lookup returns null without storing anything, so a later call looks again. A
        // found view stays cached until clearState runs.
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    open fun showAuthError(detailedResponce: MiscApi.AuthResponce) {
        // Throws if the fragment is not attached to an AuthActivity.
        val mainActivity: AuthActivity = activity as AuthActivity

        mainActivity.snackbar?.dismiss()

    }

    open fun handleAuthResponse(response: MiscApi.AuthResponce) {
        val mainActivity = activity as AuthActivity

        if (!response.isSucess) {
            showAuthError(response)
        } else {
            mainActivity.onAuthorized(response.user_id, response.session_id)
        }
    }

    abstract fun requestAuth(email: String): Single<MiscApi.AuthResponce>

    fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    open fun signIn() {
        activity?.pause()

        val emailEditText = (findViewByIdCached(R.id.email) as AutoCompleteTextView?)!!

        val email = emailEditText.text

        val observer = ConsumerSingleObserver<MiscApi.AuthResponce>(
            { handleAuthResponse(it) },
            { error ->
                // Обработка ошибки
                (activity as AuthActivity?)?.showConnectionError(null)

            }
        )
        requestAuth(email.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        disposables.add(observer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from the destroyed hierarchy from being returned once a new
        // view is created.
        clearState()
    }

    fun clearState() {
        viewCache.clear()
    }

}
