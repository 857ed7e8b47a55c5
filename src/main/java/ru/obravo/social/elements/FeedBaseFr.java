/*
 * Abstract base for feed screens on top of RefreshFragmentDb. Subclasses supply the network
 * request, the card image widths and the conversion of stored elements into their item type.
 * createUpdDataRequest converts the response, writes it to the cache on the single scheduler, then
 * converts it with redrawData. Local list edits (removing an item, toggling a favourite) and
 * navigation to a card or a profile are included. The inner adapter and holder bind each row,
 * start loading the next page, and send like and favourite requests. They use the enclosing
 * fragment's data, adapter and disposables.
 */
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
import ru.obravo.data.SessionKeeper;
import ru.obravo.AppConsts;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.basement.R;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;
import ru.obravo.social.utills.RefreshFragmentDb;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.social.utills.data.FeedItemSimplifiedBase;
import ru.obravo.social.utills.data.UserWrapper;
import ru.obravo.utills.IActivity;
import ru.obravo.utills.RvAdapterBase;

public abstract class FeedBaseFr<DataType extends DB_Data.PostedElement> extends RefreshFragmentDb<DataType> {
    protected int cardImgWidth, effectCardImgWidth;
    protected static final String PERSONAL_POSTS_ONLY  = "PERSONAL_POSTS_ONLY";
    protected boolean personalPostsOnly;//shows only personal posts?

    public FeedBaseFr() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Arguments must be set; a missing key reads as false.
        personalPostsOnly = getArguments().getBoolean(PERSONAL_POSTS_ONLY);

        // Both widths are computed before the parent's onViewCreated runs.
        cardImgWidth       = getCardImgWidth(false);
        effectCardImgWidth = getCardImgWidth(true);

        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract Single<List<MiscApi._Element>> createFeedUpdDataRequest(long companionID, String token, boolean ignoreTmpBlocker);

