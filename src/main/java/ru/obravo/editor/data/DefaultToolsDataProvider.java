/*
 * Builds the fixed catalogue of editing tools for the photo editor: a basic list and a retouch
 * list, each a List of ToolElement1 entries. Each entry holds an artist id, a localized title, an
 * icon resource, a control box and a navigation destination id. Titles come from Android string
 * resources through the stored Context, so the provider needs a live Context before either list is
 * requested. Each control box comes from a private factory method that combines SLBox, SLBoxGroup,
 * RvSLBox and Button objects with Actions, start values and RangeConverter ranges. Every call
 * creates new objects, so lists from separate calls share no boxes.
 */
package ru.obravo.editor.data;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.math.Vector3;
import com.miderel.base.arrays.SArrayList;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.data.DB_Data;
import ru.obravo.editor.core.data.converters.RangeConverter;
import ru.obravo.editor.core.data.converters.Vec3Converter;
import ru.obravo.editor.core.tools.segments.Tool;
import ru.obravo.editor.core.utils.rv.RvData;
import ru.obravo.photoeditor.R;

/**
 * Holds only the Context and caches nothing, so each getter rebuilds its tools from scratch.
 */
public class DefaultToolsDataProvider {

    /**
     * Catalogue entry built on DB_Data.PostedElement, passing title, id and type to the inherited
     * setters; the three constructors fill different subsets and leave the other fields at Java
     * defaults.
     */
    public static class ToolElement extends DB_Data.PostedElement {
        /**
         * Several entries may share one artist id: exposure, shadows, highlights and contrast all
         * use 34 and differ only by the index inside their Actions.
         */
        public int artistID;
        /**
         * Control description for the tool; it may be null, as for the autofix entry.
         */
        public Actions data;
        /**
         * Resource id of the navigation destination, or -1 when the entry has none, as for
         * autofix.
         */
        public int nav_dest_id;

        /**
         * Full constructor used by ToolElement1; it sets every field of this class.
         */
        public ToolElement(long id, int artistID, String title, Actions data, int nav_dest_id) {
            setName(title);
            setId(id);
            this.data = data;
            this.artistID = artistID;
            this.nav_dest_id = nav_dest_id;
        }

        /**
         * Sets only artist, id and type; data stays null and nav_dest_id stays 0.
         */
        public ToolElement(int artistID, int type, long id) {
            this.artistID = artistID;
            setId(id);
            setType(type);
        }

        /**
         * Only the artist id is set; the name, id, data and destination stay unset.
         */
        public ToolElement(int artistID) {
            this.artistID = artistID;
        }
    }

    /**
     * Entry type used by both public lists; it adds an icon resource and a Bundle slot to the base
     * entry.
     */
    public static class ToolElement1 extends DefaultToolsDataProvider.ToolElement {
        /**
         * Never assigned in this class, so it stays null unless a caller sets it.
         */
        public Bundle bundle;
        public int pictureMipmap;
        public ToolElement1(int artID, String title, int image, Actions data, int nav_dest_id) {
            // Every entry built this way gets the id -1L.
            super(-1L, artID, title, data, nav_dest_id);
            this.pictureMipmap = image;
        }

    }

