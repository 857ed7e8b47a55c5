/*
 * Adds a seven-tab content area under the profile header, driven by a ViewPager2 whose swipe input
 * is off, so only tab taps change pages. Tab icons carry the accent tint while selected and none
 * otherwise. The selected position is saved and restored across recreation. The first page is a
 * feed of the owner's items and the rest are album feeds keyed by a type code. Album selection and
 * item removal are forwarded to the current page, and follower and following counts are shown once
 * the profile is ready.
 */
package ru.obravo.social.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;
import androidx.viewpager2.widget.ViewPager2;

import com.miderel.base.L;
import com.miderel.base.arrays.SArrayList;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.R;
import ru.obravo.data.InternalData;
import ru.obravo.social.elements.AlbumsFeedFr;
import ru.obravo.social.elements.FeedBaseFr;
import ru.obravo.social.elements.FeedFr;
import ru.obravo.utills.UtilityFragment;

public abstract class TabsProfileFr extends SimpleProfileFr {
    private ViewPager2 pager;
    private Adapter pageAdapter;

    private TabLayout tabLayout;
    /**
     * Must match the seven tabs added in onViewCreated, since it is the adapter's page count.
     */
    private final int COUNT = 7;

    protected int selectedColor;
    protected TextView subscribers;
    protected TextView following;
    /**
     * Collects the seven tab icons in tab order; cleared on each view creation so a recreated view
     * does not append to old entries.
     */
    private SArrayList<ImageView> categories = new SArrayList<>(COUNT, true);

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        selectedColor = getResources().getColor(R.color.colorAccent);

        tabLayout = view.findViewById(R.id.tabs);


        View feed  = getLayoutInflater().inflate(R.layout.tab, null);
        View effs  = getLayoutInflater().inflate(R.layout.tab, null);
        View stcs  = getLayoutInflater().inflate(R.layout.tab, null);
        View texs  = getLayoutInflater().inflate(R.layout.tab, null);
        View frms  = getLayoutInflater().inflate(R.layout.tab, null);
        View bks   = getLayoutInflater().inflate(R.layout.tab, null);
        View phots = getLayoutInflater().inflate(R.layout.tab, null);

        categories.clear();

        categories.add(feed.findViewById(R.id.tabImage));
        categories.c().setImageResource(R.mipmap.mp_feed3);

        categories.add(effs.findViewById(R.id.tabImage));
        categories.c().setImageResource(R.mipmap.pe_effects);

        categories.add(stcs.findViewById(R.id.tabImage));
        categories.c().setImageResource(R.mipmap.pe_stickers);

        categories.add(texs.findViewById(R.id.tabImage));
        categories.c().setImageResource(R.mipmap.pe_textures);

        categories.add(frms.findViewById(R.id.tabImage));
        categories.c().setImageResource(R.mipmap.pe_frames);

        categories.add(bks.findViewById(R.id.tabImage));
        categories.c().setImageResource(R.mipmap.mp_backgrounds);

        categories.add(phots.findViewById(R.id.tabImage));
        categories.c().setImageResource(R.mipmap.mp_photos);

        //Default:
        categories.c(0).setColorFilter(selectedColor);


        tabLayout.addTab(tabLayout.newTab().setCustomView(feed));
        tabLayout.addTab(tabLayout.newTab().setCustomView(effs));
        tabLayout.addTab(tabLayout.newTab().setCustomView(stcs));
        tabLayout.addTab(tabLayout.newTab().setCustomView(texs));
        tabLayout.addTab(tabLayout.newTab().setCustomView(frms));
        tabLayout.addTab(tabLayout.newTab().setCustomView(bks));
        tabLayout.addTab(tabLayout.newTab().setCustomView(phots));


        pager = view.findViewById(R.id.pager);
        pageAdapter = new Adapter(this);
        pager.setAdapter(pageAdapter);
        // With swiping off, the pager moves only through setCurrentItem calls from tab selection
        // and restore.
        pager.setUserInputEnabled(false);

        // Clears any tint on the first tab's icon before the selected tab is tinted below.
        setTabState(tabLayout.getTabAt(0),false);

