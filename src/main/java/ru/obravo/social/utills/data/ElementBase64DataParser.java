/*
 * Decodes a Base64 string to text in readXml, and convert feeds that text to a namespace-aware
 * XmlPullParser. Since readXml is protected, a subclass can supply the XML text another way.
 */
package ru.obravo.social.utills.data;

import android.util.Base64;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ElementBase64DataParser {

    protected String readXml(String utf8_base64) throws Exception {
        byte[] bytes = Base64.decode(utf8_base64, Base64.DEFAULT);
        return new String(bytes);
    }

    public String convert(String s) throws Exception {
        String xml = readXml(s);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(new StringReader(xml));

        return "";
    }

}
