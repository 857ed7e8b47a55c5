package ru.obravo.social.elements;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.obravo.App;
import ru.obravo.AppConsts;
import ru.obravo.api.ElementsApi;
import ru.obravo.basement.R;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;
import ru.obravo.social.utills.RefreshFragmentDb;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.social.utills.data.FeedItemSimplifiedBase;
import ru.obravo.social.utills.data.UserWrapper;
import ru.obravo.utills.IActivity;
import ru.obravo.utills.RvAdapterBase;

/**
 * Base for feeds of posted elements. Subclasses supply the network request, the card widths and
 * the conversion from cached rows to DataType.
 */
public abstract class FeedBaseFr<DataType extends InternalData.PostedElement> extends RefreshFragmentDb<DataType> {
    protected int cardImgWidth, effectCardImgWidth;
    protected static final String PERSONAL_POSTS_ONLY  = "PERSONAL_POSTS_ONLY";
    protected boolean personalPostsOnly;//shows only personal posts?

    public FeedBaseFr() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        personalPostsOnly = getArguments().getBoolean(PERSONAL_POSTS_ONLY);

        cardImgWidth       = getCardImgWidth(false);
        effectCardImgWidth = getCardImgWidth(true);

        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract Single<List<ElementsApi.AssetDataElement>> createFeedUpdDataRequest(long companionID, String token, boolean ignoreTmpBlocker);

    @Override
    protected final Single<List<DataType>> createUpdDataRequest(long companionID, String token, boolean ignoreTmpBlocker)
    {
        // Server items are parsed first. The cache write and the conversion to DataType then both
        // run on the single-thread scheduler, so cache updates from successive requests apply one
        // at a time.
        return createFeedUpdDataRequest(companionID, token, ignoreTmpBlocker)
                .map(DataParser::redrawFromAsserDataList_DBElements)
                .observeOn(Schedulers.single())
                .doOnSuccess(dbElementsToCache -> updElementsCache(dbElementsToCache, ignoreTmpBlocker))
                .map(FeedBaseFr.this::redrawData);
    }
    protected abstract int getCardImgWidth(boolean commentsMode);
    protected abstract List<DataType> redrawData(List<DB_Data.Element> src);

