/*
 * Adds a seek bar to the mode buttons that shows and edits the defUiValue of the child returned by
 * childs.c().
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import ru.obravo.data.Tool;
import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.photoeditor.R;

public class ButtonsModeWithSeekbarSegment extends ButonsModeSegment implements SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar;

	public static ButtonsModeWithSeekbarSegment newInstance(int layoutId) {
		ButtonsModeWithSeekbarSegment fragment = new ButtonsModeWithSeekbarSegment();
		Bundle args = new Bundle();
		args.putInt(Tool.Args.LAYOUT_ID.mask, layoutId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = super.onCreateView(inflater, container, savedInstanceState);
		seekBar = ui.findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		return ui;
	}

	@Override
	protected void applyToViews(SLBoxGroup grp) {
		super.applyToViews(grp);
		// Syncs the bar with the child from childs.c() whenever a group is applied.
		seekBar.setProgress(grp.childs.c().defUiValue);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int curValue, boolean fromUser)
	{
		if (box == null) return;
		// Only user drags write back, so the setProgress calls in applyToViews and onButtonClicked
		// publish nothing.
		if (fromUser) {
			((SLBoxGroup) box).childs.c().defUiValue = curValue;
			((SLBoxGroup) box).childs.c().convertedValue = (((SLBoxGroup) box).childs.c()._converter == null ? curValue : ((SLBoxGroup) box).childs.c()._converter.compileValue(curValue));
			EditorActivityBase.actions.onNext(((SLBoxGroup) box).childs.c());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onButtonClicked(int id) {
		if (box == null) return;
		super.onButtonClicked(id);
		// Runs after super.onButtonClicked, so the bar shows the child from childs.c() as the
		// click left it.
		seekBar.setProgress(((SLBoxGroup) box).childs.c().defUiValue);
	}
}
