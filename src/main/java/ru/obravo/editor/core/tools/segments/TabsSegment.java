/*
 * A three-tab text selector over an SLBoxGroup whose current child id is the selected tab. Tab
 * clicks and box applies both go through onTabClicked. It publishes a SWAP action only when the
 * selection changes, stores the new id and colors the selected tab with selectedColor, the others
 * with notSelectedColor.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.photoeditor.R;

public class TabsSegment extends SegmentUIBase<SLBoxGroup> {

    public static TabsSegment newInstance(int layout_id) {

    TabsSegment fragment = new TabsSegment();

    Bundle args = new Bundle();

        args.putInt(ru.obravo.data.Tool.Args.LAYOUT_ID.mask, layout_id);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * List index equals tab number, which equals the group's child id.
     */
    private ArrayList<TextView> tabs;

    public TabsSegment() {
        tabs = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment can outlive its view, so TextViews from a previous view are dropped before
        // the new ones are added.
        tabs.clear();
        tabs.add(view.findViewById(R.id.sg_txt_1));
        tabs.add(view.findViewById(R.id.sg_txt_2));
        tabs.add(view.findViewById(R.id.sg_txt_3));
        tabs.get(0).setOnClickListener(l -> onTabClicked(0));
        tabs.get(1).setOnClickListener(l -> onTabClicked(1));
        tabs.get(2).setOnClickListener(l -> onTabClicked(2));
        return view;
    }

    @Override
    protected void applyToViews(SLBoxGroup box) {
        super.applyToViews(box);
        // Passing the current id means no SWAP is sent; this only recolors the tabs.
        onTabClicked(box.childs.getCurrentID());
    }


    private void onTabClicked(int tabNumber) {
        if (box == null) return;
        // Example: with current id 1, clicking tab 2 publishes SWAP with 2 and then stores 2.
        // Clicking tab 2 again sends nothing.
        if (box.childs.getCurrentID() != tabNumber)
            EditorActivityBase.actions.onNext(new Actions(Actions.Type.SWAP, tabNumber));
        box.childs.setCurrentID(tabNumber);
        // An id outside 0 to 2 leaves all three tabs in notSelectedColor.
        for (int i = 0; i < tabs.size(); i++)
            tabs.get(i).setTextColor(i == box.childs.getCurrentID() ? selectedColor : notSelectedColor);
    }


}
