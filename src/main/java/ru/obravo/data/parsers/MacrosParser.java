/*
 * Turns a macros XML document into a MacrosChain of filter actions. readMacrosChain walks
 * pull-parser events up to the closing macros tag and hands each action or vectorLayer start tag
 * to readAction, which picks a read*Action builder by the tag's id attribute. Each builder reads
 * attributes of the parser's current start tag without advancing it. It packs them into the
 * action's args map and sets a backslash-separated pipeline path and, for most kinds, a filter
 * object. getIntValue and getValue turn raw attribute text into colors, floats or plain strings,
 * and texture sources are also collected on the chain.
 */
package ru.obravo.data.parsers;


import analytics.Analytics;

import android.content.Context;
import android.graphics.Color;

import app.filters.CurveFilter;
import filters.HslFilter;
import pipeline.LevelsParser;
import pipeline.OverlayTransform;
import pipeline.StereoFilter;
import pipeline.GradientFilter;
import pipeline.DuotoneFilter;

import app.ui.ContentTypes;


import curves.ValueCurve;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.ParticleListNode;
import ru.obravo.editor.data.MacrosChain;
import ru.obravo.editor.data.MacrosChain.Action;
import ru.obravo.editor.data.Node;

public class MacrosParser extends MacrosParserBase {

    /**
     * Stores data through the base constructor, which also fixes basicUrl to BASIC_URL.
     */
    public MacrosParser(Context context, ParticleListNode data) {
        super(context, data);
    }

    /**
     * Text containing 0x is read as hex after its first two chars, and digit-or-minus text is read
     * as decimal; anything else gives 0. Both numeric paths rebuild the color from red, green and
     * blue only, so alpha becomes 255: "0x00FF8800" returns 0xFFFF8800. Hex above 7FFFFFFF, such
     * as 0xFF000000, makes parseInt throw NumberFormatException.
     */
    private int getIntValue(String intValue){
        if(intValue.contains("0x")) {
            int color = Integer.parseInt(intValue.substring(2),16);
            return Color.rgb(Color.red(color),Color.green(color),Color.blue(color));
        }
        if(intValue.matches("[0-9-]+")){
            int color = Integer.parseInt(intValue);
            return Color.argb(255,Color.red(color),Color.green(color),Color.blue(color));
        }
        return 0;
    }
    /**
     * Hex text becomes an opaque color Integer as in getIntValue, and text of only digits, dots
     * and minus signs becomes a Float ("0.75" gives 0.75f). Anything else, such as "multiply" or
     * "1e3", comes back as the same String. "1.2.3" also fits the pattern and makes parseDouble
     * throw, and callers must cast by the type they expect.
     */
    private Object getValue(String floatValue){
        if(floatValue.contains("0x")) {
            int color = Integer.parseInt(floatValue.substring(2),16);
            return Color.rgb(Color.red(color),Color.green(color),Color.blue(color));
        }
        if(floatValue.matches("[0-9.-]+"))
            return (float)Double.parseDouble(floatValue);
        return floatValue;
    }
    /**
     * The id is read before any branch is chosen, so the tag needs an id attribute even when it is
     * a vectorLayer; that branch is taken only when the id matches none of the six values. An
     * unknown id on an action tag yields null, which readMacrosChain drops.
     */
    private Action readAction(XmlPullParser parser) throws Exception {
        Action action = null;
        String actionId = parser.getAttributeValue(NS, ATTR_ID);
        if(actionId.equals(VAL_CURVES))
            action = readCurvesAction(parser);
        else if(actionId.equals(VAL_HSL))
            action = readHslAction(parser);
        else if(actionId.equals(VAL_GRADIENT))
            action = readGradientAction(parser);
        else if(actionId.equals(VAL_DUOTONE))
            action = readDuotoneAction(parser);
        else if(actionId.equals(VAL_TEXTURE))
            action = readTextureAction(parser);
        else if(actionId.equals(VAL_STEREO))
            action = readStereoAction(parser);
        else if(parser.getName().equals(TAG_VECTOR_LAYER))
            action = readVectorLayerAction(parser);
        return action;
    }

