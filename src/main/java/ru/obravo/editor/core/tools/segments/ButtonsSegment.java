/*
 * Fragment that binds up to seven button slots from its layout to an SLBoxGroup. onCreateView
 * collects the container, image and title views for the numbered ids in order. applyToViews shows
 * one slot per child and hides the rest, and a click publishes the child Button to
 * EditorActivityBase.actions. The three lists share indices, so index i refers to both slot i+1
 * and child i.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.obravo.data.Tool;
import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.Button;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.photoeditor.R;

public class ButtonsSegment extends SegmentUIBase<SLBoxGroup> {
	protected final int MAX_BUTTONS = 7;
	/**
	 * The three lists are filled together and always have equal sizes.
	 */
	ArrayList<View> buttonsContainer = new ArrayList<>(MAX_BUTTONS);
	ArrayList<ImageView> buttonsImg = new ArrayList<>(MAX_BUTTONS);
	ArrayList<TextView> buttonsTitle = new ArrayList<>(MAX_BUTTONS);

	public static ButtonsSegment newInstance(int layoutID) {
		ButtonsSegment fragment = new ButtonsSegment();
		Bundle args = new Bundle();
		args.putInt(Tool.Args.LAYOUT_ID.mask, layoutID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = super.onCreateView(inflater, container, savedInstanceState);
		// Clearing first stops a recreated view from appending a second set of slots.
		buttonsContainer.clear();
		buttonsImg.clear();
		buttonsTitle.clear();
		View container1 = ui.findViewById(R.id.container1);
		// Collection stops at the first missing container: a layout with container1 to container3
		// yields three slots even if container5 exists.
		if (container1 == null)
			return ui;
		buttonsContainer.add(container1);
		buttonsImg.add(ui.findViewById(R.id.img1));
		buttonsTitle.add(ui.findViewById(R.id.title1));
		// Each listener captures a fixed index that matches the slot's position in the lists.
		buttonsContainer.get(0).setOnClickListener(view -> {
			onButtonClicked(0);
		});
		View container2 = ui.findViewById(R.id.container2);
		if (container2 == null)
			return ui;
		buttonsContainer.add(container2);
		buttonsImg.add(ui.findViewById(R.id.img2));
		buttonsTitle.add(ui.findViewById(R.id.title2));
		buttonsContainer.get(1).setOnClickListener(view -> {
			onButtonClicked(1);
		});

		View container3 = ui.findViewById(R.id.container3);
		if (container3 == null)
			return ui;
		buttonsContainer.add(container3);
		buttonsImg.add(ui.findViewById(R.id.img3));
		buttonsTitle.add(ui.findViewById(R.id.title3));
		buttonsContainer.get(2).setOnClickListener(view -> {
			onButtonClicked(2);
		});

		View container4 = ui.findViewById(R.id.container4);
		if (container4 == null)
			return ui;
		buttonsContainer.add(container4);
		buttonsImg.add(ui.findViewById(R.id.img4));
		buttonsTitle.add(ui.findViewById(R.id.title4));
		buttonsContainer.get(3).setOnClickListener(view -> {
			onButtonClicked(3);
		});
		View container5 = ui.findViewById(R.id.container5);
		if (container5 == null)
			return ui;
		buttonsContainer.add(container5);
		buttonsImg.add(ui.findViewById(R.id.img5));
		buttonsTitle.add(ui.findViewById(R.id.title5));
		buttonsContainer.get(4).setOnClickListener(view -> {
			onButtonClicked(4);
		});
		View container6 = ui.findViewById(R.id.container6);
		if (container6 == null)
			return ui;
		buttonsContainer.add(container6);
		buttonsImg.add(ui.findViewById(R.id.img6));
		buttonsTitle.add(ui.findViewById(R.id.title6));
		buttonsContainer.get(5).setOnClickListener(view -> {
			onButtonClicked(5);
		});
		View container7 = ui.findViewById(R.id.container7);
		if (container7 == null)
			return ui;
		buttonsContainer.add(container7);
		buttonsImg.add(ui.findViewById(R.id.img7));
		buttonsTitle.add(ui.findViewById(R.id.title7));
		buttonsContainer.get(6).setOnClickListener(view -> {
			onButtonClicked(6);
		});
		return ui;
	}

	@Override
	protected void applyToViews(SLBoxGroup grp) {
		super.applyToViews(grp);
		int i;
		// Each child needs a slot: a group with more children than collected containers throws
		// IndexOutOfBoundsException.
		for (i = 0; i < grp.childs.size(); i++) {
			Button btn = (Button) grp.childs.get(i);
			buttonsContainer.get(i).setVisibility(View.VISIBLE);
			buttonsTitle.get(i).setText(btn.title);
			buttonsImg.get(i).setImageResource(btn.getDrawable());
		}
		// Continues from the child count and hides the leftover slots; 4 children in 7 slots hide
		// indices 4 to 6.
		for (; i < buttonsContainer.size(); i++) {
			buttonsContainer.get(i).setVisibility(View.GONE);
		}
	}

	protected void onButtonClicked(int id) {
		// Clicks are ignored while box is null.
		if (box == null) return;
		Button pressedBtn = (Button) ((SLBoxGroup) box).childs.get(id);
		// Publishes the Button itself, not its index, to the shared actions stream.
		EditorActivityBase.actions.onNext(pressedBtn);
	}
}
