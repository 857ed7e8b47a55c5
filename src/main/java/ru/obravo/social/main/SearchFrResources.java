/*
 * Extends the blog search screen with two more sections: a paged carousel of effect cards, each
 * showing an original and a processed picture, and an eight-image showcase mixed from stickers,
 * textures, backgrounds and frames. When the parent refreshes with offset 0 or with network, one
 * main-page request runs on an IO thread. Its effects fill the carousel, and up to two items from
 * each of four categories are shuffled into the showcase. Both sets are written to the elements
 * database with the values 3 and 4411, and onInfateFromDb reads either set back with the same
 * value while it is still empty. The carousel page survives view recreation through saved state
 * and _currentEffectsPage.
 */
package ru.obravo.social.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.miderel.base.L;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.AppConsts;
import ru.obravo.R;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.RvAdapterBase;
import com.google.android.material.tabs.TabLayoutMediator;

public class SearchFrResources extends SearchFrBlogs {

    /**
     * Must equal both the number of showcase image views and the most items readTo collects:
     * four categories times two gives 8.
     */
    private final int SHOWCASE_SIZE=8;

    private ViewPager2 effectsRv;
    private RvAdapterBase effectsAdapter;
    /**
     * Refilled in place with clear and add rather than reassigned, and read by the Holder click
     * listener by adapter position.
     */
    private List<InternalData.PictureElement>effectsData=new ArrayList<>(3);
    /**
     * Item i is shown in imgs[i] and opened by its click listener; onInfateFromDb may replace the
     * whole list with one read from the database.
     */
    List<InternalData.PictureElement> mixResData=new ArrayList<>(SHOWCASE_SIZE);
    private ImageView[]imgs=new ImageView[SHOWCASE_SIZE];
    /**
     * Carousel page to restore, taken from saved state or from onDestroyView, and applied only
     * once effect data is present.
     */
    private int _currentEffectsPage=0;

