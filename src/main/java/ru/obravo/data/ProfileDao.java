/*
 * Loads the users of a saved stack and reorders them so the list follows the order of ids in that
 * stack.
 */
package ru.obravo.data;

import java.util.List;

public abstract class ProfileDao extends BaseDao<DB_Data.User> {
    protected abstract List<DB_Data.User> get(List<Long> stack);

    public List<DB_Data.User> get(long refID, int multiStackID) {
        List<Long> stack = getCurrentStack(refID, multiStackID);
        List<DB_Data.User> users = get(stack);

        // reorder users to follow the order of ids in the stack
        for (int i = 0, c = users.size(); i < c; i++) {
            // Searches the positions after i for the user whose id matches stack slot i and swaps
            // it in. With stack [7,3,5] and rows [3,5,7], the loop gives [7,5,3] and then [7,3,5];
            // if no later match exists, position i keeps its user.
            for (int j = i + 1; j < c; j++) {
                if (users.get(j).getId() == stack.get(i)) {
                    DB_Data.User tmp = users.get(i);
                    users.set(i, users.get(j));
                    users.set(j, tmp);
                    break;
                }
            }
        }
        return users;
    }
}
