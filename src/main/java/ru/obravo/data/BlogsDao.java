package ru.obravo.data;

import java.util.ArrayList;
import java.util.List;

public abstract class BlogsDao extends BaseDao<DB_Data.ProfileExtended> {

  /**
   * Element rows are updated and then inserted after the profile upsert, mirroring the
   * update-then-insert order used for profiles.
   */
  public void updateOrAdd(List<DB_Data.ProfileExtended> rawBlogs, int multystackID, List<DB_Data.Element> elements) {
    super.updateOrAdd(rawBlogs, multystackID);
    updateElements(elements);
    insertElements(elements);
  }

  abstract protected void updateElements(List<DB_Data.Element> elements);

  abstract protected void insertElements(List<DB_Data.Element> elements);


  /**
   * Get the profiles of the current stack from the internal DB, in stack order
   *
   * @param stackFrom current available stack (limit)
   * @param mask stack mask, 0 selects entries of any mask
   * @param multyID splitter of data list by parts
   */
  public List<DB_Data.ProfileExtended> get(long stackFrom, int mask, int multyID) {
    final List<Long> current = mask != 0 ? getCurrentStack(stackFrom, mask, multyID) : getCurrentStack(stackFrom, multyID);
    final List<DB_Data.ProfileExtended> result = get(current);
    keepOrder(result,current);
    return result;
  }


  abstract public List<DB_Data.ProfileExtended> get(List<Long> currentStack);


  public static class ShowcaseTypeConverter {
    /**
     * Each preview is written as "id,type,picture;". For example, id 7, type 2, picture "a.png"
     * gives "7,2,a.png;". An empty list gives "". A picture containing ',' or ';' will not split
     * back correctly.
     */
    public String fromPreview(List<InternalData.PictureElement> previews) {
      final StringBuilder builder = new StringBuilder();
      for (InternalData.PictureElement e : previews)
        builder
          .append(e.getId()).append(',')
          .append(e.getType()).append(',')
          .append(e.getPicture()).append(';');
      return builder.toString();
    }

    public List<InternalData.PictureElement> toPreview(String previews) {
      final String[] pictures = previews.split(";");
      final List<InternalData.PictureElement> result = new ArrayList<>(pictures.length);
      for (String p : pictures) {
        if (p.isEmpty()) continue; // an empty list is stored as ""
        // Each part must have three fields. A non-numeric id or type throws NumberFormatException.
        final String[] ps = p.split(",", -1);
        final InternalData.PictureElement e = new InternalData.PictureElement(Long.parseLong(ps[0]), ps[2], "", false, 0x37);
        // The constructor takes only id and picture, so type is set afterwards.
        e.setType(Integer.parseInt(ps[1]));
        result.add(e);
      }
      return result;
    }
  }
}