    /**
     * getString reads resources through this field, so a null context fails with a
     * NullPointerException on the first lookup.
     */
    private Context context;
    public DefaultToolsDataProvider(Context context) {
        this.context = context;
    }
//=======================BASIC TOOLS===========================
    public List<ToolElement1> getBasicTools() {
        // The order of the add calls is the order of the returned list. Each slider entry pairs
        // R.id.seekBar with an Actions, a start value and a RangeConverter, and withShader
        // attaches a shader path.
        List<ToolElement1> basicTools = new ArrayList<>();
        // Autofix passes null data and -1 as destination, so it carries only artist id, title and
        // icon.
        basicTools.add(new ToolElement1(77, getString(R.string.basic_autofix), R.mipmap.phone_basic_autofix, null, -1));
        basicTools.add(new ToolElement1(2, getString(R.string.basic_crop), R.mipmap.phone_basic_crop, getCropArtistLaunchBox(), R.id.toRv));
        basicTools.add(new ToolElement1(3, getString(R.string.basic_phone_rotate), R.mipmap.phone_basic_rotate, getRotateBox(), R.id.toRotate));

        // These four entries share artist 34 and the SP action type; the second Actions argument,
        // 1 to 4, tells them apart. Start values are 50 or 0, each with its own range; for
        // example, exposure starts at 50 within 0.34..0.66.
        basicTools.add(new ToolElement1(34, getString(R.string.basic_exposure), R.mipmap.exposure_19, new SLBox(R.id.seekBar,
                new Actions(Actions.Type.SP, 1), 50, new RangeConverter(0.34f, 0.66f)).withShader("1img\\exposure").withShader("1img\\exposure"), R.id.toSeekBar));
        basicTools.add(new ToolElement1(34, getString(R.string.basic_shadows), R.mipmap.shadows_19, new SLBox(R.id.seekBar,
                new Actions(Actions.Type.SP, 2), 0, new RangeConverter(0f, 0.25f)).withShader("1img\\exposure"), R.id.toSeekBar));
        basicTools.add(new ToolElement1(34, getString(R.string.basic_highlights), R.mipmap.highlights_19, new SLBox(R.id.seekBar,
                new Actions(Actions.Type.SP, 3), 50, new RangeConverter( 0f, 1f)).withShader("1img\\exposure_light"), R.id.toSeekBar));
        basicTools.add(new ToolElement1(34, getString(R.string.basic_contrast), R.mipmap.contrast_19, new SLBox(R.id.seekBar,
                new Actions(Actions.Type.SP, 4), 50, new RangeConverter( 0.24f, 0.62f)).withShader("1img\\exposure"), R.id.toSeekBar));
        // Saturation uses a POWER action instead of SP, with its own artist id (35) and shader.
        basicTools.add(new ToolElement1(35, getString(R.string.basic_saturation), R.mipmap.saturation_19, new SLBox(R.id.seekBar,
                new Actions(Actions.Type.POWER), 50, new RangeConverter( 0f, 1f)).withShader("1img\\colors_sat"), R.id.toSeekBar));

        // Sharpness has no withShader call, unlike the slider entries around it.
        basicTools.add(new ToolElement1(51, getString(R.string.basic_phone_sharpness), R.mipmap.phone_basic_sharpness, new SLBox(R.id.seekBar,
                new Actions(Actions.Type.POWER), 0, new RangeConverter( 0f, 0.193f)), R.id.toSeekBar));

        // White balance goes to the two-slider destination because its box holds a second SLBox.
        basicTools.add(new ToolElement1(1, getString(R.string.basic_white_balance), R.mipmap.white_balance_19, getWhiteBalanceLaunchBox(), R.id.toSeekBarx2));
        basicTools.add(new ToolElement1(36, getString(R.string.basic_grain), R.mipmap.grain_19, new SLBox(R.id.seekBar,
                new Actions(Actions.Type.POWER), 0, new RangeConverter( 0f, 0.72f)).withShader("1img\\grain"), R.id.toSeekBar));
        return basicTools;
    }
//=====================RETOUCH TOOLS==========================
    public List<ToolElement1> getRetouchTools() {
        List<ToolElement1> retouchTools = new ArrayList<>();
        // Every retouch entry except slimming goes to the brush destination. Blemish and red-eye
        // call the same factory, but each call builds a separate box.
        retouchTools.add(new ToolElement1(29, getString(R.string.retouch_skin_blemish), R.mipmap.phone_retouch_skin_blemish_fix, getStampLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(8, getString(R.string.retouch_skin_airbrush), R.mipmap.phone_retouch_skin_airbrush, getAirbrushLauchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(7, getString(R.string.retouch_skin_wrinkle), R.mipmap.phone_retouch_wrinkle_remove, getWrinkleLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(18, getString(R.string.retouch_skin_blush), R.mipmap.phone_retouch_skin_blush, getBlushLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(16, getString(R.string.retouch_skin_suntan), R.mipmap.phone_retouch_skin_suntan, getSustainLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(21, getString(R.string.retouch_mouth_white_teeth), R.mipmap.phone_retouch_mouth_white_teeth, getWhiteTeethLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(19, getString(R.string.retouch_mouth_lip_color), R.mipmap.phone_retouch_mouth_lip_color, getLipsColorLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(26, getString(R.string.retouch_eye_bright), R.mipmap.phone_retouch_eye_bright, getEyeBrightnessLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(28, getString(R.string.retouch_eye_red_eye), R.mipmap.phone_retouch_eye_red, getStampLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(25, getString(R.string.retouch_eye_color), R.mipmap.phone_retouch_eye_color, getEyeColorLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(27, getString(R.string.retouch_eye_mascara), R.mipmap.phone_retouch_eye_mascara, getEyeMascaraLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(20, getString(R.string.retouch_eye_linear), R.mipmap.phone_retouch_eye_linear, getLinearEyeLaunchBox(), R.id.toBrush));
        retouchTools.add(new ToolElement1(22, getString(R.string.retouch_eye_brow), R.mipmap.phone_retouch_eye_brow, getEyeBrowLaunchBox(), R.id.toBrush));

        retouchTools.add(new ToolElement1(23, getString(R.string.retouch_eye_shadow), R.mipmap.phone_retouch_eye_shadow, getEyeShadowLaunchBox(), R.id.toBrush));

        retouchTools.add(new ToolElement1(24, getString(R.string.retouch_other_hair_color), R.mipmap.phone_retouch_other_hair_color, getHairColorLaunchBox(), R.id.toBrush));

        retouchTools.add(new ToolElement1(33, getString(R.string.retouch_plasty), R.mipmap.plasty17, getPlastyLauchBox(), R.id.toBrush));

        // Slimming uses a plain slider box and the single-slider destination, not a brush group.
        retouchTools.add(new ToolElement1(32, getString(R.string.basic_slimming), R.mipmap.phone_retouch_slimming, getDietLaunchBox(), R.id.toSeekBar));
        return retouchTools;
    }

    /**
     * Looks up a string resource through the stored Context; Resources.getString throws
     * NotFoundException for an unknown id.
     */
    private String getString(int res) {
        return context.getResources().getString(res);
    }

    private RvSLBox getCropArtistLaunchBox() {
        // List box for crop: its default action is a bare MODE with start position 0, and its
        // items use the simple-title layout.
        RvSLBox box = new RvSLBox(R.id.rv, new Actions(Actions.Type.MODE), 0, Tool.ListItemLayouts.SIMPLE_TITLE.layoutID);
        // Free and original carry the extra codes 201 and 202 plus a float. The ratio items pass
        // only the float; for example, 3:4 gives 3f/4f = 0.75 and 16:9 gives about 1.778.
        box.add(new RvData(getString(R.string.phone_crop_free), R.mipmap.phone_crop_free, new Actions(Actions.Type.MODE, 201, 1.01f)));
        box.add(new RvData(getString(R.string.phone_crop_original), R.mipmap.phone_crop_original, new Actions(Actions.Type.MODE, 202, -1f)));
        box.add(new RvData(getString(R.string.phone_crop_square), R.mipmap.phone_crop_square, new Actions(Actions.Type.MODE,  1f)));
        box.add(new RvData("3:4", R.mipmap.phone_crop_34, new Actions(Actions.Type.MODE,  3f/4f)));
        box.add(new RvData("4:3", R.mipmap.phone_crop_43, new Actions(Actions.Type.MODE,  4f/3f)));
        box.add(new RvData("4:6", R.mipmap.phone_crop_46, new Actions(Actions.Type.MODE,  4f/6f)));
        box.add(new RvData("5:7", R.mipmap.phone_crop_57, new Actions(Actions.Type.MODE,  5f/7f)));
        box.add(new RvData("6:4", R.mipmap.phone_crop_64, new Actions(Actions.Type.MODE,  6f/4f)));
        box.add(new RvData("7:5", R.mipmap.phone_crop_75, new Actions(Actions.Type.MODE,  7f/5f)));
        box.add(new RvData("8:10",R.mipmap.phone_crop_810, new Actions(Actions.Type.MODE,  8f/10f)));
        box.add(new RvData("9:16",R.mipmap.phone_crop_916, new Actions(Actions.Type.MODE,  9f/16f)));
        box.add(new RvData("10:8",R.mipmap.phone_crop_108, new Actions(Actions.Type.MODE,  10f/8f)));
        box.add(new RvData("16:9",R.mipmap.phone_crop_169, new Actions(Actions.Type.MODE,  16f/9f)));
        return box;
    }
    private SLBox getRotateBox() {

        // The method can return this SLBoxGroup as an SLBox because SLBoxGroup extends it. The
        // slider starts at 50 over the range -15..15, and the group carries one MODE button with
        // an empty label.
        SLBoxGroup box = new SLBoxGroup(R.id.seekBar, new Actions(Actions.Type.POWER), 50, new RangeConverter( -15f, 15f));
        box.add(new Button(new Actions(Actions.Type.MODE), 0, R.string.empty, R.mipmap.phone_basic_rotate));
        return box;
    }

    private SLBox getExposureLaunchBox() {
        // Four-slider exposure group on seekBar to seekBar4, each slider using the SP index of its
        // matching basic entry. It passes -1 where other boxes pass a view id.
        SLBoxGroup box = new SLBoxGroup(-1, new Actions(Actions.Type.SP), 0  );
        // The shadows slider is the only one marked with asStartup; that chained call needs add to
        // return the added element.
        box.add(new Button(R.id.seekBar, 1, new Actions(Actions.Type.SP, 1), 50, R.string.empty , R.mipmap.exp1, new RangeConverter( 0f, 1f)));

        // shadows
        box.add(new Button(R.id.seekBar2, 1, new Actions(Actions.Type.SP, 2), 0, R.string.empty , R.mipmap.exp2, new RangeConverter( 0f, 0.5f))).asStartup();

        // highlights
        box.add(new Button(R.id.seekBar3, 1, new Actions(Actions.Type.SP, 3), 0, R.string.empty , R.mipmap.exp3, new RangeConverter( 0f, 1f)));

        // contrast
        box.add(new Button(R.id.seekBar4, 1, new Actions(Actions.Type.SP, 4), 50, R.string.empty , R.mipmap.exp4, new RangeConverter( 0f, 1f)));

        // withShader is applied to the whole group, and the method returns whatever withShader
        // returns.
        return box.withShader("1img\\exposure");

    }

    private SLBox getWhiteBalanceLaunchBox() {
        // First slider: POWER on seekBar over 0..0.538. Second slider: a VEC3 action on seekBar2
        // driven by a Vec3Converter with three 0..1 ranges.
        SLBoxGroup box = new SLBoxGroup(R.id.seekBar, new Actions(Actions.Type.POWER), 50, new RangeConverter( 0f, 0.538f));
        Actions act = new Actions(Actions.Type.VEC3);
        Vec3Converter converter = new Vec3Converter(new RangeConverter(0f, 1f), new RangeConverter(0f, 1f), new RangeConverter(0f, 1f));
        // Fills the action's vector from position 50, the same start value given to the second
        // slider, so the action already matches the slider before it moves.
        act.vec3 = converter.compileValueInto(50, new Vector3());
        box.add(new SLBox(R.id.seekBar2, act, 50, converter));
        return box.withShader("1img\\white_balance");
    }

//====================BRUSHES====================

    private SLBoxGroup getStampLaunchBox() {

        // Stamp group: default action MODE 101 with start 0, holding a navigation button and a
        // startup remove button, with no eraser or fade slider.
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(new Button(new Actions(Actions.Type.MODE, 101), R.string.phone_instrument_remove, R.mipmap.phone_retouch_instrument_remove)).asStartup();
        return box;
    }


    private SLBoxGroup getAirbrushLauchBox() {
        // Start value 2 matches the high button, whose value is 2 and whose action carries 2f; the
        // medium button uses value 1 and 1f.
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 2);
        box.add(getBtnNavigation());
        box.add(new Button(new Actions(Actions.Type.MODE, 101, 2f), 2, R.string.phone_instrument_high, R.mipmap.phone_retouch_instrument_high)).asStartup();
        box.add(new Button(new Actions(Actions.Type.MODE, 101, 1f), 1, R.string.phone_instrument_medium, R.mipmap.phone_retouch_instrument_medium));
        box.add(getBtnEraser());
        // getBtnFade passes a null converter, so each caller chains withConverter to set the
        // range; here fade starts at 100 over 0..1.
        box.add(getBtnFade(100).withConverter(new RangeConverter( 0f, 1f)));
        return box;
    }
    /**
     * Navigation uses MODE 201, brush 101, eraser 102 and the plasty size button 103, so the MODE
     * code is what tells these buttons apart.
     */
    public static Button getBtnNavigation() {
        return new Button(new Actions(Actions.Type.MODE, 201),
                R.string.phone_instrument_navigation, R.mipmap.phone_retouch_instrument_navigation);
    }

    private SLBoxGroup getWrinkleLaunchBox() {
        // Typical brush group: navigation, a brush marked as startup, an eraser, then a fade
        // slider, here starting at 80 over 0..0.56.
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        box.add(getBtnFade(80).withConverter(new RangeConverter( 0f, 0.56f)));
        return box;
    }
    /**
     * Public and static, so it can be called without a provider instance.
     */
    public static Button getBtnBrush() {
        return new Button(new Actions(Actions.Type.MODE, 101),
                R.string.phone_instrument_brush, R.mipmap.phone_retouch_instrument_brush);
    }

    private SLBox getDietLaunchBox() {
        // The range runs from 1.01 down to 0.99, a descending pair, with start value 25.
        SLBox box =  new SLBox(R.id.seekBar, new Actions(Actions.Type.SP), 25, new RangeConverter( 1.01f, 0.99f));

        // Stores -50 in the box's args Bundle under the RANGE_SHIFT mask key, next to the start
        // value of 25 passed above.
        box.args.putInt(ru.obravo.data.Tool.Args.RANGE_SHIFT.mask, -50);
        return box;
    }

    private SLBoxGroup getBlushLaunchBox() {
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        // Ten COLOR_RGB values; getBtnPallete starts on index 1, so colors[1] is the initial
        // value.
        box.add(getBtnPallete(1, Actions.Type.COLOR_RGB,
                new int[] {
                        8929867,  13652327, 15179950, 16761040, 16498346, 15720389, 13609087, 12751721, 9528130, 9068087
        }));
        box.add(getBtnFade(50).withConverter(new RangeConverter( 0f, 0.4f)));
        // Every group here that holds a palette sets COLOR_BTN to 3, the same value getBtnPallete
        // writes to attachedType.
        box.args.putInt(ru.obravo.data.Tool.Args.COLOR_BTN.mask, 3);
        return box;
    }
    private SLBoxGroup getSustainLaunchBox() {
        // Unlike blush, this group uses COLOR_RGB_PALLETE and adds an eclipse slider on seekBar2,
        // starting at 90, before the fade slider, so it holds two sliders.
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        box.add(getBtnPallete(1, Actions.Type.COLOR_RGB_PALLETE,
                new int[]{8010530, 8007714, 8010530, 8013602, 8016418, 8019490}));


        box.add(getBtnEclipse(90).withConverter(new RangeConverter( 0f, 1f)));

        box.add(getBtnFade(100).withConverter(new RangeConverter( 0f, 0.4f)));

        box.args.putInt(ru.obravo.data.Tool.Args.COLOR_BTN.mask, 3);
        return box;
    }

    private SLBoxGroup getWhiteTeethLaunchBox() {
        // Same layout as the wrinkle group, but fade starts at 100 over 0..0.4.
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        box.add(getBtnFade(100).withConverter(new RangeConverter( 0f, 0.4f)));
        return box;
    }

    private SLBoxGroup getLipsColorLaunchBox() {
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());

        // 37 colors of type COLOR_RGB_PALLETE; with startPos 1 the start value is colors[1].
        box.add(getBtnPallete(1, Actions.Type.COLOR_RGB_PALLETE,
                new int[] {
                        15160431, 15160431,  14237774, 16736897, 15087708, 16595271, 14379176, 14745652,
                        16733029, 15547010,  15956125, 16676738, 14829148, 16752796, 12415597, 15956373,
                        10183512, 11358021,  13538650,  9909776, 14638382, 16547093, 14449493, 14778694,
                        13979961, 12451911,   7602186,  8257567,  9896008,  9895992, 12868531, 13041674,
                        11606347, 11143710,  16121973, 13434913,  9633792
                }));

        // The tone slider on seekBar2 starts at 50 over 0.2..1 and sits alongside the fade slider
        // on seekBar.
        box.add(getBtnTone(50).withConverter(new RangeConverter( 0.2f, 1f)));

        box.add(getBtnFade(80).withConverter(new RangeConverter( 0f, 0.9999901f)));

        box.args.putInt(ru.obravo.data.Tool.Args.COLOR_BTN.mask, 3);
        return box;
    }

    private SLBoxGroup getEyeBrightnessLaunchBox() {
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());

        // Has a lighten slider instead of a palette, starting at 100 over 0..0.2.
        box.add(getBtnLighten(100).withConverter(new RangeConverter( 0f, 0.2f)));

        box.add(getBtnFade(80).withConverter(new RangeConverter(0f, 0.5f)));
        return box;
    }

    private SLBoxGroup getEyeColorLaunchBox() {
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        // Five COLOR_RGB_PALLETE colors, followed by a fade slider starting at 80 over 0..0.8.
        box.add(getBtnPallete(1, Actions.Type.COLOR_RGB_PALLETE,
                new int[] {
                        6604287, 6604287,  10551138,  7884545,  8487297
                }));
        box.add(getBtnFade(80).withConverter(new RangeConverter(0f, 0.8f)));
        box.args.putInt(ru.obravo.data.Tool.Args.COLOR_BTN.mask, 3);
        return box;
    }

    private SLBoxGroup getEyeMascaraLaunchBox() {
        // Has no palette: navigation, brush, eraser and a fade starting at 80 over 0..0.5. This is
        // the eye-brightness layout without the lighten slider.
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        box.add(getBtnFade(80).withConverter(new RangeConverter(0f, 0.5f)));
        return box;
    }

    private SLBoxGroup getLinearEyeLaunchBox() {
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        // Same layout as the mascara group, but the fade range is 0..0.4.
        box.add(getBtnFade(80).withConverter(new RangeConverter( 0f, 0.4f)));
        return box;
    }

    private SLBoxGroup getEyeBrowLaunchBox() {
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        // Five COLOR_RGB colors; the fade that follows ranges over 0..0.6.
        box.add(getBtnPallete(1, Actions.Type.COLOR_RGB,
                new int[] {
                        5392195, 6572855, 8739655, 11960151, 12231020
                }));
        box.add(getBtnFade(80).withConverter(new RangeConverter( 0f, 0.6f)));
        box.args.putInt(ru.obravo.data.Tool.Args.COLOR_BTN.mask, 3);
        return box;
    }

    private SLBoxGroup getEyeShadowLaunchBox() {
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());
        // Sixteen COLOR_RGB colors; the fade slider after them starts at 60.
        box.add(getBtnPallete(1, Actions.Type.COLOR_RGB,
                new int[] {
                        11176814, 11176814, 9402477, 10451529,  8210494, 5983813, 10717582,  11827312, 11497553, 7164275,
                        7420755,  10324852, 7628401, 6648217,  4349290,  3884129
                }));
        box.add(getBtnFade(60).withConverter(new RangeConverter( 0f, 0.4f)));
        box.args.putInt(ru.obravo.data.Tool.Args.COLOR_BTN.mask, 3);
        return box;
    }

    private SLBoxGroup getHairColorLaunchBox() {
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101), 0);
        box.add(getBtnNavigation());
        box.add(getBtnBrush()).asStartup();
        box.add(getBtnEraser());

        box.add(getBtnPallete(1, Actions.Type.COLOR_RGB_PALLETE,
                new int[]{16770709, 16770709, 16677177, 16746006, 8882685}));

        // The eclipse slider starts at 0 over 0..0.8, while the suntan group starts it at 90.
        box.add(getBtnEclipse(0).withConverter(new RangeConverter( 0f, 0.8f)));

        box.add(getBtnFade(80).withConverter(new RangeConverter( 0f, 0.8f)));

        box.args.putInt(ru.obravo.data.Tool.Args.COLOR_BTN.mask, 3);
        return box;
    }

    private SLBoxGroup getPlastyLauchBox() {
        // The group's default action is MODE 101 with 1f, the same as the second plasty button,
        // while the startup button carries 0f. This group has no eraser or fade slider.
        SLBoxGroup box = new SLBoxGroup(new Actions(Actions.Type.MODE, 101, 1f), 0);
        box.add(getBtnNavigation());
        box.add(getBtnPlastyBrush1()).asStartup();
        box.add(getBtnPlastyBrush2());
        box.add(getBtnSize());
        // This is the only box built here that gets a tag string.
        box.tag = "PLASTY";
        return box;
    }

    private Button getBtnPlastyBrush1() {
        // Unlike the other brush buttons, this one passes R.id.rv as its view id and value 0; the
        // second plasty button uses value 1.
        return new Button(R.id.rv, new Actions(Actions.Type.MODE, 101, 0f),
                0, R.string.phone_instrument_contour, R.mipmap.plasty1_17);
    }
    private Button getBtnPlastyBrush2() {
        return new Button(new Actions(Actions.Type.MODE, 101, 1f),
                1, R.string.phone_instrument_plastic, R.mipmap.plasty2_17);
    }
    private Button getBtnSize() {
        // Size button on MODE 103, with no view id or start value.
        return new Button(new Actions(Actions.Type.MODE, 103),
                R.string.phone_instrument_size, R.mipmap.plasty3_17);
    }

    /**
     * Public and static like the navigation and brush buttons, so the same eraser can be built
     * without a provider.
     */
    public static Button getBtnEraser() {
        return new Button(new Actions(Actions.Type.MODE, 102),
                R.string.phone_instrument_eraser, R.mipmap.phone_retouch_instrument_eraser);
    }

    private Button getBtnFade(int fadeStart) {
        // Fade slider: a POWER action on seekBar starting at fadeStart. Its converter argument is
        // null, so every caller chains withConverter to give it a range.
        return new Button(R.id.seekBar, 1, new Actions(Actions.Type.POWER), fadeStart,
                R.string.phone_instrument_fade, R.mipmap.phone_retouch_instrument_fade, null);
    }

    private RvSLBox getBtnPallete(int startPos, Actions.Type type, int[] colors) {
        // Builds a list box of color swatches on R.id.rv with the small-colors layout. colors must
        // hold more than startPos entries, because colors[startPos] is read as the start value.
        // For example, startPos 1 with a five-color array starts at the second color; a one-color
        // array throws ArrayIndexOutOfBoundsException.
        RvSLBox box = new RvSLBox(R.id.rv, new Actions(type), colors[startPos], Tool.ListItemLayouts.SMALL_COLORS.layoutID,
                R.string.phone_instrument_colour, R.mipmap.pallete_btn_cl);
        // The items are the colors wrapped one to one with the same action type, and startPos is
        // passed again as the selected position.
        box.setItems(colorsToArray(colors, type), startPos);
        box.attachedType = 3;
        box.set(box.items.c().launchbox_);
        return box;
    }

    private Button getBtnEclipse(int start) {
        // Eclipse, lighten and tone all use seekBar2, so each can share a group with a fade slider
        // on seekBar. All three use the lighten icon and a null converter, and their callers
        // supply the range.
        return new Button(R.id.seekBar2, 1, new Actions(Actions.Type.ECLIPSE), start,
                R.string.retouch_eclipse, R.mipmap.phone_retouch_instrument_lighten, null);
    }

    private Button getBtnLighten(int val) {
        return new Button(R.id.seekBar2, 1, new Actions(Actions.Type.LIGHTEN), val,
                R.string.retouch_lighten, R.mipmap.phone_retouch_instrument_lighten, null);
    }
    private Button getBtnTone(int tone) {
        return new Button(R.id.seekBar2, 1, new Actions(Actions.Type.TONE), tone,
                R.string.phone_retouch_lip_color_tone, R.mipmap.phone_retouch_instrument_lighten, null);
    }

    protected SArrayList<RvData> colorsToArray(int[] colors, Actions.Type type) {
        // Wraps each color in an RvData whose Actions has the given type and the color as its
        // value, keeping order and duplicates. The capacity is preset to the array length, and an
        // empty array gives an empty list.
        SArrayList<RvData> arr = new SArrayList<>(colors.length);

        for (int i = 0; i < colors.length; i++) {
            arr.add(new RvData(
                new Actions(type, colors[i])
            ));
        }

        return arr;
    }

}
