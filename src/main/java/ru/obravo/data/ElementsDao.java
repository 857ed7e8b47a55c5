/*
 * Reads elements for a saved stack of ids: it resolves the current stack for a reference, loads
 * those rows and passes them to keepOrder with the stack before returning them. One path returns
 * picture elements and the other returns raw Element rows.
 */
package ru.obravo.data;

import io.reactivex.Maybe;

import java.util.List;

public abstract class ElementsDao extends BaseDao<DB_Data.Element> {

    public abstract Maybe<DB_Data.Element> get(long elementID);

    public List<InternalData.PictureElement> get(long refID, int multiStackID, int mask) {

        // A multiStackID of 0 selects the two-argument stack query; any other value also narrows
        // by that multi-stack id.
        List<Long> stack = multiStackID != 0 ? getCurrentStack(refID, multiStackID, mask) : getCurrentStack(refID, mask);
        List<InternalData.PictureElement> elements = get(stack);
        keepOrder(elements, stack);
        return elements;
    }

    protected abstract List<InternalData.PictureElement> get(List<Long> stack);

    public List<DB_Data.Element> getRaw(long refID, int multiStackID, int mask) {

        List<Long> stack = multiStackID != 0 ? getCurrentStack(refID, multiStackID, mask) : getCurrentStack(refID, mask);
        List<DB_Data.Element> elements = getRaw(stack);
        keepOrder(elements, stack);
        return elements;
    }

    protected abstract List<DB_Data.Element> getRaw(List<Long> stack);

}
