/*
 * Abstract base for lists of user profiles with a subscribe button on each row, built on
 * RefreshFragmentDb over the profiles table; concrete lists come from subclasses. It inflates the
 * layout, sets the title from arguments, keys paging by target id and restores rows from the
 * database. Tapping a row navigates to the own or a foreign profile. Tapping the button flips the
 * mutual flag at once, may drop the row and sends the matching request, reporting failure with
 * noNetwork. Binding a row that shouldCallUpdRequest accepts loads the next portion.
 */
package ru.obravo.social.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miderel.base.L;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.data.SessionKeeper;
import ru.obravo.AppConsts;
import ru.obravo.R;
import ru.obravo.api.MiscApi;
import ru.obravo.data.InternalData;
import ru.obravo.data.DB_Data;
import ru.obravo.social.utills.RefreshFragmentDb;
import ru.obravo.social.utills.data.UserWrapper;
import ru.obravo.utills.RvAdapterBase;

public abstract class PeopleListFr extends RefreshFragmentDb<DB_Data.User> {
    protected TextView title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        title = view.findViewById(R.id.title1);

        int t = getArguments().getInt("title", -1);
        if (t != -1) title.setText(t);

        // Loaded before super.onViewCreated, so both drawables exist before any row binds.
        mutuaDrawable = getResources().getDrawable(R.drawable.round_button_small_light);
        not_mutualDrawable = getResources().getDrawable(R.drawable.round_button_small_dark);

        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    protected String getUpdOffsetKey(int targetID) {
        // The target id becomes the key as text, for example 42 becomes "42".
        return targetID + "";
    }

    @Override
    protected RvAdapterBase generateAdapter(List data, Context context) {
        return new Adapter(data, context);
    }

    @Override
    protected List<DB_Data.User> restoreFromDb() {
        List<DB_Data.User> li = ElementsDB.get().profiles().get(dbStartID_, assignedStackID_);
        L.e("restoreFromDb startID "+dbStartID_+"\ts:"+li.size());
        return li;
    }

    /**
     * Subclasses return false to keep a row after its subscription is toggled.
     */
    protected boolean canRemoveItemsFromList() { return true; }

    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar;
        TextView nickname;
        /**
         * Starts false, so the first bind of a non-mutual profile returns early and the button
         * keeps the look set by the layout.
         */
        Boolean inMutualState = false;
        Button actionSubBtn;

        Holder(@NonNull View v) {
            super(v);
            avatar = v.findViewById(R.id.avatar);
            nickname = v.findViewById(R.id.nickname);
            actionSubBtn = v.findViewById(R.id.subBtn);
            actionSubBtn.setOnClickListener(this);

            v.setOnClickListener(a->{
                int pos = getAdapterPosition();
                if (pos < 0) return;

                InternalData.SimpleElement element = data.get(pos);

                NavController navController = Navigation.findNavController(a);

                // Opens the own profile only when a session exists and its user id equals the
                // row's id; every other row opens the foreign profile with the element bundle.
                navController.navigate(
                        (SessionKeeper.current()!=null && SessionKeeper.current().user.getId() == element.getId()) ? R.id.toProfile : R.id.toForeignProfile,
                        UserWrapper.wrapElementIntoBundle(element));
            });
        }


        /**
         * Skips the work when the button already shows this state; mutual gives the light
         * background, the unsubscribe text and grey text, while non-mutual gives the dark
         * background, the subscribe text and near-white text.
         */
        private void applyActionSubBtnView(boolean isMutual) {
            if (isMutual == inMutualState) return;
            actionSubBtn.setBackground(isMutual ? mutuaDrawable : not_mutualDrawable);
            actionSubBtn.setText(isMutual ? R.string.unsub : R.string.subscribe);
            actionSubBtn.setTextColor(isMutual ? 0xFF999999 : 0xFFFEFEFE);
            inMutualState = isMutual;
        }

        @Override
        public void onClick(View v) {
            // Stops when authRequired() says so. SessionKeeper.current().id is read below, so this check must
            // stay first.
            if(authRequired())return;

            // Read after the auth check; a negative position means the row was already removed.
            int pos = getAdapterPosition();
            if (pos < 0) return;
            DB_Data.User profile = data.get(pos);

            // Chosen from the state before the flip: a mutual profile gets unsubscribe, any other
            // gets subscribe.
            Single<MiscApi.ResponseAnyObravo> req = profile.isMutual() ? App.app.getUserApi().unsubscribe(profile.getId(), SessionKeeper.current().id) : App.app.getUserApi().subscribe(profile.getId(), SessionKeeper.current().id);

            // The row changes before the reply; a failure only calls noNetwork and does not undo
            // the flip.
            profile.setMutual(!profile.isMutual());
            applyActionSubBtnView(profile.isMutual());
            if(canRemoveItemsFromList()) {
                // Uses pos from this click, so the removed row is the one that was tapped.
                data.remove(pos);
                adapter.notifyItemRemoved(pos);
            }

            // A non-success state becomes an error through the empty filter and is reported as
            // noNetwork.
            disposables.add(req.filter(a->"success".equalsIgnoreCase(a.state)).toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(a->{},a->noNetwork()));
        }
    }

    private Drawable mutuaDrawable, not_mutualDrawable;
    private class Adapter extends RvAdapterBase<Holder, DB_Data.User> {
        public Adapter(List<DB_Data.User> _data, Context context) {
            super(_data, context);
        }
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View li = inflater.inflate(R.layout.li_subs, parent, false);
            return new Holder(li);
        }

        private DB_Data.User __shadowUser;
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            __shadowUser = data.get(position);
            holder.nickname.setText(__shadowUser.getName());
            holder.applyActionSubBtnView(__shadowUser.isMutual());

            // The avatar URL is the files.base.url system property, or a built-in default,
            // followed by "userpics/" and the user's picture name.
            Glide.with(inflater.getContext()).load(System.getProperty("files.base.url", "https://media.example/files/") + "userpics/" + __shadowUser.getPicture()).apply(AppConsts.avatarRO).into(holder.avatar);

            // When shouldCallUpdRequest accepts this position, the next portion is loaded from
            // offset data.size() - 1 with the network flag false.
            if (shouldCallUpdRequest(position)) updData((int)(data.size() - 1), false);
        }
    }
}
