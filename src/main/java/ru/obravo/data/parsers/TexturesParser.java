/*
 * Parser with no base URL whose parse returns null for any input without reading the stream.
 */
package ru.obravo.data.parsers;

import org.xmlpull.v1.XmlPullParser;

import ru.obravo.editor.data.Node;

public class TexturesParser extends ParticleParserBase {

    public TexturesParser() {
        super(null);
    }

    @Override
    public Node parse(XmlPullParser xpp) throws Exception {
        return null;
    }
}