    @Override
    protected final Single<List<DataType>> createUpdDataRequest(long companionID, String token, boolean ignoreTmpBlocker)
    {
        // Order matters: parse to DB elements, switch to the single scheduler, cache, then
        // redrawData. So caching and conversion both run off the main thread, and an error while
        // caching fails the whole Single.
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
        // Removes only the first item with this id and notifies its position; nothing happens if
        // no item matches.
        for(int i = 0; i < data.size(); i++)
            if(data.get(i).getId() == itemID){
                data.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
    }

    public void updElementFavState(long itemID)
    {
        // indexToUpd counts the items before the match. Toggling changes the counter by one: for
        // example, not a favourite with 5 reactions becomes a favourite with 6.
        int indexToUpd = 0;
        for(DataType item : data)
            if(item.getId() == itemID){
                item.setMyFav(!item.getMyFav());
                item.setReaction_cnt(item.getMyFav() ? item.getReaction_cnt() + 1 : item.getReaction_cnt() - 1);
                break;
            }
            else
                indexToUpd++;

        if(adapter != null)
            adapter.notifyItemChanged(indexToUpd);
    }

    protected int getIndexByElementID(long elemID)
    {
        // Returns the first matching position, or data.size() when no item matches; the like error
        // handler checks for that.
        int index = 0;
        for(DB_Data.PostedElement item : data){
            if(item.getId() == elemID)
                break;
            index++;
        }
        return index;
    }

    //----------------------------------------------------------------------------------------------

    protected void openCard(long ID)
    {
        // The target screen receives the element id under the key "ID".
        Bundle bundle = new Bundle(1);
        bundle.putLong("ID", ID);
        getNavController().navigate(R.id.toSingleFeedItem, bundle);
    }

    protected void onProfileClick(InternalData.SimpleElement user)
    {
        getNavController().navigate(R.id.toForeignProfile, UserWrapper.wrapElementIntoBundle(user));
    }


    protected final NavController getNavController()
    {
        // Looked up once from the host activity, which must implement IActivity, and then kept in
        // the inherited navController field.
        if(navController == null)
            navController = ((IActivity) getActivity()).getNavController();
        return navController;
    }

    //----------------------------------------------------------------------------------------------

    protected boolean isTransparentBg_tmp = false;//set in onBindViewHolder

    /**
     * Row binding shared by subclasses; creating holders is left to them.
     */
    protected abstract class FeedAdapterBase extends RvAdapterBase<FeedBaseFr<DataType>.SimplifiedHolder, DataType>
    {
        public FeedAdapterBase(List<DataType> data, Context context) {
            super(data, context);
        }

        @Override
        public void onBindViewHolder(FeedBaseFr<DataType>.SimplifiedHolder holder, int i) {
            final DB_Data.PostedElement item = data.get(i);

            Glide.with(FeedBaseFr.this.getContext()).load(item.getOwner().getPicture()).apply(AppConsts.avatarRO).into(holder.avatar);
            holder.nickname.setText(item.getOwner().getName());
            // pic1 gets its height before the image loads, so the row keeps its size while the
            // picture arrives.
            holder.pic1.getLayoutParams().height = (int)item.getSuggestedHeight();

            // pic2 may be missing from a layout. When present, it is shown only if an original
            // picture URL is non-empty.
            if (holder.pic2 != null)
            {
                if(item.getPictureOriginal() != null && !item.getPictureOriginal().isEmpty())
                {
                    Glide.with(FeedBaseFr.this.getContext()).load(item.getPictureOriginal()).apply(AppConsts.albumPicRO).into(holder.pic2);
                    holder.pic2.getLayoutParams().height = (int) item.getSuggestedHeight();
                    holder.pic2.setVisibility(View.VISIBLE);
                } else
                    holder.pic2.setVisibility(View.GONE);
            }

            Glide.with(FeedBaseFr.this.getContext()).load(item.getPicture()).apply(AppConsts.albumPicRO).into(holder.pic1);
            holder.setPersonalReaction(item.getMyLike(), item.getMyFav(), item.isFavIconVisible);

            // When shouldCallUpdRequest says this position needs more data, a non-refresh update
            // is started from the last index.
            if(shouldCallUpdRequest(i))
                FeedBaseFr.this.updData(data.size() - 1, false);

            isTransparentBg_tmp = item.getType() == 3 | item.getType() == 2;
        }
    }

    /**
     * Click handlers for a row; each position indexes the fragment's data list.
     */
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

            final DB_Data.PostedElement clickedItem = data.get(position);

            if(SessionKeeper.current() == null)//just in case
                return;

            // Removing a favourite updates the list at once, then sends a request with 0L in the
            // album argument. A state other than "success" empties the stream, and toSingle turns
            // that into an error that reaches noNetwork(). The local change is not reverted.
            if(clickedItem.getMyFav()) {//already in favourites: toggle off
                updElementFavState(clickedItem.getId());

                disposables.add(
                        App.app.getElementsApi().doFav(clickedItem.getId(), DataParser.getTypeGroup(clickedItem.getType()), 0L, SessionKeeper.current().id)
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
                ((IActivity) getActivity()).addFavToAlbum(clickedItem.getType(), clickedItem.getId());
        }

        @Override
        protected void onLikeClicked(int position)
        {
            if(FeedBaseFr.this.authRequired())
                return;

            final DB_Data.PostedElement clickedItem = data.get(position);
            // The like flag, counter and icon change locally before the session check and the
            // request. The request's result is not used; on an error the change is undone.
            clickedItem.setMyLike(!clickedItem.getMyLike());
            clickedItem.setReaction_cnt(clickedItem.getMyLike() ? clickedItem.getReaction_cnt() + 1 : clickedItem.getReaction_cnt() - 1);

            // Swaps the holder's like icon right away, to match the flipped flag.
            Glide.with(FeedBaseFr.this.getContext()).load(clickedItem.getMyLike() ? R.mipmap.like2 : R.mipmap.like1).into(like);

            if(SessionKeeper.current() == null)//just in case
                return;

            disposables.add(
                    App.app.getElementsApi().doLike(clickedItem.getId(), DataParser.getTypeGroup(clickedItem.getType()), SessionKeeper.current().id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    list -> {
                                    },
                                    err -> {
                                        // Flips the flag back, and the same arithmetic restores
                                        // the counter: for example, 6 becomes 5.
                                        clickedItem.setMyLike(!clickedItem.getMyLike());
                                        clickedItem.setReaction_cnt(clickedItem.getMyLike() ? clickedItem.getReaction_cnt() + 1 : clickedItem.getReaction_cnt() - 1);
                                        // The position is looked up again by id, because the list
                                        // may have changed while the request ran. The row is
                                        // refreshed only if the item is still there.
                                        int index = getIndexByElementID(clickedItem.getId());
                                        if(adapter != null && index < data.size())
                                            adapter.notifyItemChanged(index);
                                        noNetwork();
                                    }
                            )
            );
        }

        @Override
        protected void onProfileClicked(int i) {
            // Opens the profile of the clicked item's owner.
            onProfileClick(data.get(i).getOwner());
        }
    }

}//END OF FRAGMENT
