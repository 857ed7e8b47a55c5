package ru.obravo.data;

import java.util.ArrayList;
import java.util.Map;

import ru.obravo.data.parsers.MacrosParser;
import ru.obravo.data.parsers.ParticleParserBase;
import ru.obravo.data.parsers.StickersParser;
import ru.obravo.editor.core.data.converters.RangeConverter;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.DefaultToolsDataProvider;
import ru.obravo.editor.data.MacrosChain;
import ru.obravo.editor.data.MacrosSLBox;
import ru.obravo.editor.data.Node;
import ru.obravo.photoeditor.R;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.NCTLoader;

public class ToolElementReader {

    /**
     * Builds a tool element for toolId from a stored element: base fields are read into it first,
     * then its content is parsed by type.
     */
    public static DefaultToolsDataProvider.ToolElement readToolElementFromDBElement(DB_Data.Element el, int toolId, int feedId) throws Exception {
        DefaultToolsDataProvider.ToolElement element = (DefaultToolsDataProvider.ToolElement) DataParser.readPostedElementFromDBElement(el, new DefaultToolsDataProvider.ToolElement(toolId), feedId, 0);

        // element type selects the content parser: 56 = macros, 2 = stickers
        ParticleParserBase parser;
        switch (el.getType()) {
            case 56 : parser = new MacrosParser(); break;
            case 2 : parser = new StickersParser(); break;
            // Any other element type throws, so callers must handle Exception for unknown types.
            default : throw new Exception("unsupported type");
        }

        // Parse failures propagate to the caller; no partially filled element is returned.
        element.data = toLaunchBox(parser.parse(el.content));
        return element;
    }

    /**
     * The parsers build the current editor's Node; the older editor plays an effect's chain as a
     * MacrosSLBox, step by step (a sticker list has no launch box: stickers are built from their
     * picture, EditorActivityUI.generateNewTool).
     */
    static Actions toLaunchBox(Node node) throws Exception {
        if (!(node instanceof MacrosChain)) throw new Exception("unsupported type");
        MacrosChain chain = (MacrosChain) node;
        // The slider runs 0..100 from the effect's start position; the artist gets its power 0..1.
        MacrosSLBox box = new MacrosSLBox(R.id.seekBar, new Actions(Actions.Type.POWER), chain.index, new RangeConverter(0f, 1f));
        for (MacrosChain.Action step : chain.actions) {
            MacrosSLBox.PipelineDrawerDataPortion portion = new MacrosSLBox.PipelineDrawerDataPortion(step.path);
            portion.processor = step.filter;
            for (Map.Entry<String, Object> arg : step.args.entrySet())
                portion.data.put(arg.getKey(), arg.getValue());
            box.add(portion);
        }
        if (chain.sources != null && !chain.sources.isEmpty()) {
            box.requiredTextures = new ArrayList<>(chain.sources);
            box.loadDataType = NCTLoader.LoadDataType.Texture;
        }
        return box;
    }

}