        if(savedInstanceState != null){
            int v = savedInstanceState.getInt("tabPos", 0);
            // This selection happens before the listener is attached, so the page and the tint are
            // set by hand.
            if(v != tabLayout.getSelectedTabPosition()) {
                tabLayout.getTabAt(v).select();
                pager.setCurrentItem(v);
            }
            setTabState(tabLayout.getTabAt(v), true);
        } else {
            setTabState(tabLayout.getTabAt(pager.getCurrentItem()), true);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override public void onTabSelected(TabLayout.Tab tab){
                pager.setCurrentItem(tab.getPosition(), false);
                setTabState(tab, true);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab){
                setTabState(tab, false);
            }

            @Override public void onTabReselected(TabLayout.Tab tab){
                // Tapping the active tab again scrolls its page back to the top, if that page's
                // fragment exists yet.
                final UtilityFragment fr = (UtilityFragment) pageAdapter.findFragmentByPosition(tab.getPosition());
                if(fr != null) fr.scrollUp();
            }
        });



        // Found before the base setup runs, because the base may call onProfileReady, which writes
        // into these views.
        subscribers = view.findViewById(R.id.subscribers);
        following = view.findViewById(R.id.following);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks the icon up through the tab's custom view; a null filter removes the tint.
     */
    private void setTabState(TabLayout.Tab tab, boolean select){
        if(select){
            ((ImageView)tab.getCustomView().findViewById(R.id.tabImage))
              .setColorFilter(selectedColor);
        } else {
            ((ImageView)tab.getCustomView().findViewById(R.id.tabImage))
              .setColorFilter(null);
        }
    }


    @Override protected void onProfileReady(InternalData.Profile pageOwner){
        super.onProfileReady(pageOwner);
        subscribers.setText(""+pageOwner.getFollowers());
        following.setText(""+pageOwner.getFollowing());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null when no view was created; then no position is saved, and restore falls back to 0.
        if(tabLayout != null){
            outState.putInt("tabPos", tabLayout.getSelectedTabPosition());
        }
        super.onSaveInstanceState(outState);
    }



    //Delegates to the current tab's fragment if it shows albums
    //
    public void onAlbumSelected(InternalData.SimpleElement alb){
        // pager is null until the view is created, so calls made before that are ignored.
        if(pager == null) return;

        final FeedBaseFr fr = (FeedBaseFr) pageAdapter.findFragmentByPosition(pager.getCurrentItem());

        // instanceof is also false for a null page, so a page that has not been created yet is
        // skipped.
        if(fr instanceof AlbumsFeedFr)
        ((AlbumsFeedFr) fr).setAlbum(alb);
    }

    public void onRemoveItem(long id){
        if(pager == null) return;
        final FeedBaseFr fr = (FeedBaseFr) pageAdapter.findFragmentByPosition(pager.getCurrentItem());
        // Nothing is removed, from the page or from the database, when the current page has not
        // been created.
        if(fr == null) return;
        fr.removeItem(id);
        // The trace entry is deleted on a single background thread, and both completion and errors
        // are ignored.
        disposables.add(
          ElementsDB.get().elements()
            .deleteTraceEntry(id)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {}, e -> {})
        );
    }


    /**
     * FragmentStateAdapter tags pages as "f" plus the item id, which by default equals the
     * position; findFragmentByPosition relies on that.
     */
    private class Adapter extends FragmentStateAdapter {
        private final int type_feed = 0, type_effects = 1;
        private final int type_other = 2;

        public Adapter(Fragment fragment){
            super(fragment);
        }

        @Override public Fragment createFragment(int position) {
            Fragment fragment = null;
            L.e("getItem " + position);

            final int defaultType;
            switch(position) {
                // Only position 0 builds a FeedFr for the owner's id; every other position gets a
                // fixed type code and falls through to the album feed below.
                case 0 : defaultType = 4411; fragment = FeedFr.newInstance(pageOwner.getId(), false, defaultType, assignedStackID_); break;
                case 1 : defaultType = 56; break;
                case 2 : defaultType = 2; break;
                case 3 : defaultType = 1; break;
                case 4 : defaultType = 3; break;
                case 5 : defaultType = 4; break;
                case 6 : defaultType = 55; break;
                default: defaultType = 0; break;
            }

            if(fragment == null) {
                // Reads pageOwner, so the owner must be set by the time the pager asks for a page;
                // the same code fills two argument slots.
                fragment = AlbumsFeedFr.newInstance(pageOwner, defaultType, null, defaultType, assignedStackID_);
            }

            return fragment;
        }

        @Deprecated public Fragment findFragmentByPosition(int position){
            return getChildFragmentManager().findFragmentByTag("f" + position);
        }

        @Override public void onBindViewHolder(FragmentViewHolder holder, int position, List<Object> payloads){
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return COUNT;
        }

        /**
         * Positions 0 and 1 get their own view types, and all later positions share type 2.
         */
        @Override public int getItemViewType(int position){
            switch(position) {
                case 0 : return type_feed;
                case 1 : return type_effects;

                default: return type_other;
            }
        }
    }
}