    public void removeItem(long itemID)
    {
        // Only the first matching item is removed. Breaking at once keeps i valid for
        // notifyItemRemoved.
        for(int i = 0; i < data.size(); i++)
            if(data.get(i).id == itemID){
                data.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
    }

    public void updElementFavState(long itemID)
    {
        // Flips the favourite flag and moves reaction_cnt by one in the same direction, e.g. 5
        // becomes 6 when added and returns to 5 when removed. indexToUpd counts the items before
        // the match.
        int indexToUpd = 0;
        for(DataType item : data)
            if(item.id == itemID){
                item.myFav = !item.myFav;
                item.reaction_cnt = item.myFav ? item.reaction_cnt + 1 : item.reaction_cnt - 1;
                break;
            }
            else
                indexToUpd++;

        if(adapter != null)
            adapter.notifyItemChanged(indexToUpd);
    }

    /**
     * Returns the position of the first item with elemID, or data.size() when none matches.
     */
    protected int getIndexByElementID(long elemID)
    {
        int index = 0;
        for(InternalData.PostedElement item : data){
            if(item.id == elemID)
                break;
            index++;
        }
        return index;
    }

    //----------------------------------------------------------------------------------------------

    protected void openCard(long ID)
    {
        Bundle bundle = new Bundle(1);
        bundle.putLong("ID", ID);
        getNavController().navigate(R.id.toSingleFeedItem, bundle);
    }

    protected void onProfileClick(InternalData.Element user)
    {
        getNavController().navigate(R.id.toForeignProfile, UserWrapper.wrapElementIntoBundle(user));
    }


    protected final NavController getNavController()
    {
        // Fetched from the activity on first use and reused afterwards.
        if(navController == null)
            navController = ((IActivity) getActivity()).getNavController();
        return navController;
    }

    //----------------------------------------------------------------------------------------------

    protected boolean isTransparentBg_tmp = false;//set in onBindViewHolder

    protected abstract class FeedAdapterBase extends RvAdapterBase<FeedBaseFr<DataType>.SimplifiedHolder, DataType>
    {
        public FeedAdapterBase(List<DataType> data, Context context) {
            super(data, context);
        }

        @Override
        public void onBindViewHolder(FeedBaseFr<DataType>.SimplifiedHolder holder, int i) {
            final InternalData.PostedElement item = data.get(i);

            Glide.with(FeedBaseFr.this.getContext()).load(item.owner.picture).apply(AppConsts.avatarRO).into(holder.avatar);
            holder.nickname.setText(item.owner.name);
            // Heights are set from suggestedHeight before the pictures load, so rows keep their
            // size while the images arrive.
            holder.pic1.getLayoutParams().height = (int)item.suggestedHeight;

            if (holder.pic2 != null)
            {
                // The second picture is shown only when an original exists. Otherwise it is
                // hidden, so a recycled holder does not keep an earlier item's image.
                if(item.pictureOriginal != null && !item.pictureOriginal.isEmpty())
                {
                    Glide.with(FeedBaseFr.this.getContext()).load(item.pictureOriginal).apply(AppConsts.albumPicRO).into(holder.pic2);
                    holder.pic2.getLayoutParams().height = (int) item.suggestedHeight;
                    holder.pic2.setVisibility(View.VISIBLE);
                } else
                    holder.pic2.setVisibility(View.GONE);
            }

            Glide.with(FeedBaseFr.this.getContext()).load(item.picture).apply(AppConsts.albumPicRO).into(holder.pic1);
            holder.setPersonalReaction(item.myLike, item.myFav, item.isFavIconVisible);

            // When shouldCallUpdRequest allows it for this position, the next portion is
            // requested, with the last index as its start.
            if(shouldCallUpdRequest(i))
                FeedBaseFr.this.updData(data.size() - 1, false);

            // Overwritten on every bind, so it reflects only the most recently bound item.
            isTransparentBg_tmp = item.type == 3 | item.type == 2;
        }
    }

    protected abstract class SimplifiedHolder extends FeedItemSimplifiedBase
    {
        public SimplifiedHolder(View itemView)
        {
            super(itemView, AppConsts.avatarRO, AppConsts.albumPicRO);

        }

        @Override
        protected void onFavClicked(int position)
        {
            if(FeedBaseFr.this.authRequired())
                return;

            final InternalData.PostedElement clickedItem = data.get(position);

            if(App.session == null)//just in case
                return;

            // Removal updates the item and the adapter first, then tells the server. Adding is
            // handed to the activity's album flow instead.
            if(clickedItem.myFav) {//already in favourites: toggle off
                updElementFavState(clickedItem.id);

                // A state other than "success" (case ignored) leaves the Maybe empty, so toSingle
                // fails and noNetwork is shown, the same as a transport error.
                disposables.add(
                        App.getApi().doFav(App.session.id, clickedItem.id, DataParser.getTypeGroup(clickedItem.type))
                                .filter(responce -> "success".equalsIgnoreCase(responce.state))
                                .toSingle()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        responce -> {
                                        },
                                        err -> noNetwork()
                                )
                );
            } else//добавляем в альбом
                ((IActivity) getActivity()).addFavToAlbum(clickedItem.type, clickedItem.id);
        }

        @Override
        protected void onLikeClicked(int position)
        {
            if(FeedBaseFr.this.authRequired())
                return;

            final InternalData.PostedElement clickedItem = data.get(position);
            // The like flag, counter and icon change locally before the session check and the
            // request. The request's result and errors are not used.
            clickedItem.myLike = !clickedItem.myLike;
            clickedItem.reaction_cnt = clickedItem.myLike ? clickedItem.reaction_cnt + 1 : clickedItem.reaction_cnt - 1;

            Glide.with(FeedBaseFr.this.getContext()).load(clickedItem.myLike ? R.mipmap.like2 : R.mipmap.like1).into(like);

            if(App.session == null)//just in case
                return;

            disposables.add(
                    App.getApi().doLike(App.session.id, clickedItem.id, DataParser.getTypeGroup(clickedItem.type))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    list -> {
                                    },
                                    err -> {
                                    }
                            )
            );
        }

        @Override
        protected void onProfileClicked(int i) {
            onProfileClick(data.get(i).owner);
        }
    }

}//END OF FRAGMENT
