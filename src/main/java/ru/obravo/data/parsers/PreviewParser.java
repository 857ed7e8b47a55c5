/*
 * Reads an intro document into a JsonFields whose items list holds one ShowcaseItem per introitem
 * tag that has a goto attribute. The loop scans from the current event; on the closing intro tag
 * it stores the list and returns, and if the document ends first it throws.
 */
package ru.obravo.data.parsers;

import util.PathBuilder;
import util.UrlUtils;

import android.content.Context;

import collections.ItemList;

import org.xmlpull.v1.XmlPullParser;

import showcase.ShowcaseItem;

import model.JsonFields;

public class PreviewParser extends ParticleParserBase {

    public static final String BASIC_URL = "https://photo-host.example/macroses/light/mobile/";

    public PreviewParser(Context cxt, JsonFields data) {
        super(BASIC_URL);
    }

    @Override
    public JsonFields parse(XmlPullParser parser) throws Exception {
        JsonFields jf = new JsonFields();
        ItemList<ShowcaseItem> items = new ItemList<>();

        boolean premium;
        int event;
        String[] gotoStr;

        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("introitem")) {
                        // A missing premium attribute gives null, so equals throws and the catch
                        // leaves premium false; only the exact value "1" sets it.
                        premium = false;
                        try {
                            String prem = parser.getAttributeValue(NS, ATTR_PREMIUM);
                            if (prem.equals("1"))
                                premium = true;
                        } catch (Exception e) {
                        }

                        String gotoString;
                        try {
                            gotoString = parser.getAttributeValue(null, "goto");
                            gotoStr = gotoString.split("/");
                        } catch (Exception e) {
                            // item without a "goto" target is skipped
                            break;
                        }
                        // The last path segment is both title and image name:
                        // goto="packs/light/sunset/" gives sunset, since split drops the trailing
                        // empty string. The image address is built by UrlUtils.concat from
                        // BASIC_URL, sunset and .jpg.
                        ShowcaseItem item = new ShowcaseItem(gotoStr[gotoStr.length - 1], UrlUtils.concat(PathBuilder.start(BASIC_URL), gotoStr[gotoStr.length - 1], ".jpg"), -1);
                        item.isPremium = premium;
                        items.add(item);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("intro")) {
                        jf.items = items;
                        return jf;
                    }
            }
            event = parser.next();
        }

        throw new Exception("ShowcasePrevParser:: 'intro' end_tag expected");
    }
}
