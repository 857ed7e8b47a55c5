/*
 * Supplies the horizontal tool strip of the editor's bottom sheet, building one of two fixed tool
 * lists depending on the "resourceType" argument and opening the chosen tool in the hosting
 * EditorActivity. buildToolList fills items in memory from onViewCreated, so the paging hooks
 * return nothing and mapToModel passes elements through unchanged. ToolsAdapter binds each
 * ToolElement1 to an icon and a title, and ToolHolder routes taps to onToolSelected, which hands
 * the element's action id, tool id and event to EditorActivity.openTool. The scroll position
 * travels in a loop: S saves it into the activity's savedStates under "basic" or "retouch",
 * buildToolList reads the same key back, and onViewCreated restores it after the base view setup
 * has run.
 */
package ru.obravo.editor.main

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import crop.CropPreset
import app.prefetch.cacheOptions
import ui.BaseListAdapter
import io.reactivex.Single
import curves.ValueCurve as FloatRange
import curves.ColorCurve as Range3
import ru.obravo.R
import ru.obravo.data.Tool
import ru.obravo.editor.EditorActivity
import ru.obravo.editor.data.ButtonNode
import editordata.DefaultToolsDataProvider
import editordata.DefaultToolsDataProvider.ToolElement1
import ru.obravo.editor.data.EditorEvent
import ru.obravo.editor.data.FaceNode
import ru.obravo.editor.data.Node
import ru.obravo.editor.data.ParentNode
import ru.obravo.editor.data.PresetListNode
import tools.BaseToolsFragment
import com.badlogic.gdx.math.Vector3

/**
 * Open so subclasses can replace storeToolState, onToolSelected and buildToolList, while the
 * paging, mapping and layout hooks are final.
 */
open class BasicInstrumentsFr: BaseToolsFragment<ToolElement1> () {
	override val layoutResId2: Int = R.layout.fragment_editor_bottomsheet1

	/**
	 * Snapshots the RecyclerView layout manager's state before delegating to the base class. The
	 * same Parcelable goes to scrollState and, when arguments exist, to the activity under the
	 * current resourceType. With no layout manager the snapshot is null, and null is what gets
	 * stored.
	 */
	final override fun S () {
		val parcelable = recyclerView.layoutManager?.onSaveInstanceState ()
		scrollState = parcelable
		arguments?.let {
			storeToolState (parcelable, it.getInt ("resourceType"))
		}
		super.S ()
	}

	// 15: basic tools, 16: retouch tools
	open fun storeToolState (data: Parcelable?, id: Int) {
		when (id) {
			15 -> (activity as EditorActivity).savedStates ["basic"] = data
			16 -> (activity as EditorActivity).savedStates ["retouch"] = data
		}
	}

	/**
	 * Each row is inflated from li_titled_img_small, which must contain the img and name views
	 * that bindItem looks up.
	 */
	override fun createAdapter (ctx: Context, data: MutableList <ToolElement1>): BaseListAdapter<*, *> = ToolsAdapter (data, ctx, R.layout.li_titled_img_small)

	/**
	 * Open so subclasses can change what a tap does. The non-null assertion throws if the fragment
	 * is no longer attached to an activity.
	 */
	open fun onToolSelected (tool: ToolElement1) {
		val editor = activity as EditorActivity?
		editor!!.openTool (tool.actionId, tool.toolId, tool.event)
	}

	override fun onViewCreated (view: View, bundle: Bundle?) {
		// Order matters here: buildToolList fills items and reloads scrollState before the base
		// class sets up the view, and the restore below reads recyclerView's layout manager only
		// after super returns.
		buildToolList (bundle)

		super.onViewCreated (view, bundle)
		val editor = activity as EditorActivity?
		editor!!.findViewById <FrameLayout> (R.id.toolSpacer)?.visibility = View.VISIBLE
		// When nothing was saved, scrollState is null and no restore happens.
		scrollState?.let {
			recyclerView.layoutManager?.onRestoreInstanceState (it)
		}
	}

	/**
	 * The elements are already ToolElement1 objects built in memory, so they pass through
	 * unchanged.
	 */
	final override fun mapToModel (elements: List<ToolElement1>): List<ToolElement1> {
		return elements
	}