    /**
     * Returns an Action with default fields; no attribute is read.
     */
    private Action readColorsAction(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException{
        Action action = new Action();
        return action;
    }
    /**
     * The four spline attributes go through CurveFilter.parseControlPoints under fixed keys, while
     * colorOverride and fade go through getValue or fall back to VAL_ALPHA_DEFAULT (0f) when
     * absent.
     */
    private Action readCurvesAction(XmlPullParser parser) throws XmlPullParserException, IOException,JSONException{

        // build curves args..
        Action action = new Action();
        action.args.put("rgbSpline", CurveFilter.parseControlPoints(parser.getAttributeValue(NS, ATTR_CURVES_RGB_SPLINE)));
        action.args.put("rSpline",CurveFilter.parseControlPoints(parser.getAttributeValue(NS, ATTR_CURVES_R_SPLINE)));
        action.args.put("gSpline",CurveFilter.parseControlPoints(parser.getAttributeValue(NS, ATTR_CURVES_G_SPLINE)));
        action.args.put("bSpline",CurveFilter.parseControlPoints(parser.getAttributeValue(NS, ATTR_CURVES_B_SPLINE)));
        Object alpha = parser.getAttributeValue(NS, ATTR_CURVES_COLOR_OVERRIDE);
        if(alpha != null)
            action.args.put("colorOverride", getValue(""+alpha));
        else action.args.put("colorOverride", VAL_ALPHA_DEFAULT);
        alpha = parser.getAttributeValue(NS, ATTR_CURVES_FADE);
        if(alpha != null)
            action.args.put("fade", getValue(""+alpha));
        else action.args.put("fade",VAL_ALPHA_DEFAULT);
        // The literal escapes its backslashes, so the stored path is pipeline\curves; the other
        // builders' paths follow the same form.
        action.path = "pipeline\\curves";
        action.filter = new CurveFilter();
        return action;
    }
    private void inflatePda(Action action, String global){

    }
    /**
     * Copies every attribute into args, including id itself; color1 and color2 become opaque ints
     * via getIntValue and the rest go through getValue. The path suffix is overlay_type if
     * present, else blendMode, else normal: blendMode="multiply" alone gives
     * pipeline\duotone\multiply.
     */
    private Action readDuotoneAction(XmlPullParser parser) throws XmlPullParserException,
            IOException,JSONException{
        Action action = new Action();
        String key;
        Object keyValue;

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            key = parser.getAttributeName(i);
            if("color1".equals(key) || "color2".equals(key)){
                keyValue = getIntValue(parser.getAttributeValue(i));
            }else {
                keyValue = getValue(parser.getAttributeValue(i));
            }
            action.args.put(key,keyValue);
        }
        action.filter = new DuotoneFilter();
        if(action.args.containsKey(ATTR_OVERLAY)){
            action.path = "pipeline\\duotone\\" + action.args.get(ATTR_OVERLAY);
        }
        else if(action.args.containsKey(ATTR_BLEND_MODE)){
            action.path = "pipeline\\duotone\\" + action.args.get(ATTR_BLEND_MODE);
        }
        else action.path = "pipeline\\duotone\\normal";

        return action;
    }
    /**
     * Only the path is set; args and filter keep the Action defaults.
     */
    public MacrosChain.Action addFadeMacrosAction(){
        Action action = new Action();
        action.path = "pipeline\\fade_inverted";
        return action;
    }
    /**
     * Gathers every attribute like the duotone reader, but into a fresh map that then replaces
     * action.args. angle must be numeric, since it is cast to Float, and is converted from radians
     * to degrees: 1.5708 becomes about 90.0. The path is <blend>_gradient, with blendMode taking
     * precedence over filteredBlendMode and normal as default; blendMode="screen" gives
     * pipeline\gradient\screen_gradient, and the chosen value must be non-numeric text because it
     * is cast to String.
     */
    private Action readGradientAction(XmlPullParser parser) throws XmlPullParserException,
            IOException,JSONException{
        Action action = new Action();
        String key;
        Object keyValue;
        HashMap<String,Object> map = new HashMap<>();
        for(int i = 0; i < parser.getAttributeCount(); i++) {
            key = parser.getAttributeName(i);
            if("color1".equals(key) || "color2".equals(key)){
                keyValue = getIntValue(parser.getAttributeValue(i));
            }else {
                keyValue = getValue(parser.getAttributeValue(i));
            }
            map.put(key,keyValue);
        }
        // angle!!!
        if(map.containsKey("angle")){
            float angle = (Float) map.get("angle");
            map.remove("angle");
            String gradientType;
            if(map.containsKey("gradientType")){
                gradientType = (String) map.get("gradientType");
            }
            if(map.containsKey("gradientType") && ("mirror".equals(map.get("gradientType")))) {
                map.put("angle", 180.f * angle / (float)Math.PI);
            } else {
                map.put("angle", 180.f * angle / (float)Math.PI);
            }
        }
        String blendMode = "normal";
        if(map.containsKey("blendMode") || map.containsKey("filteredBlendMode")) {
            synchronized (this) {
                if (map.containsKey("blendMode")) {
                    blendMode = (String)map.get("blendMode");
                } else{
                    blendMode = (String)map.get("filteredBlendMode");
                }
            }
        }
        action.args = map;

        action.path = "pipeline\\gradient\\" + blendMode + "_gradient";

        action.filter = new GradientFilter();
        return action;
    }
    /**
     * fade goes through getValue and defaults to VAL_ALPHA_DEFAULT when the attribute is missing.
     */
    private Action readHslAction(XmlPullParser parser) throws XmlPullParserException,IOException,JSONException{
        // build hsl-args..
        Action action = new Action();
        action.args.put("hue",HslFilter.ValueParser.parse(parser.getAttributeValue(NS, "hue")));
        action.args.put("saturation",HslFilter.ValueParser.parse(parser.getAttributeValue(NS, ATTR_SATURATION)));
        action.args.put("lightness",HslFilter.ValueParser.parse(parser.getAttributeValue(NS, "lightness")));
        String temp = parser.getAttributeValue(NS, ATTR_FADE);
        if(temp != null)
            action.args.put("fade",getValue(temp));
        else action.args.put("fade",VAL_ALPHA_DEFAULT);
        action.path = "pipeline\\hsl";
        action.filter = new HslFilter();
        return action;
    }
    /**
     * Parses the rgb, red, green and blue attributes into full_* keys; no path or filter is set.
     */
    private Action readLevelsAction(XmlPullParser parser) throws XmlPullParserException,
            IOException, JSONException {
        Action action = new Action();
        String rgb = parser.getAttributeValue(NS, ATTR_RGB);
        String red = parser.getAttributeValue(NS, ATTR_RED);
        String green = parser.getAttributeValue(NS, ATTR_GREEN);
        String blue = parser.getAttributeValue(NS, ATTR_BLUE);
        action.args.put("full_red", LevelsParser.parseLevels(red));
        action.args.put("full_rgb", LevelsParser.parseLevels(rgb));
        action.args.put("full_green", LevelsParser.parseLevels(green));
        action.args.put("full_blue", LevelsParser.parseLevels(blue));
        return action;
    }
    /**
     * displace defaults to 6 and is stored as offset for a StereoFilter; no path is set. Any
     * present displace or fade value must parse as a float, or parseFloat throws
     * NumberFormatException.
     */
    private Action readStereoAction(XmlPullParser parser) throws XmlPullParserException,IOException{

        String displaceString = parser.getAttributeValue(null, ATTR_DISPLACE);
        String alphaString = parser.getAttributeValue(null, ATTR_FADE);

        float displace = displaceString != null ? Float.parseFloat(displaceString) : 6f;
        float alpha = alphaString != null ? Float.parseFloat(alphaString) : -1;

        Action action = new Action();
        action.args.put("offset",displace);
        action.filter = new StereoFilter();
        return action;
    }
    private Action readTextureAction(XmlPullParser parser) throws XmlPullParserException, IOException {

        Action action = new Action();
        String key;

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            key = parser.getAttributeName(i);
            if(ATTR_TEXTURE_SRC.equals(key)) {
                String textureSource = parser.getAttributeValue(i);
                String prefix = textureSource.substring(0, Math.min(6, textureSource.length()));
                if(prefix.contains(HTTP_PREFIX))
                    action.args.put(key, textureSource);
                else action.args.put(key, BASIC_URL+textureSource);

            }else {
                action.args.put(key, getValue(parser.getAttributeValue(i)));
            }
        }
        if(action.args.containsKey(ATTR_OVERLAY)){
            action.path = "pipeline\\overlay\\" + action.args.get(ATTR_OVERLAY);
        }
        else if(action.args.containsKey(ATTR_BLEND_MODE)){
            action.path = "pipeline\\overlay\\" + action.args.get(ATTR_BLEND_MODE);
        }
        else action.path = "pipeline\\overlay\\normal";

