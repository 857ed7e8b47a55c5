/*
 * Runs the inherited macros parse, then casts the resulting node to MacrosChain and overwrites its
 * id with the fixed value 6969.
 */
package ru.obravo.data.parsers;

import org.xmlpull.v1.XmlPullParser;

import model.MacrosChain;
import model.Node;

public class HslMacrosParser
        extends MacrosParser {

    @Override
    public Node parse(XmlPullParser parser) throws Exception {
        Node node = super.parse(parser);
        MacrosChain chain = (MacrosChain)node;
        chain.id = 6969;
        return node;
    }
}