	/**
	 * The tool list has no backing source to query, so both this method and fetchPage yield empty
	 * results. All content comes from buildToolList.
	 */
	final override fun fetchTrace (start: Long, added: Short, removed: Short): List<ToolElement1> {
		return emptyList ()
	}

	final override fun fetchPage (index: Long, offsetKey: String): Single<List<ToolElement1>> = Single.just (emptyList ())

	/**
	 * Lays the tools out as a single horizontal row.
	 */
	final override fun createLayoutManager (): RecyclerView.LayoutManager {
		return LinearLayoutManager (context).apply {
			orientation = RecyclerView.HORIZONTAL
		}
	}

	inner class ToolsAdapter (data: List <ToolElement1>, ctx: Context, vararg res: Int): BaseListAdapter <ToolHolder, ToolElement1> (data, ctx, *res) {
		override fun createHolder (itemView: View, type: Int) = ToolHolder (itemView)

		/**
		 * Loads the icon resource through Glide bound to the fragment, so the request follows the
		 * fragment's lifecycle, and applies the shared cacheOptions. The title is set straight
		 * from src.name.
		 */
		override fun bindItem (holder: ToolHolder, pos: Int, src: ToolElement1) {
			val group = this@BasicInstrumentsFr
			val id = src.iconRes
			val image = holder.v.findViewById <ImageView> (R.id.img)
			Glide.with (group)
				.load (id)
				.apply (cacheOptions)
				.into (image)
			holder.v.findViewById <TextView> (R.id.name).text = src.name
		}
	}

	/**
	 * Registers the fragment's onToolSelected as the click handler on the item view v, so a tap
	 * ends in onToolSelected with a ToolElement1.
	 */
	inner class ToolHolder (itemView: View): ItemHolder (itemView) {
		init {
			setOnItemClick (v, this@BasicInstrumentsFr::onToolSelected)
		}
	}

