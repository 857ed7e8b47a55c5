package ru.obravo.social.profile

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.prefetch.avatarOptions
import app.prefetch.coverOptions
import com.bumptech.glide.Glide
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import n5.click
import profile.CoverResetAction
import profile.EditorNoNetworkHandler
import profile.EmptyUpdateAction
import profile.NicknameSyncAction
import profile.ProfileNoNetworkHandler
import profile.ProfileUpdateHandler
import profile.ProfileUserMapper
import profile.ProfileWriteMapper
import profile.TabsNoNetworkHandler
import profile.UserpicResetAction
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi.ResponseAnyObravo
import ru.obravo.api.makefullUrlPath
import ru.obravo.data.InternalData
import ui.BaseFragment

/**
 * First screen of EditProfileActivity: shows the signed-in user's avatar, cover and nickname and
 * sends their changes to the server. A picture cut by CutProfileAvatarCover waits on the activity
 * and is uploaded when this screen shows again. Every change that went through loads the profile
 * again, stores it in the local db and marks the activity's result OK, so the profile screens
 * reload it.
 */
class VisualProfileEditor : BaseFragment() {
    val app: App get() = requireActivity().application as App

    /** The loaded profile; null until the first load. */
    var profile: InternalData.Profile? = null

    /** The nickname being sent, until the server accepts it. */
    var pendingNickname: String? = null

    override fun getLayoutId() = R.layout.fragment_edit_profile

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.exit)?.click { requireActivity().finish() }
        view.findViewById<View>(R.id.changeAvatarBtn).click { pickPicture(true) }
        view.findViewById<View>(R.id.changeCoverBtn).click { pickPicture(false) }
        view.findViewById<View>(R.id.removeAvatarBtn).click {
            send(app.getUserApi().deleteProfileImage("userpic"), UserpicResetAction(this))
        }
        view.findViewById<View>(R.id.removeCoverBtn).click {
            send(app.getUserApi().deleteProfileImage("cover"), CoverResetAction(this))
        }
        view.findViewById<View>(R.id.saveNicknameBtn).click {
            val nickname = view.findViewById<EditText>(R.id.nickname).text.toString().trim()
            if (nickname.isNotEmpty() && nickname != profile?.name) {
                pendingNickname = nickname
                send(app.getUserApi().updateProfileNickname(nickname), NicknameSyncAction(this))
            }
        }
        profile?.let { bindProfile() } ?: loadProfile()
        uploadPending()
    }

    private fun pickPicture(avatar: Boolean) {
        NavHostFragment.findNavController(this).navigate(R.id.toPickProfilePic, bundleOf("isAvatar" to avatar))
    }

    /**
     * Uploads the picture that CutProfileAvatarCover left on the activity, if any.
     */
    private fun uploadPending() {
        val activity = requireActivity() as EditProfileActivity
        activity.avatarBitmap?.let {
            activity.avatarBitmap = null
            upload("userpic", it)
        }
        activity.coverBitmap?.let {
            activity.coverBitmap = null
            upload("cover", it)
        }
    }

    private fun upload(mode: String, bitmap: Bitmap) {
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val base64 = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
        val request = app.getUserApi().updateProfileImage(mode, base64, 0, 0, bitmap.width, bitmap.height)
        disposables.add(checked(request).toSingleDefault(Unit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmptyUpdateAction(this), TabsNoNetworkHandler(this)))
    }

    /** Sends a change; done runs once the server has accepted it. */
    private fun send(request: Single<ResponseAnyObravo>, done: () -> Unit) {
        disposables.add(checked(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(done, EditorNoNetworkHandler(this)))
    }

    /** A refusal of the server becomes an error carrying its error code. */
    private fun checked(request: Single<ResponseAnyObravo>): Completable =
        request.flatMapCompletable {
            if (it.isSucess()) Completable.complete()
            else Completable.error(IllegalStateException(it.error ?: it.state))
        }

    /**
     * Fetches the signed-in user, stores him in the local db (as the own profile screen reads him)
     * and shows him.
     */
    fun loadProfile() {
        disposables.add(app.getUserApi().get_user_profileInfo(App.userId)
            .map { ProfileUserMapper(it) as InternalData.Profile }
            .flatMap { p -> ProfileWriteMapper(this)(p).map { p } }
            .map { it.makefullUrlPath(); it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProfileUpdateHandler(this), ProfileNoNetworkHandler(this)))
    }

    fun bindProfile() {
        val p = profile ?: return
        val root = view ?: return
        Glide.with(this).load(p.picture).apply(avatarOptions).into(root.findViewById<ImageView>(R.id.picture))
        Glide.with(this).load(p.cover).apply(coverOptions).into(root.findViewById<ImageView>(R.id.cover))
        root.findViewById<EditText>(R.id.nickname).setText(p.name)
    }

    /**
     * A change went through on the server: field ("userpic", "cover", "nickname", or "" for an
     * upload) now holds value. The profile is loaded again for what the server now serves.
     */
    fun onUploadDone(field: String, value: String) {
        activity?.setResult(Activity.RESULT_OK)
        profile?.let {
            when (field) {
                "userpic" -> it.picture = value
                "cover" -> it.cover = value
                "nickname" -> {
                    it.name = value
                    pendingNickname = null
                }
            }
        }
        bindProfile()
        loadProfile()
    }

    /** A refused nickname shows the sign-up screen's message for its code (AuthSignUpFr); other codes show as they come. */
    fun noNetwork(e: Throwable) {
        pendingNickname = null
        val message = when (e.message) {
            "nickname_already_exists" -> getString(R.string.signup_err_nickname_exists)
            "short_nickname" -> getString(R.string.signup_err_nickname)
            else -> e.message ?: getString(R.string.no_network)
        }
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        @JvmField var initFlag = 0
        const val DEFAULT_COUNT = 0
    }
}
