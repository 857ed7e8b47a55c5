/*
 * URL-based row that also carries child rows and a layout id for them; its artistID starts as -1.
 */
package ru.obravo.editor.core.utils.rv;

import java.util.ArrayList;

public class RvDataGroup extends RvData{
    public ArrayList<RvData> childs;
    public int childLayoutID;

    public RvDataGroup(String title, String url, ArrayList<RvData> childs, int childLayout) {
        super(title, url, -1);
        this.childs = childs;
        this.childLayoutID = childLayout;
    }
}
