/*
 * Reads the bundled asset hslEffects.xml with a pull parser and turns each macros element into an
 * HslElementDb. run opens the asset, hands the parser to parse, and closes the stream afterwards.
 * parse walks the events in document order, keeping the element being built and a running counter
 * as its only state. Each element's nested action tags are re-serialized into one string, which is
 * Base64-encoded once the macros tag closes.
 */
package ru.obravo.data.parsers

import analytics.Analytics

import android.content.Context
import android.util.Base64

import java.io.IOException
import java.io.InputStream

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

import ru.obravo.App
import ru.obravo.data.db.DbSpecificData.HslElementDb

class MacrosParserHSLDebug(
    var appContext: Context,
    var app: App
) {


    @Throws(IOException::class, XmlPullParserException::class)
    fun run(): List<HslElementDb> {
        val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
        factory.setValidating(false)
        val parser = factory.newPullParser()
        // use closes the stream whether parse returns or throws.
        val inputStream: InputStream = appContext.assets.open("hslEffects.xml")
        return inputStream.use {
            parser.setInput(it, null)
            parse(parser)
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun parse(parser: XmlPullParser): List<HslElementDb> {
        val result = mutableListOf<HslElementDb>()
        // Placeholder until the first <macros> tag is read
        var effect: HslElementDb = HslElementDb(99999999)

        var eventType = parser.eventType
        // Ids are zero-based in document order, because count only advances when a macros element
        // is closed and added.
        var count = 0L
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> when (parser.name) {
                    "macros" -> {
                        // Actions read before the first macros tag go into the placeholder, which
                        // never reaches the result.
                        effect = HslElementDb(count)
                        effect.name = parser.getAttributeValue(ParticleParserBase.NS, "title")
                        // The color is hex without a prefix: "ff8800" gives 16746496.
                        effect.color = parser.getAttributeValue(ParticleParserBase.NS, "color").toInt(16)
                        effect.content = ""
                    }
                    "action" -> {
                        val type = parser.getAttributeValue(ParticleParserBase.NS, "id")
                        // Attributes are re-emitted single-quoted; a missing attribute appears as
                        // the text null through the string template.
                        effect.content += "<action id='$type' "
                        if (type == "hsl") {
                            effect.content += "hue='${parser.getAttributeValue(ParticleParserBase.NS, "hue")}' " +
                                    "saturation='${parser.getAttributeValue(ParticleParserBase.NS, "saturation")}' " +
                                    "lightness='${parser.getAttributeValue(ParticleParserBase.NS, "lightness")}'/> "
                        } else if (type == "curves") {
                            effect.content += "bSpline='${parser.getAttributeValue(ParticleParserBase.NS, "bSpline")}' " +
                                    "rSpline='${parser.getAttributeValue(ParticleParserBase.NS, "rSpline")}' " +
                                    "gSpline='${parser.getAttributeValue(ParticleParserBase.NS, "gSpline")}'  " +
                                    "rgbSpline='${parser.getAttributeValue(ParticleParserBase.NS, "rgbSpline")}' " +
                                    "colorOverride='${parser.getAttributeValue(ParticleParserBase.NS, "colorOverride")}' " +
                                    "fade='${parser.getAttributeValue(ParticleParserBase.NS, "fade")}'/> "
                        }
                    }
                }
                XmlPullParser.END_TAG -> {
                    // The closing tag is matched ignoring case, unlike the exact match on the
                    // opening tag. Encoding waits until here so that every nested action has been
                    // appended first.
                    if (parser.name.equals("macros", true)) {
                        // Base64.DEFAULT inserts line breaks into longer output.
                        effect.content = String(Base64.encode(effect.content!!.toByteArray(Charsets.UTF_8), Base64.DEFAULT),
                            Charsets.UTF_8)
                        result.add(effect)
                        count++
                    }
                }
            }
            // Text and any other event types are skipped.
            eventType = parser.next()
        }

        return result
    }

    fun add2Db(items: List<HslElementDb>) {
        Analytics.debug("sdsdsd")
    }
}
