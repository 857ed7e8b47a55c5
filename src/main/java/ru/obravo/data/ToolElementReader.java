package ru.obravo.data;

import ru.obravo.data.parsers.MacrosParser;
import ru.obravo.data.parsers.ParticleParserBase;
import ru.obravo.data.parsers.StickersParser;
import ru.obravo.editor.data.DefaultToolsDataProvider;
import ru.obravo.social.utills.data.DataParser;

public class ToolElementReader {

    /**
     * Builds a tool element for toolId from a stored element: base fields are read into it first,
     * then its content is parsed by type.
     */
    public static DefaultToolsDataProvider.ToolElement readToolElementFromDBElement(DB_Data.Element el, int toolId, int feedId) throws Exception {
        DefaultToolsDataProvider.ToolElement element = (DefaultToolsDataProvider.ToolElement) DataParser.readPostedElementFromDBElement(el, new DefaultToolsDataProvider.ToolElement(toolId), feedId, 0);

        // element type selects the content parser: 56 = macros, 2 = stickers
        ParticleParserBase parser;
        switch (el.type) {
            case 56 : parser = new MacrosParser(); break;
            case 2 : parser = new StickersParser(); break;
            // Any other element type throws, so callers must handle Exception for unknown types.
            default : throw new Exception("unsupported type");
        }

        // Parse failures propagate to the caller; no partially filled element is returned.
        element.data = parser.parse(el.content);
        return element;
    }

}
