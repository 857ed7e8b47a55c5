/*
 * Base for the XML parsers: holds the tag, attribute and value names and URLs that subclasses read
 * with. Its entry points turn a Base64 payload into XML text, build a namespace-aware pull parser
 * over it and pass that parser to the abstract parse(XmlPullParser). Subclasses implement that
 * method and return the Node they build; basicUrl is fixed at construction.
 */
package ru.obravo.data.parsers;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import particles.Particle;

import ru.obravo.editor.data.Node;
import ru.obravo.editor.data.ParticleListNode;

public abstract class ParticleParserBase {

    /**
     * Exactly six characters, matching the six-character prefix window the texture reader checks.
     */
    public static final String HTTP_PREFIX = "https:";

    // URLs
    public static final String URL_OBRAVO_SITE = "https://photo-host.example/";

    public static final String URL_OBRAVO_VARIOUS_IMAGES = "https://photo-host.example/images/simplecurves/";

    public static final String URL_OBRAVO_MACROSES_IMAGES = "https://photo-host.example/macroses/";
    public static final String URL_OBRAVO_TEXTURES_IMAGES = "https://photo-host.example/textures/";

    public static final String URL_PHOTO_PLUS_MACROSSES_IMAGES = "https://photo-host.example/macroses/light/";
    public static final String URL_PHOTO_PLUS_MACROSSES_IMAGES_FULL = "https://photo-host.example/macroses/light/mobile/";

    // tag attributes
    public static final String NS = null;

    public static final int MODE_OBRAVO = 1;
    public static final int MODE_PHOTO_PLUS = 2;

    public static final String TAG_CONFIG = "config";
    public static final String TAG_GROUP = "group";
    public static final String TAG_SCREENS = "screens";
    public static final String TAG_SCREEN = "screen";

    public static final String TAG_LOADER_MAX = "LoaderMax";

    public static final String TAG_MACROS = "macros";
    public static final String TAG_ACTION = "action";
    public static final String ATTR_ID = "id";
    public static final String VAL_CURVES = "curves";
    public static final String VAL_SIMPLE_CURVES = "simplecurves";
    public static final String VAL_HSL = "hsl";
    public static final String VAL_GRADIENT = "gradient";
    public static final String VAL_DUOTONE = "duotone";
    public static final String TAG_VECTOR_LAYER = "vectorLayer";
    public static final String ATTR_BLEND = "blendMode";
    /**
     * Same string as ATTR_BLEND; both name the blendMode attribute.
     */
    public static final String ATTR_BLEND_MODE = "blendMode";
    public static final String ATTR_FILTERED_BLEND_MODE = "filteredBlendMode";
    public static final String ATTR_OVERLAY = "overlay_type";
    public static final String ATTR_RGB = "rgb";
    public static final String ATTR_RED = "red";
    public static final String ATTR_GREEN = "green";
    public static final String ATTR_BLUE = "blue";
    public static final String ATTR_FULL = "full";

    // values _> attributes
    public static final Object VAL_TEXTURE = "texture";
    /**
     * Declared as Object but holding strings; String.equals(Object) in the action dispatch still
     * compares their text.
     */
    public static final Object VAL_STEREO = "stereo";
    public static final Object VAL_SHARPEN = "sharpen";
    public static final Object VAL_STICKER = "addVectorLayer";
    public static final Object VAL_SHAPE = "shape";
    public static final Object VAL_LEVELS = "levels";
    public static final Object VAL_COLORS = "colors";
    public static final Object VAL_GRAYSCALE = "grayscale";
    public static final Object VAL_VIGNETTE = "vignette";
    public static final Object VAL_COLORMIXER = "colormixer";

    public static final String ATTR_SHAPE = "shape";

    public static final String TAG_SIMPLE_CURVES = "simplecurves";

    public static final String TAG_TEXTURE = "texture";
    public static final String ATTR_TEXTURE_SRC = "src";

    // stereo

    public static final String ATTR_DISPLACE = "displace";

    //hsl

    public static final String ATTR_FADE = "fade";

    /**
     * Fallback of 0 for fade and colorOverride when those attributes are absent; stored in args as
     * a boxed Float.
     */
    public static final float VAL_ALPHA_DEFAULT = 0;

    //curves

