/*
 * Adapts ParticleParserBase to macros documents: parse(XmlPullParser) just delegates to the
 * subclass's readMacrosChain. Both constructors set basicUrl to BASIC_URL, which is computed once
 * when the class loads.
 */
package ru.obravo.data.parsers;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import particles.Particle;

import ru.obravo.editor.data.Node;
import ru.obravo.editor.data.ParticleListNode;

public abstract class MacrosParserBase extends ParticleParserBase {

    public MacrosParserBase(Context context, ParticleListNode data) {
        super(BASIC_URL);
        this.data = data;
    }

    /**
     * Builds a Particle with -1 as its third argument and a launchbox list whose first entry is
     * the shared BACK_BTN.
     */
    private Particle createGroup(String title, String icoUrl) {
        Particle item = new Particle(title, icoUrl, -1);
        ParticleListNode group = new ParticleListNode();
        group.add(BACK_BTN);
        item.launchbox_ = group;
        return item;
    }

    @Override
    public Node parse(XmlPullParser parser) throws Exception {
        return readMacrosChain(parser);
    }

    /**
     * Leaves data null.
     */
    public MacrosParserBase() {
        super(BASIC_URL);
    }

    /**
     * Prefix for texture sources given without HTTP_PREFIX; the "files.base.url" system property
     * points it at another server.
     */
    public static final String BASIC_URL = System.getProperty("files.base.url", "https://photo-host.example/files/") + "resources/original/";
    public static final String BASIC_URL_ICO = "https://photo-host.example/macroses/light/";

    public abstract Node readMacrosChain(XmlPullParser parser) throws Exception;
}
