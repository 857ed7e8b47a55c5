/*
 * Binds the shared profile header (name, avatar, cover) and the links to the following and
 * follower lists. The owner comes from saved state, from a subclass, or from the arguments bundle.
 * When an id is known, a fresh copy is fetched from the user API on an io thread. Every result
 * passes through onProfileReady, which stores it in pageOwner and renders it; subclasses override
 * that hook and call up to it. An app bar offset listener recolors the header when the bar moves
 * into or out of its full scroll range.
 */
package ru.obravo.social.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.obravo.App;
import ru.obravo.AppConsts;
import ru.obravo.R;
import ru.obravo.data.InternalData;
import ru.obravo.social.utills.data.UserWrapper;
import ru.obravo.utills.UtilityFragment;

public abstract class SimpleProfileFr extends UtilityFragment implements AppBarLayout.OnOffsetChangedListener {
    protected TextView nickName;
    protected ImageView cover;
    private ImageView backBtn;
    protected ImageView avatar;
    protected Button profileBtn;
    protected ImageView settingsBtn;

    protected InternalData.Profile pageOwner;
    /**
     * Starts true, so the first offset event that falls short of the full scroll range triggers a
     * recolor.
     */
    private boolean expanded = true;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        profileBtn = view.findViewById(R.id.profile_btn);
        profileBtn.setOnClickListener(this::onProfileBtnClicked);

        cover = view.findViewById(R.id.cover);

        avatar = view.findViewById(R.id.picture);
        nickName = view.findViewById(R.id.nicknametf);

        // On restore the profile comes only from saved state, and no network refresh is made.
        if(savedInstanceState != null){
            pageOwner = UserWrapper.grabUser(savedInstanceState);
            onProfileReady(pageOwner);
        } else {
            // A subclass may already have set pageOwner before this runs, in which case the
            // arguments are not read.
            if(pageOwner == null && getArguments() != null)
                pageOwner = UserWrapper.grabUser(getArguments());

            if(pageOwner != null)
                onProfileReady(pageOwner);
            if(getUserID() != -1)
                updData(getUserID());
        }

        // Uses the owner id, or -1 when no branch above set pageOwner.
        final Bundle args = new Bundle(3);
        args.putInt("title", R.string.following);
        args.putLong("ID", getUserID());
        // The clone keeps the later title and show_followers puts out of this listener's
        // arguments.
        view.findViewById(R.id.subscribtionsBtn)
          .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.toSubList, (Bundle) args.clone()));

        args.putInt("title", R.string.subscribers);
        args.putBoolean("show_followers", true);
        view.findViewById(R.id.followersBtn)
          .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.toSubList, args));


        settingsBtn = view.findViewById(R.id.settingsBtn);
        backBtn = view.findViewById(R.id.exit);

        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        if(appBar != null) {
            appBar.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        boolean isExpanded;
        // With a scroll range of 300, an offset of -300 gives true and -120 gives false, so the
        // flag is true only at the full range.
        if(Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            isExpanded = true;
        }else{
            isExpanded = false;
        }

        if(expanded != isExpanded){
            expanded = isExpanded;

            int textCol = getResources().getColor(expanded ? R.color.textPrimary : R.color.colorPrimary);
            nickName.setTextColor(textCol);
            backBtn.setColorFilter(textCol);
            // Skipped when the layout has no settings button.
            if(settingsBtn != null)
                settingsBtn.setColorFilter(textCol);
        }
    }


    protected void updData(long userId){
        // Every error goes to noNetwork, and the subscription is kept in the inherited
        // disposables.
        disposables.add(
          createUpdDataRequest(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onProfileReady, e -> noNetwork())
        );
    }

    protected Single<InternalData.Profile> createUpdDataRequest(long userId){
        // A null session id is sent as an empty string.
        return App.app.getUserApi().get_user_profileInfo(userId, App.sessionId == null ? "" : App.sessionId)
          .map(responce -> responce.getUser())
          .map(user -> {
              // Only id, name, picture, cover, mutual flag and counts are filled from the
              // response; the other constructor values stay null and zero.
              InternalData.Profile profile = new InternalData.Profile(userId, null, 0, 0);
              profile.setName(user.getName());
              // The image base comes from the files.base.url system property when set, otherwise
              // from a built-in default, and a folder segment plus the file name is appended.
              profile.setPicture(System.getProperty("files.base.url", "https://photo-social.example/files/") + "userpics/" + user.getPicture());
              profile.setMutual(user.isMutual());
              profile.setCover(System.getProperty("files.base.url", "https://photo-social.example/files/") + "covers/" + user.getCover());
              profile.setFollowing(user.getFollowing());
              profile.setFollowers(user.getFollowers());
              return profile;
          });
    }


    /**
     * Touches views, so it must run on the main thread; updData delivers its result there.
     */
    protected void onProfileReady(InternalData.Profile pageOwner){
        this.pageOwner = pageOwner;
        final String nick = pageOwner.getName();

        nickName.setText(nick);

        Glide.with(this).load(pageOwner.getPicture()).apply(AppConsts.avatarRO).into(avatar);

        // Skipped when the layout has no cover view; the empty-cover placeholder shows while the
        // image loads.
        if(cover != null) {
            final RequestOptions roptions = new RequestOptions()
              .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
              .placeholder(R.mipmap.empty_cover);
            Glide.with(this)
              .load(pageOwner.getCover())
              .apply(roptions)
              .into(cover);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //wrapping user entity
        UserWrapper.wrapUserIntoBundle(pageOwner, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns -1 as the marker for no owner; onViewCreated compares against it before fetching.
     */
    protected long getUserID() {
        return pageOwner == null ? -1: pageOwner.getId();
    }

    protected abstract void onProfileBtnClicked(View view);
}