	/**
	 * Builds the list for resourceType 15 or 16. Any other value, or missing arguments, leaves
	 * items and scrollState as they were, although isUnbreakable is set in every case. Each branch
	 * clears items before adding, so a repeated call replaces the tools rather than duplicating
	 * them.
	 */
	open fun buildToolList (bundle: Bundle?) {
		isUnbreakable = true
		val resourceType = arguments?.getInt ("resourceType")
		if (resourceType == 15) {
			val provider = DefaultToolsDataProvider (context)
			val list = ArrayList <ToolElement1> ()

			val autofixTitle = provider.getString (R.string.basic_autofix)
			// Autofix is the only entry with no node: it passes null and -1 where the others pass
			// a node and an R.id.
			list.add (ToolElement1 (77, autofixTitle, R.mipmap.phone_basic_autofix, null, -1))

			val cropTitle = provider.getString (R.string.basic_crop)
			// All crop presets are CropPreset children of one PresetListNode shown in R.id.rv. The
			// fixed-ratio presets pass a single float to EditorEvent.
			val crop = PresetListNode (R.id.rv, R.layout.rv_item_with_title, EditorEvent (8))
			// Free passes 1.01f with code 201 and square a plain 1.0f. Original passes -1.0f
			// together with code 202 instead of a plain ratio.
			crop.add (CropPreset (provider.getString (R.string.phone_crop_free), R.mipmap.phone_crop_free, EditorEvent (8, 201, 1.01f)))
			crop.add (CropPreset (provider.getString (R.string.phone_crop_original), R.mipmap.phone_crop_original, EditorEvent (8, 202, -1.0f)))
			crop.add (CropPreset (provider.getString (R.string.phone_crop_square), R.mipmap.phone_crop_square, EditorEvent (1.0f)))
			// Each ratio is the label's first number divided by its second: "3:4" gives 3 / 4 =
			// 0.75, and "16:9" gives 16 / 9 = 1.7777778 as a Float.
			crop.add (CropPreset ("3:4", R.mipmap.phone_crop_34, EditorEvent (0.75f)))
			crop.add (CropPreset ("4:3", R.mipmap.phone_crop_43, EditorEvent (1.3333334f)))
			crop.add (CropPreset ("4:6", R.mipmap.phone_crop_46, EditorEvent (0.6666667f)))
			crop.add (CropPreset ("5:7", R.mipmap.phone_crop_57, EditorEvent (0.71428573f)))
			crop.add (CropPreset ("6:4", R.mipmap.phone_crop_64, EditorEvent (1.5f)))
			crop.add (CropPreset ("7:5", R.mipmap.phone_crop_75, EditorEvent (1.4f)))
			crop.add (CropPreset ("8:10", R.mipmap.phone_crop_810, EditorEvent (0.8f)))
			crop.add (CropPreset ("9:16", R.mipmap.phone_crop_916, EditorEvent (0.5625f)))
			crop.add (CropPreset ("10:8", R.mipmap.phone_crop_108, EditorEvent (1.25f)))
			crop.add (CropPreset ("16:9", R.mipmap.phone_crop_169, EditorEvent (1.7777778f)))
			list.add (ToolElement1 (2, cropTitle, R.mipmap.phone_basic_crop, crop, R.id.toRv))

			val rotateTitle = provider.getString (R.string.basic_phone_rotate)
			// Rotate wraps its seek bar in a ParentNode so that a ButtonNode using the rotate icon
			// can sit beside it. The slider range runs from -15 to 15.
			val rotate = ParentNode (R.id.seekBar, EditorEvent (11), 50, FloatRange (-15.0f, 15.0f))
			rotate.add (ButtonNode (R.id.img1, EditorEvent (8), 0, R.string.empty, R.mipmap.phone_basic_rotate))
			list.add (ToolElement1 (3, rotateTitle, R.mipmap.phone_basic_rotate, rotate, R.id.toRotate))

			val exposureTitle = provider.getString (R.string.basic_exposure)
			// Exposure, shadows, highlights and contrast all pass 34 as their first ToolElement1
			// argument. Apart from their ranges and starting progress, they differ only by the
			// second EditorEvent number, 1 to 4.
			val exposure = Node (R.id.seekBar, EditorEvent (9, 1), 50, FloatRange (0.34f, 0.66f))
			exposure.imagePath = "1img\\exposure"
			list.add (ToolElement1 (34, exposureTitle, R.mipmap.exposure_19, exposure, R.id.toSeekBar))

			val shadowsTitle = provider.getString (R.string.basic_shadows)
			// Shadows, sharpness and grain start at progress 0, while the other sliders in this
			// list start at 50.
			val shadows = Node (R.id.seekBar, EditorEvent (9, 2), 0, FloatRange (0.0f, 0.25f))
			shadows.imagePath = "1img\\exposure"
			list.add (ToolElement1 (34, shadowsTitle, R.mipmap.shadows_19, shadows, R.id.toSeekBar))

			val highlightsTitle = provider.getString (R.string.basic_highlights)
			val highlights = Node (R.id.seekBar, EditorEvent (9, 3), 50, FloatRange (0.0f, 1.0f))
			highlights.imagePath = "1img\\exposure_light"
			list.add (ToolElement1 (34, highlightsTitle, R.mipmap.highlights_19, highlights, R.id.toSeekBar))

			val contrastTitle = provider.getString (R.string.basic_contrast)
			val contrast = Node (R.id.seekBar, EditorEvent (9, 4), 50, FloatRange (0.24f, 0.62f))
			contrast.imagePath = "1img\\exposure"
			list.add (ToolElement1 (34, contrastTitle, R.mipmap.contrast_19, contrast, R.id.toSeekBar))

			val saturationTitle = provider.getString (R.string.basic_saturation)
			val saturation = Node (R.id.seekBar, EditorEvent (11), 50, FloatRange (0.0f, 1.0f))
			saturation.imagePath = "1img\\colors_sat"
			list.add (ToolElement1 (35, saturationTitle, R.mipmap.saturation_19, saturation, R.id.toSeekBar))

			val sharpnessTitle = provider.getString (R.string.basic_phone_sharpness)
			// Sharpness and rotate set no imagePath; every other slider tool in this list does.
			val sharpness = Node (R.id.seekBar, EditorEvent (11), 0, FloatRange (0.0f, 0.193f))
			list.add (ToolElement1 (51, sharpnessTitle, R.mipmap.phone_basic_sharpness, sharpness, R.id.toSeekBar))

			val whiteBalanceTitle = provider.getString (R.string.basic_white_balance)
			// White balance pairs two sliders: the parent's seekBar, and a child on seekBar2 whose
			// EditorEvent(20) carries a Vector3 instead of a single value, with one range per
			// color channel.
			val whiteBalance = ParentNode (R.id.seekBar, EditorEvent (11), 50, FloatRange (0.0f, 0.538f))
			val colorEvent = EditorEvent (20)
			val colorRange = Range3 (FloatRange (0.0f, 1.0f), FloatRange (0.0f, 1.0f), FloatRange (0.0f, 1.0f))
			// initial vector matches the slider's starting progress
			val initial = Vector3 ()
			// All three channel ranges are 0 to 1, so the three components come out equal.
			initial.set (colorRange.red.valueAt (50), colorRange.green.valueAt (50), colorRange.blue.valueAt (50))
			colorEvent.vectorValue = initial
			whiteBalance.add (Node (R.id.seekBar2, colorEvent, 50, colorRange))
			whiteBalance.imagePath = "1img\\white_balance"
			list.add (ToolElement1 (1, whiteBalanceTitle, R.mipmap.white_balance_19, whiteBalance, R.id.toSeekBarx2))

			val grainTitle = provider.getString (R.string.basic_grain)
			val grain = Node (R.id.seekBar, EditorEvent (11), 0, FloatRange (0.0f, 0.72f))
			grain.imagePath = "1img\\grain"
			list.add (ToolElement1 (36, grainTitle, R.mipmap.grain_19, grain, R.id.toSeekBar))

			// items is replaced only once the whole list is built. scrollState then picks up the
			// position that S last stored under "basic".
			items.clear ()
			items.addAll (list)
			scrollState = (activity as EditorActivity).savedStates ["basic"]
		} else if (resourceType == 16) {
			val provider = DefaultToolsDataProvider (context)
			val list = ArrayList <ToolElement1> ()

			val blemishTitle = provider.getString (R.string.retouch_skin_blemish)
			// pointBrush returns a ready-made node from DefaultToolsDataProvider; red eye below
			// uses the same helper.
			val blemish = DefaultToolsDataProvider.pointBrush ()
			list.add (ToolElement1 (29, blemishTitle, R.mipmap.phone_retouch_skin_blemish_fix, blemish, R.id.toBrush))

			val faceTitle = provider.getString (R.string.face)
			// The face tree's own id is 0 and its children take ids 1 to 17, plain indexes rather
			// than R.id values. Each child sends its own EditorEvent code between 21 and 40; 27,
			// 38 and 39 are not used here. Every range is ±0.41 except those of children 6, 16 and
			// 17, which get ±0.8.
			val face: ParentNode = FaceNode (0, EditorEvent (11), 50, FloatRange (-0.41f, 0.41f))
			face.add (Node (1, EditorEvent (21), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (2, EditorEvent (22), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (3, EditorEvent (23), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (4, EditorEvent (24), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (5, EditorEvent (25), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (6, EditorEvent (26), 50, FloatRange (-0.8f, 0.8f)))
			face.add (Node (7, EditorEvent (28), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (8, EditorEvent (29), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (9, EditorEvent (30), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (10, EditorEvent (31), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (11, EditorEvent (32), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (12, EditorEvent (33), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (13, EditorEvent (34), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (14, EditorEvent (35), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (15, EditorEvent (36), 50, FloatRange (-0.41f, 0.41f)))
			face.add (Node (16, EditorEvent (37), 50, FloatRange (-0.8f, 0.8f)))
			face.add (Node (17, EditorEvent (40), 50, FloatRange (-0.8f, 0.8f)))
			list.add (ToolElement1 (37, faceTitle, R.mipmap.face_shape, face, R.id.toFace))

			val airbrushTitle = provider.getString (R.string.retouch_skin_airbrush)
			// The second argument, 2, matches the id of the high button put into buttons below.
			// The other brush tools pass 0 and use the brush button.
			val airbrush = ParentNode (EditorEvent (8, 101), 2)
			airbrush.add (DefaultToolsDataProvider.navigationButton ())
			val high = ButtonNode (2, R.string.phone_instrument_high,
				R.mipmap.phone_retouch_instrument_high, EditorEvent (8, 101, 2.0f))
			airbrush.buttons.add (high)
			// refresh comes right after the buttons list is filled and before the remaining
			// children are added, an order every brush tool here keeps. The medium ButtonNode,
			// with id 1 and value 1.0f, is an ordinary child rather than an entry in buttons.
			airbrush.refresh ()
			airbrush.add (ButtonNode (1, R.string.phone_instrument_medium,
				R.mipmap.phone_retouch_instrument_medium, EditorEvent (8, 101, 1.0f)))
			airbrush.add (DefaultToolsDataProvider.eraser ())
			// opacitySlider takes the starting progress, and each tool narrows its range
			// afterwards, here to 0 to 1.
			val airbrushSlider = DefaultToolsDataProvider.opacitySlider (100)
			airbrushSlider.setRange (FloatRange (0.0f, 1.0f))
			airbrush.add (airbrushSlider)
			list.add (ToolElement1 (8, airbrushTitle, R.mipmap.phone_retouch_skin_airbrush, airbrush, R.id.toBrush))

			val wrinkleTitle = provider.getString (R.string.retouch_skin_wrinkle)
			// Wrinkle follows the layout most brush tools below repeat: navigationButton,
			// brushButton in buttons, refresh, eraser, an optional palette or second slider, then
			// an opacitySlider with its own range.
			val wrinkle = ParentNode (EditorEvent (8, 101), 0)
			wrinkle.add (DefaultToolsDataProvider.navigationButton ())
			wrinkle.buttons.add (DefaultToolsDataProvider.brushButton ())
			wrinkle.refresh ()
			wrinkle.add (DefaultToolsDataProvider.eraser ())
			val wrinkleSlider = DefaultToolsDataProvider.opacitySlider (80)
			wrinkleSlider.setRange (FloatRange (0.0f, 0.56f))
			wrinkle.add (wrinkleSlider)
			list.add (ToolElement1 (7, wrinkleTitle, R.mipmap.phone_retouch_wrinkle_remove, wrinkle, R.id.toBrush))

			val blushTitle = provider.getString (R.string.retouch_skin_blush)
			val blush = ParentNode (EditorEvent (8, 101), 0)
			blush.add (DefaultToolsDataProvider.navigationButton ())
			blush.buttons.add (DefaultToolsDataProvider.brushButton ())
			blush.refresh ()
			blush.add (DefaultToolsDataProvider.eraser ())
			blush.add (DefaultToolsDataProvider.colorPalette (17,
				intArrayOf (8929867, 13652327, 15179950, 16761040, 16498346, 15720389, 13609087, 12751721,
					9528130, 9068087)))
			val blushSlider = DefaultToolsDataProvider.opacitySlider (50)
			blushSlider.setRange (FloatRange (0.0f, 0.4f))
			blush.add (blushSlider)
			// Every tool in this list that adds a colorPalette also sets COLOR_BTN to 3; tools
			// without a palette leave it unset.
			blush.args.putInt (Tool.Args.COLOR_BTN.mask, 3)
			list.add (ToolElement1 (18, blushTitle, R.mipmap.phone_retouch_skin_blush, blush, R.id.toBrush))

			val suntanTitle = provider.getString (R.string.retouch_skin_suntan)
			val suntan = ParentNode (EditorEvent (8, 101), 0)
			suntan.add (DefaultToolsDataProvider.navigationButton ())
			suntan.buttons.add (DefaultToolsDataProvider.brushButton ())
			suntan.refresh ()
			suntan.add (DefaultToolsDataProvider.eraser ())
			suntan.add (DefaultToolsDataProvider.colorPalette (16, intArrayOf (8010530, 8007714, 8010530, 8013602, 8016418, 8019490)))
			// A second slider on seekBar2, built as a ButtonNode with EditorEvent(15), starting at
			// 90 with a range of 0 to 1. Hair uses the same event but starts at 0 with a range of
			// 0 to 0.8.
			val suntanEclipse: Node = ButtonNode (R.id.seekBar2, EditorEvent (15), 90, R.string.retouch_eclipse,
				R.mipmap.phone_retouch_instrument_lighten, 0)
			suntanEclipse.setRange (FloatRange (0.0f, 1.0f))
			suntan.add (suntanEclipse)
			val suntanSlider = DefaultToolsDataProvider.opacitySlider (100)
			suntanSlider.setRange (FloatRange (0.0f, 0.4f))
			suntan.add (suntanSlider)
			suntan.args.putInt (Tool.Args.COLOR_BTN.mask, 3)
			list.add (ToolElement1 (16, suntanTitle, R.mipmap.phone_retouch_skin_suntan, suntan, R.id.toBrush))

			val teethTitle = provider.getString (R.string.retouch_mouth_white_teeth)
			val teeth = ParentNode (EditorEvent (8, 101), 0)
			teeth.add (DefaultToolsDataProvider.navigationButton ())
			teeth.buttons.add (DefaultToolsDataProvider.brushButton ())
			teeth.refresh ()
			teeth.add (DefaultToolsDataProvider.eraser ())
			val teethSlider = DefaultToolsDataProvider.opacitySlider (100)
			teethSlider.setRange (FloatRange (0.0f, 0.4f))
			teeth.add (teethSlider)
			list.add (ToolElement1 (21, teethTitle, R.mipmap.phone_retouch_mouth_white_teeth, teeth, R.id.toBrush))

			val lipTitle = provider.getString (R.string.retouch_mouth_lip_color)
			val lip = ParentNode (EditorEvent (8, 101), 0)
			lip.add (DefaultToolsDataProvider.navigationButton ())
			lip.buttons.add (DefaultToolsDataProvider.brushButton ())
			lip.refresh ()
			lip.add (DefaultToolsDataProvider.eraser ())
			lip.add (DefaultToolsDataProvider.colorPalette (16,
				intArrayOf (15160431, 15160431, 14237774, 16736897, 15087708, 16595271, 14379176, 14745652,
					16733029, 15547010, 15956125, 16676738, 14829148, 16752796, 12415597, 15956373, 10183512,
					11358021, 13538650, 9909776, 14638382, 16547093, 14449493, 14778694, 13979961, 12451911,
					7602186, 8257567, 9896008, 9895992, 12868531, 13041674, 11606347, 11143710, 16121973, 13434913,
					9633792)))
			val lipTone: Node = ButtonNode (R.id.seekBar2, EditorEvent (12), 50, R.string.phone_retouch_lip_color_tone,
				R.mipmap.phone_retouch_instrument_lighten, 0)
			// Lip tone's range starts at 0.2 rather than 0, with a starting progress of 50.
			lipTone.setRange (FloatRange (0.2f, 1.0f))
			lip.add (lipTone)
			val lipSlider = DefaultToolsDataProvider.opacitySlider (80)
			// This opacity range stops at 0.9999901 instead of 1.
			lipSlider.setRange (FloatRange (0.0f, 0.9999901f))
			lip.add (lipSlider)
			lip.args.putInt (Tool.Args.COLOR_BTN.mask, 3)
			list.add (ToolElement1 (19, lipTitle, R.mipmap.phone_retouch_mouth_lip_color, lip, R.id.toBrush))

			val eyeBrightTitle = provider.getString (R.string.retouch_eye_bright)
			val eyeBright = ParentNode (EditorEvent (8, 101), 0)
			eyeBright.add (DefaultToolsDataProvider.navigationButton ())
			eyeBright.buttons.add (DefaultToolsDataProvider.brushButton ())
			eyeBright.refresh ()
			eyeBright.add (DefaultToolsDataProvider.eraser ())
			val eyeLighten: Node = ButtonNode (R.id.seekBar2, EditorEvent (13), 100, R.string.retouch_lighten,
				R.mipmap.phone_retouch_instrument_lighten, 0)
			// Eye lighten sends EditorEvent(13) and starts at progress 100, the top of its 0 to
			// 0.2 range only if progress runs to 100.
			eyeLighten.setRange (FloatRange (0.0f, 0.2f))
			eyeBright.add (eyeLighten)
			val eyeBrightSlider = DefaultToolsDataProvider.opacitySlider (80)
			eyeBrightSlider.setRange (FloatRange (0.0f, 0.5f))
			eyeBright.add (eyeBrightSlider)
			list.add (ToolElement1 (26, eyeBrightTitle, R.mipmap.phone_retouch_eye_bright, eyeBright, R.id.toBrush))

			val redEyeTitle = provider.getString (R.string.retouch_eye_red_eye)
			val redEye = DefaultToolsDataProvider.pointBrush ()
			list.add (ToolElement1 (28, redEyeTitle, R.mipmap.phone_retouch_eye_red, redEye, R.id.toBrush))

			val eyeColorTitle = provider.getString (R.string.retouch_eye_color)
			val eyeColor = ParentNode (EditorEvent (8, 101), 0)
			eyeColor.add (DefaultToolsDataProvider.navigationButton ())
			eyeColor.buttons.add (DefaultToolsDataProvider.brushButton ())
			eyeColor.refresh ()
			eyeColor.add (DefaultToolsDataProvider.eraser ())
			eyeColor.add (DefaultToolsDataProvider.colorPalette (16, intArrayOf (6604287, 6604287, 10551138, 7884545, 8487297)))
			val eyeColorSlider = DefaultToolsDataProvider.opacitySlider (80)
			eyeColorSlider.setRange (FloatRange (0.0f, 0.8f))
			eyeColor.add (eyeColorSlider)
			eyeColor.args.putInt (Tool.Args.COLOR_BTN.mask, 3)
			list.add (ToolElement1 (25, eyeColorTitle, R.mipmap.phone_retouch_eye_color, eyeColor, R.id.toBrush))

			val mascaraTitle = provider.getString (R.string.retouch_eye_mascara)
			val mascara = ParentNode (EditorEvent (8, 101), 0)
			mascara.add (DefaultToolsDataProvider.navigationButton ())
			mascara.buttons.add (DefaultToolsDataProvider.brushButton ())
			mascara.refresh ()
			mascara.add (DefaultToolsDataProvider.eraser ())
			val mascaraSlider = DefaultToolsDataProvider.opacitySlider (80)
			mascaraSlider.setRange (FloatRange (0.0f, 0.5f))
			mascara.add (mascaraSlider)
			list.add (ToolElement1 (27, mascaraTitle, R.mipmap.phone_retouch_eye_mascara, mascara, R.id.toBrush))

			val linerTitle = provider.getString (R.string.retouch_eye_linear)
			val liner = ParentNode (EditorEvent (8, 101), 0)
			liner.add (DefaultToolsDataProvider.navigationButton ())
			liner.buttons.add (DefaultToolsDataProvider.brushButton ())
			liner.refresh ()
			liner.add (DefaultToolsDataProvider.eraser ())
			val linerSlider = DefaultToolsDataProvider.opacitySlider (80)
			linerSlider.setRange (FloatRange (0.0f, 0.4f))
			liner.add (linerSlider)
			list.add (ToolElement1 (20, linerTitle, R.mipmap.phone_retouch_eye_linear, liner, R.id.toBrush))

			val browTitle = provider.getString (R.string.retouch_eye_brow)
			val brow = ParentNode (EditorEvent (8, 101), 0)
			brow.add (DefaultToolsDataProvider.navigationButton ())
			brow.buttons.add (DefaultToolsDataProvider.brushButton ())
			brow.refresh ()
			brow.add (DefaultToolsDataProvider.eraser ())
			brow.add (DefaultToolsDataProvider.colorPalette (17, intArrayOf (5392195, 6572855, 8739655, 11960151, 12231020)))
			val browSlider = DefaultToolsDataProvider.opacitySlider (80)
			browSlider.setRange (FloatRange (0.0f, 0.6f))
			brow.add (browSlider)
			brow.args.putInt (Tool.Args.COLOR_BTN.mask, 3)
			list.add (ToolElement1 (22, browTitle, R.mipmap.phone_retouch_eye_brow, brow, R.id.toBrush))

			val shadowTitle = provider.getString (R.string.retouch_eye_shadow)
			val shadow = ParentNode (EditorEvent (8, 101), 0)
			shadow.add (DefaultToolsDataProvider.navigationButton ())
			shadow.buttons.add (DefaultToolsDataProvider.brushButton ())
			shadow.refresh ()
			shadow.add (DefaultToolsDataProvider.eraser ())
			shadow.add (DefaultToolsDataProvider.colorPalette (17,
				intArrayOf (11176814, 11176814, 9402477, 10451529, 8210494, 5983813, 10717582, 11827312, 11497553,
					7164275, 7420755, 10324852, 7628401, 6648217, 4349290, 3884129)))
			val shadowSlider = DefaultToolsDataProvider.opacitySlider (60)
			shadowSlider.setRange (FloatRange (0.0f, 0.4f))
			shadow.add (shadowSlider)
			shadow.args.putInt (Tool.Args.COLOR_BTN.mask, 3)
			list.add (ToolElement1 (23, shadowTitle, R.mipmap.phone_retouch_eye_shadow, shadow, R.id.toBrush))

			val hairTitle = provider.getString (R.string.retouch_other_hair_color)
			val hair = ParentNode (EditorEvent (8, 101), 0)
			hair.add (DefaultToolsDataProvider.navigationButton ())
			hair.buttons.add (DefaultToolsDataProvider.brushButton ())
			hair.refresh ()
			hair.add (DefaultToolsDataProvider.eraser ())
			hair.add (DefaultToolsDataProvider.colorPalette (16, intArrayOf (16770709, 16770709, 16677177, 16746006, 8882685)))
			val hairEclipse: Node = ButtonNode (R.id.seekBar2, EditorEvent (15), 0, R.string.retouch_eclipse,
				R.mipmap.phone_retouch_instrument_lighten, 0)
			hairEclipse.setRange (FloatRange (0.0f, 0.8f))
			hair.add (hairEclipse)
			val hairSlider = DefaultToolsDataProvider.opacitySlider (80)
			hairSlider.setRange (FloatRange (0.0f, 0.8f))
			hair.add (hairSlider)
			hair.args.putInt (Tool.Args.COLOR_BTN.mask, 3)
			list.add (ToolElement1 (24, hairTitle, R.mipmap.phone_retouch_other_hair_color, hair, R.id.toBrush))

			val plastyTitle = provider.getString (R.string.retouch_plasty)
			// Plasty's root event carries 1.0f, the same value as the plastic button, while the
			// contour button placed in buttons carries 0.0f. The size button sends a different
			// second code, 103, with no float.
			val plasty = ParentNode (EditorEvent (8, 101, 1.0f), 0)
			plasty.add (DefaultToolsDataProvider.navigationButton ())
			val contour = ButtonNode (R.id.rv, EditorEvent (8, 101, 0.0f), 0, R.string.phone_instrument_contour,
				R.mipmap.plasty1_17)
			plasty.buttons.add (contour)
			plasty.refresh ()
			plasty.add (ButtonNode (1, R.string.phone_instrument_plastic, R.mipmap.plasty2_17, EditorEvent (8, 101, 1.0f)))
			plasty.add (ButtonNode (0, R.string.phone_instrument_size, R.mipmap.plasty3_17, EditorEvent (8, 103)))
			// Plasty is the only tree in this file given a tag.
			plasty.tag = "PLASTY"
			list.add (ToolElement1 (33, plastyTitle, R.mipmap.plasty17, plasty, R.id.toBrush))

			val slimmingTitle = provider.getString (R.string.basic_slimming)
			// Slimming's range runs from high to low, 1.01 down to 0.99, and is the only reversed
			// range in this file. It starts at progress 25, with RANGE_SHIFT set to -50.
			val slimming = Node (R.id.seekBar, EditorEvent (9), 25, FloatRange (1.01f, 0.99f))
			slimming.args.putInt (Tool.Args.RANGE_SHIFT.mask, -50)
			list.add (ToolElement1 (32, slimmingTitle, R.mipmap.phone_retouch_slimming, slimming, R.id.toSeekBar))

			items.clear ()
			items.addAll (list)
			// Reads back the position S stored under "retouch", the key storeToolState uses for
			// 16.
			scrollState = (activity as EditorActivity).savedStates ["retouch"]
		}
	}

}