        return action;
    }
    /**
     * x and y default to 0 and relArea to 610/1000000 (0.00061); present values must parse as
     * floats. src and internalTransform are stored even when null and blendMode only when given,
     * so with args limited to these keys the path is pipeline\transform\<blendMode> or
     * pipeline\transform\normal.
     */
    private Action readVectorLayerAction(XmlPullParser parser) throws XmlPullParserException, IOException{
        Action action = new Action();
        String x_s = parser.getAttributeValue(null, "x");
        String y_s = parser.getAttributeValue(null, "y");
        String relArea_s = parser.getAttributeValue(null, "relArea");
        String src = parser.getAttributeValue(null, "src");
        String internalTransform = parser.getAttributeValue(null, "internalTransform");
        String blendMode = parser.getAttributeValue(null, "blendMode");

        Float x_f = x_s != null ? Float.parseFloat(x_s) : 0f;
        Float y_f = y_s != null ? Float.parseFloat(y_s) : 0f;
        Float relArea_f = relArea_s != null ? Float.parseFloat(relArea_s) : 610f / 1000000f;

        action.args.put("x",x_f);
        action.args.put("y",y_f);
        action.args.put("relArea",relArea_f);
        action.args.put("internalTransform",internalTransform);
        action.args.put("src",src);
        if(blendMode != null)
            action.args.put("blendMode",blendMode);
        action.filter = new OverlayTransform();
        if(action.args.containsKey(ATTR_OVERLAY)){
            action.path = "pipeline\\transform\\" + action.args.get(ATTR_OVERLAY);
        }
        else if(action.args.containsKey(ATTR_BLEND_MODE)){
            action.path = "pipeline\\transform\\" + action.args.get(ATTR_BLEND_MODE);
        }
        else action.path = "pipeline\\transform\\normal";

        return action;
    }
    private void onActionReadend(XmlPullParser parser)  throws IOException, XmlPullParserException {
    }
    /**
     * Counts nesting depth to pass the current element's subtree, stopping on its matching end
     * tag: for <a><b/></a> starting at <a>, depth goes 1, 2, 1, 0. Any event other than START_TAG
     * throws IllegalStateException.
     */
    public void skip(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
    /**
     * Loops from the parser's current event and returns at the closing macros tag, matched
     * ignoring case; if the document ends first, the partly filled chain is returned. Builders do
     * not advance the parser, so this loop still visits an action's child tags and reads any
     * nested action as its own.
     */
    @Override
    public Node readMacrosChain(XmlPullParser parser) throws Exception{
        MacrosChain chain = new MacrosChain(new EditorEvent(11), new ValueCurve(0.0F, 1.0F));

        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (event){
                case XmlPullParser.END_TAG:
                    if (name.equalsIgnoreCase(TAG_MACROS)) {
                        return chain;
                    }
                    break;
                case XmlPullParser.START_TAG:
                    if(name.equals(TAG_ACTION) || name.equals(TAG_VECTOR_LAYER)) {
                        Action _action = readAction(parser);
                        if (_action != null){
                            chain.actions.add(_action);
                            // Every vectorLayer action stores a src key, so it lands here too; the
                            // value is added as text to the lazily created sources list, tracked
                            // and marks the texture type.
                            if(_action.args.containsKey(ATTR_TEXTURE_SRC)){
                                if(chain.sources == null){
                                    chain.sources = new ArrayList<String>();
                                }
                                Analytics.track(""+_action.args.get(ATTR_TEXTURE_SRC));
                                chain.sources.add(""+_action.args.get(ATTR_TEXTURE_SRC));
                                chain.textureType = ContentTypes.Type.Texture;
                            }
                }
                    }
                break;
            }
            event = parser.next();
        }

        return chain;
    }
    /**
     * Used implicitly by HslMacrosParser; data stays null.
     */
    public MacrosParser(){
        super();
    }
}