    /**
     * Sets effectsRv, effectsAdapter and imgs before calling super.onViewCreated, so they already
     * exist when the parent's setup starts.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        effectsRv = view.findViewById(R.id.effectsVp);
        effectsRv.setAdapter(effectsAdapter = generateEffectsAdapter(effectsData, this.getContext()));
        TabLayout tabPin = view.findViewById(R.id.vpDotsTf);
        // The configure callback is empty, so the dot tabs carry no text and only mirror the
        // pager's pages.
        new TabLayoutMediator(tabPin, effectsRv, (tab, position) -> {

        }).attach();
        imgs[0] = view.findViewById(R.id.imageView21);
        imgs[1] = view.findViewById(R.id.imageView22);
        imgs[2] = view.findViewById(R.id.imageView23);
        imgs[3] = view.findViewById(R.id.imageView24);
        imgs[4] = view.findViewById(R.id.imageView25);
        imgs[5] = view.findViewById(R.id.imageView26);
        imgs[6] = view.findViewById(R.id.imageView27);
        imgs[7] = view.findViewById(R.id.imageView28);
        for(int i=0;i<imgs.length;i++){
            final int pos = i;
            // pos is a final copy for the lambda; views past the end of mixResData, for example
            // views 5 to 7 when only five items were collected, ignore clicks.
            imgs[i].setOnClickListener(v->{ if(pos<mixResData.size())openCard(mixResData.get(pos).getId()); });
        }

        // Falls back to page 0 when the key is absent.
        if(savedInstanceState!=null)_currentEffectsPage=savedInstanceState.getInt("effectsRvPage", 0);
        super.onViewCreated(view, savedInstanceState);
    }
    private RvAdapterBase generateEffectsAdapter(List<InternalData.PictureElement> data, Context context){
        return new EffectsAdapter(data, context);
    }

    @Override
    protected void updData(int offset, boolean hasInternet) {
        super.updData(offset, hasInternet);

        // Later pages loaded without network skip the extra request; the offset passed on is not
        // used by updResourcesData, and the request always asks getMainPage for 64.
        if(offset==0 || hasInternet){
            updResourcesData(0);
        }
    }

    private void updResourcesData(int offset){
        // Errors are swallowed, so a failed request leaves the carousel and showcase as they were.
        disposables.add(createResUpdDataRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onNewResDataPortionCome,
                        a -> {}));
    }

    private Single<MiscApi.__MainPageElements> createResUpdDataRequest(){
        // A non-success state empties the Maybe, so toSingle fails and the empty error handler in
        // updResourcesData receives it.
        return App.app.getElementsApi().getMainPage(64)
                .filter(a->"success".equalsIgnoreCase(a.state)).toSingle().map(a->a.getData());
    }

    private void onNewResDataPortionCome(MiscApi.__MainPageElements data){
        effectsRv.setBackgroundColor(0xFFFFFF);

        effectsData.clear();
        // Parsed once; the same list feeds the carousel and the database write below.
        List<DB_Data.Element> res = DataParser.redrawFromAsserDataList_DBElements(data.getEffects());
        for(DB_Data.Element ff : res)effectsData.add(DataParser.pictureElementFromDBElement(ff, 0, 1));
        effectsAdapter.fireDataSetChanged();
        List<DB_Data.Element> _MIX_DBList__ = new ArrayList<>(SHOWCASE_SIZE);

        //keep to DB
        disposables.add(Completable.fromAction(()->ElementsDB.get().elements().updateOrAdd(res, 3))
                .subscribeOn(Schedulers.single())
                .subscribe());

        // Showcase items are collected in the order stickers, textures, backgrounds, frames; with
        // 2, 2, 1 and 0 items this gives five entries.
        mixResData.clear();
        readTo(data.getStickers(), _MIX_DBList__);
        readTo(data.getTextures(), _MIX_DBList__);
        readTo(data.getBackgrounds(), _MIX_DBList__);
        readTo(data.getFrames(), _MIX_DBList__);
        // Shuffling changes which view shows which item on every refresh.
        Collections.shuffle(_MIX_DBList__);
        for(DB_Data.Element e:_MIX_DBList__)mixResData.add(DataParser.pictureElementFromDBElement(e, 0, 1));

        //keep to DB
        disposables.add(Completable.fromAction(()->ElementsDB.get().elements().updateOrAdd(_MIX_DBList__, 4411))
                .subscribeOn(Schedulers.single())
                .subscribe());
        notifyMixResDataChanged();
    }
    private void notifyMixResDataChanged(){
        L.e("notifyMixResDataChanged");
        // Loads only as many views as there are items; with five items, views 5 to 7 keep whatever
        // they showed before.
        for(int i=0;i<mixResData.size();i++)Glide.with(getContext()).load(mixResData.get(i).getPicture()).apply(AppConsts.albumPicRO).into(imgs[i]);
    }
    private class Holder extends RecyclerView.ViewHolder {
        ImageView originalImg;
        ImageView processedImg;

        public Holder(@NonNull View itemView) {
            super(itemView);
            originalImg = itemView.findViewById(R.id.pic1);
            processedImg = itemView.findViewById(R.id.pic2);

            // A negative adapter position means the holder is no longer bound, so the click is
            // dropped.
            itemView.setOnClickListener(v->{ if(getAdapterPosition()>=0)openCard(effectsData.get(getAdapterPosition()).getId()); });
        }
    }
    /**
     * Binds both pictures of an effect, the original into pic1 and the processed one into pic2.
     */
    private class EffectsAdapter extends RvAdapterBase<Holder, InternalData.PictureElement> {
        public EffectsAdapter(List<InternalData.PictureElement> _data, Context context) {
            super(_data, context);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View li = inflater.inflate(R.layout.li_effects_card, parent, false);
            return new Holder(li);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            InternalData.PictureElement pic = data.get(position);

            Glide.with(SearchFrResources.this.getContext()).load(pic.getPictureOriginal()).apply(AppConsts.albumPicRO).into(holder.originalImg);
            Glide.with(SearchFrResources.this.getContext()).load(pic.getPicture()).apply(AppConsts.albumPicRO).into(holder.processedImg);
        }
    }
    /**
     * Takes the first two parsed items of a category. A category with fewer items adds what it
     * has.
     */
    private void readTo(List<MiscApi._Element>data, List<DB_Data.Element>recipient){
        List<DB_Data.Element> res = DataParser.redrawFromAsserDataList_DBElements(data);
        for(int i=0;i<res.size() && i<2;i++)recipient.add(res.get(i));
    }

    /**
     * Fills each section from the database only while it is still empty; otherwise it just redraws
     * the showcase or restores the carousel page.
     */
    @Override
    protected void onInfateFromDb(long dbStartID) {
        if(mixResData.isEmpty()){
            disposables.add(Single.fromCallable(()->DataParser.makeFullPicPath(ElementsDB.get().elements().get(dbStartID_, 4411, assignedStackID_), 0))
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mixResData->{
                        // Replaces the showcase list with the one read from the database.
                        this.mixResData=mixResData;
                        notifyMixResDataChanged();
                    }, a->{}));

        }else notifyMixResDataChanged();

        if(effectsData.isEmpty()){
            disposables.add(Single.fromCallable(()->DataParser.makeFullPicPath(ElementsDB.get().elements().get(dbStartID_, 3, assignedStackID_), 0))
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(effectsData->{
                        // Checked again because a network result may have filled the list between
                        // the read and its delivery; without it, items would be duplicated.
                        if(this.effectsData.isEmpty())this.effectsData.addAll(effectsData);
                        effectsAdapter.fireDataSetChanged();
                        // The page is set only after the data arrives, since an empty pager has no
                        // page to select.
                        effectsRv.setCurrentItem(_currentEffectsPage);
                    }, a->{}));

        }else effectsRv.setCurrentItem(_currentEffectsPage);

        super.onInfateFromDb(dbStartID);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // effectsRv is null when state is saved before any view was created.
        if(effectsRv!=null)
            outState.putInt("effectsRvPage", effectsRv.getCurrentItem());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Keeps the page so a recreated view restores it even without saved state.
        _currentEffectsPage = effectsRv.getCurrentItem();
        super.onDestroyView();
    }
}
