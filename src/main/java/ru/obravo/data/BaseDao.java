/*
 * Shared logic for tables whose rows are also recorded in a backstack. updateOrAdd writes rows
 * with update and then insert, and afterwards records one backstack entry per row. keepOrder puts
 * rows loaded by id back into the order of the stack query, and subclasses supply the SQL.
 */
package ru.obravo.data;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

abstract class BaseDao<TableType extends InternalData.SimpleElement> {
  abstract protected void insert(List<TableType> theme);


  abstract protected void trace(List<DB_Data.BackstackEntry> backstack);


  abstract protected void update(List<TableType> profiles);


  public void reset(long stackFrom, List<TableType> raw_blogs, int multystackID) {
    clearTraceFrom(stackFrom, multystackID);
    updateOrAdd(raw_blogs, multystackID);
  }

  public void reset(long stackFrom, List<TableType> raw_blogs, int multystack, int multystackID) {
    clearTraceFrom(stackFrom, multystack, multystackID);
    updateOrAdd(raw_blogs, multystack, multystackID);
  }

  public void updateOrAdd(List<TableType> raw_blogs, int multystackID) {
    List<DB_Data.BackstackEntry> backstack = new ArrayList<>(raw_blogs.size());
    for (TableType cell : raw_blogs) {
      backstack.add(new DB_Data.BackstackEntry(cell.getId(), 0, multystackID));
    }
    // Update runs first because the insert ignores rows whose id already exists; rows not yet
    // stored match no update and are then added by the insert.
    update(raw_blogs);
    insert(raw_blogs);
    trace(backstack);
  }

  public void updateOrAdd(List<TableType> raw_blogs, int multystack, int multystackID) {
    List<DB_Data.BackstackEntry> backstack = new ArrayList<>(raw_blogs.size());
    for (TableType cell : raw_blogs) {
      backstack.add(new DB_Data.BackstackEntry(cell.getId(), multystack, multystackID));
    }
    update(raw_blogs);
    insert(raw_blogs);
    trace(backstack);
  }


  // reorders entities in place so that they follow the order of ids in current
  protected void keepOrder(List entities, List<Long> current) {
    TableType temp;
    // For each position i it scans only the later slots, from x = i + 1, for the entity whose id
    // equals current[i] and swaps it in: ids [7,3,5] with current [3,5,7] become [3,7,5] and then
    // [3,5,7]. This expects exactly one entity for each id in current.
    for (int i = 0, size = entities.size(), x = i + 1; i < size; i++, x = i + 1)
      for (; x < size; x++)
        if (((TableType)entities.get(x)).getId() == current.get(i)) {
          temp = (TableType) entities.get(i);
          entities.set(i, entities.get(x));
          entities.set(x, temp);
          break;
        }
  }

  abstract protected List<Long> getCurrentStack(long stackFrom, int multyID);


  abstract protected List<Long> getCurrentStack(long stackFrom, int mask, int multyID);


  abstract public Completable clearTraceFrom(long stackFrom, int multyID);

  abstract public Completable clearTraceFrom(long stackFrom, int mask, int multyID);


  abstract public Completable clearTraces();

  abstract public Maybe<Long> getBackStackCount();


  abstract public Completable deleteTraceEntry(long id);

  public void clearTables() {
    clearTraces();
  }
}
