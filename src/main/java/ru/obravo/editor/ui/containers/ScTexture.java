/*
 * A tool fragment with three text tabs above a ViewPager2 whose page follows the selected tab.
 * Swiping is disabled, so selectTab is the only place in this class that moves the pager.
 * selectTab recolours the old tab grey and the new one in the accent colour, then jumps the pager
 * without animation. The first page is a TextFragment, and the other two are ScButtons instances
 * given a "mod" argument. The fragment also acts as a RootProvider, returning the node with view
 * id 0 from its tree.
 */
package ru.obravo.editor.ui.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import analytics.Analytics;

import app.ui.handlers.ActivityClickListener;
import app.ui.handlers.HomeClickListener;

import lists.ItemList;

import ru.obravo.editor.data.Node;

import xh.TextFragment;
import xh.TextTabListener;

public class ScTexture
    extends BaseToolFragment
    implements BaseToolFragment.RootProvider
{
    public static final int DEFAULT_PAGE = 0;

    public ViewPager2 pager;
    public ItemList<TextView> tabs = new ItemList<>();

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(ru.obravo.R.layout.sc_texture, viewgroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        // Must run first, because the base call sets accentColor and greyColor, which are used
        // below.
        super.onViewCreated(view, bundle);
        pager = (ViewPager2)view.findViewById(ru.obravo.R.id.pager);
        pager.setAdapter(new TextPagerAdapter(this));
        // With user swiping off, the pager cannot drift away from the highlighted tab on its own.
        pager.setUserInputEnabled(false);
        tabs.clear();
        tabs.add((TextView)view.findViewById(ru.obravo.R.id.sg_txt_1));
        tabs.add((TextView)view.findViewById(ru.obravo.R.id.sg_txt_2));
        tabs.add((TextView)view.findViewById(ru.obravo.R.id.sg_txt_3));
        tabs.get(0).setOnClickListener(new TextTabListener(this));
        tabs.get(1).setOnClickListener(new ActivityClickListener(1, this));
        tabs.get(2).setOnClickListener(new HomeClickListener(1, this));
        tabs.current().setTextColor(accentColor);
    }

    public final void selectTab(int index)
    {
        // Reselecting the current tab returns early, so nothing is recoloured or moved.
        if (index == tabs.getSelectedIndex())
            return;
        tabs.current().setTextColor(greyColor);
        tabs.setSelectedIndex(index);
        tabs.current().setTextColor(accentColor);
        // Passing false jumps straight to the page without smooth scrolling.
        pager.setCurrentItem(index, false);
    }

    @Override
    public final Node getRoot()
    {
        // Searches from root, which the base class sets in onAttach, so this returns a result only
        // after attach.
        Node node = findNode(0);
        Analytics.logEvent("124");
        return node;
    }

    public final class TextPagerAdapter
        extends FragmentStateAdapter
    {
        @Override
        public final Fragment createFragment(int i)
        {
            // Page 1 is tagged with the third tab's id and page 2 with the second tab's id.
            // getItemCount limits positions to 0 to 2, so the pager never reaches the null return.
            switch (i)
            {

            case 1:
                Fragment fragment1 = new ScButtons();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("mod", ru.obravo.R.id.sg_txt_3);
                fragment1.setArguments(bundle1);
                return fragment1;

            case 2:
                Fragment fragment2 = new ScButtons();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("mod", ru.obravo.R.id.sg_txt_2);
                fragment2.setArguments(bundle2);
                return fragment2;

            case 0:
                return new TextFragment();
            }
            return null;
        }

        @Override
        public final int getItemCount()
        {
            // Must stay in step with the three tabs and the three cases in createFragment.
            return 3;
        }

        public TextPagerAdapter(Fragment fragment)
        {
            super(fragment);
        }
    }

}
