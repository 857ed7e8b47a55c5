package ru.obravo.data.parsers;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import showcase.ShowcaseItem;

import model.JsonFields;
import model.Node;

/**
 * Routes parse(XmlPullParser) to readMacrosChain, so subclasses only implement chain reading.
 */
public abstract class MacrosParserBase extends ParticleParserBase {

    public MacrosParserBase(Context context, JsonFields data) {
        super(context, 0, BASIC_URL, data);
    }

    private ShowcaseItem createGroup(String title, String icoUrl) {
        ShowcaseItem item = new ShowcaseItem(title, icoUrl, -1);
        item.launchbox_ = new JsonFields();
        item.launchbox_.items.add(BACK_BTN);
        return item;
    }

    @Override
    public Node parse(XmlPullParser parser) throws Exception {
        return readMacrosChain(parser);
    }

    public MacrosParserBase() {
        super(BASIC_URL);
    }

    /**
     * Prefix for texture sources given without HTTP_PREFIX.
     */
    public static final String BASIC_URL = "https://photo-host.example/files/resources/original/";
    public static final String BASIC_URL_ICO = "https://photo-host.example/macroses/light/";

    public abstract Node readMacrosChain(XmlPullParser parser) throws Exception;
}
