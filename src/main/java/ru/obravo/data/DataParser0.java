package ru.obravo.data;

import java.util.ArrayList;
import java.util.Map;

import ru.obravo.data.parsers.MacrosParser;
import ru.obravo.editor.core.data.converters.RangeConverter;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.DefaultToolsDataProvider;
import ru.obravo.editor.data.MacrosChain;
import ru.obravo.editor.data.MacrosSLBox;
import ru.obravo.photoeditor.R;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.NCTLoader;

/**
 * Reads an element from the server into the older editor's tool: the element's fields, and its
 * content (Base64 XML, read by the tree's MacrosParser) as the launch box the older MacrosArtist
 * plays step by step.
 */
public class DataParser0 {

    /**
     * Only effects (56) have content for the older editor; stickers and textures are built from
     * their picture (EditorActivityUI.generateNewTool). Any other type throws.
     */
    public static DefaultToolsDataProvider.ToolElement readToolElementFromDBElement(DB_Data.Element el, int toolId, int feedId) throws Exception {
        DefaultToolsDataProvider.ToolElement element = (DefaultToolsDataProvider.ToolElement)
                DataParser.readPostedElementFromDBElement(el, new DefaultToolsDataProvider.ToolElement(toolId), feedId, 0);
        if (el.getType() != 56) throw new Exception("unsupported type");

        MacrosChain chain = (MacrosChain) new MacrosParser().parse(el.content);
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
        element.data = box;
        return element;
    }
}
