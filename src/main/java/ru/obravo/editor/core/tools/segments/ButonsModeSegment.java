/*
 * Adds highlighting and mode tracking to the button strip. applyToViews paints the current child,
 * onButtonClicked moves the highlight and publishes mode changes, and selectButton may emit SWAP
 * actions. While resumed, it listens on the shared actions stream for color actions and tints the
 * colored background view. The subscription is dropped in onPause.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.reactivex.disposables.CompositeDisposable;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.Button;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.data.Tool;
import ru.obravo.photoeditor.R;

public class ButonsModeSegment extends ButtonsSegment {

	protected CompositeDisposable disposables = new CompositeDisposable();
	ImageView coloredBgBtn;
	/**
	 * The highlight returns to this index when a highlighted non-mode button is clicked again.
	 */
	private int lastSelectedModeBtnID = 0;
	private boolean enableSwap = true;
	/**
	 * Read from the group's arguments; -1 means the group has no color button.
	 */
	private int colorBtnID;

	public static ButonsModeSegment newInstance(int layoutID) {
		ButonsModeSegment fragment = new ButonsModeSegment();
		Bundle args = new Bundle();
		args.putInt(Tool.Args.LAYOUT_ID.mask, layoutID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = super.onCreateView(inflater, container, savedInstanceState);
		coloredBgBtn = ui.findViewById(R.id.bgColoredBtn);
		return ui;
	}

	@Override
	protected void applyToViews(SLBoxGroup grp) {
		super.applyToViews(grp);
		for (int i = 0; i < grp.childs.size(); i++) {
			Button btn = (Button) grp.childs.get(i);
			if (i == grp.childs.getCurrentID()) {
				buttonsTitle.get(i).setTextColor(selectedColor);
			} else {
				buttonsTitle.get(i).setTextColor(notSelectedColor);
			}
			if (i == grp.childs.getCurrentID()) {
				buttonsImg.get(i).setColorFilter(selectedColor);
			} else {
				buttonsImg.get(i).clearColorFilter();
			}
		}

		for (int i = 0; i < grp.childs.size(); i++) {
			Button btn = (Button) grp.childs.get(i);
			// If no child matches, the previous value is kept.
			if (btn.a == Actions.Type.MODE && grp.equals(btn)) {
				lastSelectedModeBtnID = i;
				break;
			}
		}

		colorBtnID = grp.args.getInt(Tool.Args.COLOR_BTN.mask, -1);
		if (colorBtnID != -1) {
			// The color button's defUiValue serves as the starting background color.
			onColorChanged(((Button) grp.childs.get(colorBtnID)).defUiValue);
		} else
			onColorChanged(-1);

		if (coloredBgBtn != null)
			coloredBgBtn.setVisibility(colorBtnID == -1 ? View.INVISIBLE : View.VISIBLE);

		boolean mode_disableSwap = grp.args.getBoolean(Tool.Args.NO_SWAP.mask, false);
		enableSwap = !mode_disableSwap;
	}

	@Override
	protected void onButtonClicked(int id) {
		if (box == null) return;
		Button btnBox = (Button) ((SLBoxGroup) box).childs.get(id);


		// Clicking the current button toggles it. MODE and SP buttons ignore this. Other buttons
		// use their title color as the on/off state and pass the highlight to
		// lastSelectedModeBtnID or take it back from it.
		if (((SLBoxGroup) box).childs.getCurrentID() == id) {
			if (btnBox.a == Actions.Type.MODE || btnBox.a == Actions.Type.SP)
				return;
			if (buttonsTitle.get(id).getCurrentTextColor() == notSelectedColor) {
				deselectButton(lastSelectedModeBtnID);
				selectButton(id);
			} else {
				deselectButton(id);
				selectButton(lastSelectedModeBtnID);
			}
		} else {
			// Only MODE and SP buttons change the box and get published; any clicked button still
			// becomes the current child.
			if (btnBox.a == Actions.Type.MODE || btnBox.a == Actions.Type.SP) {
				box.set(btnBox);
				lastSelectedModeBtnID = id;
				EditorActivityBase.actions.onNext(box);
			}
			deselectButton(((SLBoxGroup) box).childs.getCurrentID());
			((SLBoxGroup) box).childs.setCurrentID(id);
			selectButton(id);
		}


	}

	protected void selectButton(int id) {
		buttonsImg.get(id).setColorFilter(selectedColor);
		buttonsTitle.get(id).setTextColor(selectedColor);
		// Sends the button index as a SWAP action unless the group's NO_SWAP argument is true.
		if (enableSwap)
			EditorActivityBase.actions.onNext(new Actions(Actions.Type.SWAP, id));
	}

	private void deselectButton(int id) {
		buttonsImg.get(id).clearColorFilter();
		buttonsTitle.get(id).setTextColor(notSelectedColor);
	}

	@Override
	public void onResume() {
		super.onResume();
		disposables.addAll(
				EditorActivityBase.actions.
						filter(a -> a.a == Actions.Type.COLOR_RGB | a.a == Actions.Type.COLOR_RGB_PALLETE).
						subscribe(action -> {
							onColorChanged(action.specialIntValue);
						})
		);
	}

	@Override
	public void onPause() {
		// Clearing keeps the CompositeDisposable reusable, so onResume does not stack
		// subscriptions.
		disposables.clear();
		super.onPause();
	}

	protected void onColorChanged(int color) {

		if (box == null) return;

		if (colorBtnID == -1)
			return;

		// OR-ing in full alpha makes the background opaque: 0x00336699 becomes 0xff336699.
		if (coloredBgBtn != null)
			coloredBgBtn.setBackgroundColor(0xff000000 | color);

	}


}
