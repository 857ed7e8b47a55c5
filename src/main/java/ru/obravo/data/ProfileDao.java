package ru.obravo.data;

import java.util.List;

public abstract class ProfileDao extends BaseDao<InternalData.User> {
    protected abstract List<InternalData.User> get(List<Long> stack);

    /**
     * Loads the users whose ids are in the stack for refID and multiStackID.
     */
    public List<InternalData.User> get(long refID, int multiStackID) {
        List<Long> stack = getCurrentStack(refID, multiStackID);
        List<InternalData.User> users = get(stack);

        // reorder users to follow the order of ids in the stack
        for (int i = 0, c = users.size(); i < c; i++) {
            // Only positions after i are searched. A user already at i stays put, and an id with
            // no matching user leaves slot i unchanged.
            for (int j = i + 1; j < c; j++) {
                if (users.get(j).id == stack.get(i)) {
                    InternalData.User tmp = users.get(i);
                    users.set(i, users.get(j));
                    users.set(j, tmp);
                    break;
                }
            }
        }
        return users;
    }
}