    public static final String ATTR_CURVES_RGB_SPLINE = "rgbSpline";
    public static final String ATTR_CURVES_R_SPLINE = "rSpline";
    public static final String ATTR_CURVES_G_SPLINE = "gSpline";
    public static final String ATTR_CURVES_B_SPLINE = "bSpline";
    public static final String ATTR_CURVES_COLOR_OVERRIDE = "colorOverride";
    public static final String ATTR_CURVES_FADE = "fade";

    // textures

    public static final String VAL_TEXTURES = "textures";

    public static final String ATTR_TITLE = "title";
    public static final String ATTR_THUMB= "thumb";
    public static final String ATTR_MACROSES = "macroses";

    // sticker

    public static final String TAG_STICKER = "sticker";
    public static final String TAG_STICKERS = "stickers";
    public static final String TAG_STICKERS_GROUP = "stickers_group";

    public static final String ATTR_EXTENSION = "extension";

    //effect

    public static final String TAG_EFFECT = "effect";

    public static final String ATTR_MODE = "mode";
    public static final String ATTR_TONE = "tone";

    public static final String ATTR_COLOR = "color";

    public static final String ATTR_ALPHA = "alpha";
    public static final String ATTR_ALIAS = "alias";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_SIZE = "size";
    public static final String ATTR_ICON = "icon";
    public static final String ATTR_PREMIUM = "premium";

    public static final String ID_JACOBS = "jacobs";
    public static final String ID_TEXTURES = "textures";
    public static final String VAL_MACROSES = "macroses";
    public static final String VAL_VARIOUS= "various";

    /**
     * One shared instance, so every group built with it holds the same Particle object.
     */
    @Deprecated
    public static final Particle BACK_BTN = new Particle("", -77);

    public static final String VAL_NEWS= "news";

    public static final String VAL_MENU_CONFIG = "create-menu-config";
    public static final String VAL_SCREEN_CREATE = "create";

    public static final String TAG_TAB = "tab";

    public static final String ATTR_SATURATION = "saturation";

    public static final Object VAL_IS_PREMIUM = "1";

    @Deprecated
    public final boolean isEng = false;

    @Deprecated
    public ParticleListNode data;

    /**
     * Set only by the deprecated constructor.
     */
    private XmlPullParser parser;

    @Deprecated
    private boolean ongoing = false;

    /**
     * Final and set by every constructor; subclasses pass their own base address.
     */
    public final String basicUrl;
    /**
     * Takes the parser from an XML resource via Resources.getXml(res); the other constructor
     * leaves parser and data null.
     */
    @Deprecated
    public ParticleParserBase(Context cxt, int res, String basicUrl, ParticleListNode data) {
        this.data = data;
        this.basicUrl = basicUrl;
        this.parser = cxt.getResources().getXml(res);
    }

    public ParticleParserBase(String basicUrl) {
        this.basicUrl = basicUrl;
    }

    /**
     * Implementations read from the parser's current event, which is START_DOCUMENT for a parser
     * built by parse(String).
     */
    public abstract Node parse(XmlPullParser parser) throws Exception;

    /**
     * Decodes with Base64.DEFAULT and builds the text with the platform default charset; malformed
     * Base64 makes decode throw IllegalArgumentException.
     */
    private String readXml(String stringInBase64) throws Exception {
        byte[] bytesDecoded = Base64.decode(stringInBase64, Base64.DEFAULT);
        String xml = new String(bytesDecoded);
        return xml;
    }

    /**
     * A new factory and parser are built on every call, so no parser state is shared between
     * calls. With namespaces on, lookups using NS (null) match attributes regardless of namespace.
     */
    public Node parse(String stringInBase64) throws Exception {
        String xml = readXml(stringInBase64);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        Node node = parse(parser);
        return node;
    }

    /**
     * Same as parse(String), but first logs the decoded XML at error level when TAG equals one of
     * three fixed labels, ignoring case; TAG must not be null.
     */
    public Node parseTest(String stringInBase64,String TAG) throws Exception {
        String xml = readXml(stringInBase64);
        if(TAG.equalsIgnoreCase("p600")){
            Log.e("p600",xml);
        }
        if(TAG.equalsIgnoreCase("a4")){
            Log.e("a4",xml);
        }
        if(TAG.equalsIgnoreCase("j4")){
            Log.e("j4",xml);
        }
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        Node node = parse(parser);
        return node;
    }


}
