/*
 * Loads the assets referenced by one multystack's backstack entries above a given stack id, then
 * puts them in the order those entries were read.
 */
package ru.obravo.data;

import io.reactivex.Maybe;

import java.util.List;

public abstract class AssetsDao extends BaseDao<DB_Data.Asset> {
  abstract public Maybe<DB_Data.Asset> get(long theme_id);


  public List<DB_Data.Asset> getList(long stackFrom, int multystackID) {
    List<Long> current = getCurrentStack(stackFrom, multystackID);
    List<DB_Data.Asset> result = get(current);
    keepOrder(result,current);
    return result;
  }

  abstract protected List<DB_Data.Asset> get(List<Long> stack_ids);
}
