/*
 * Callbacks a host activity offers its fragments; UtilityFragment casts its activity to this type
 * to read authAtWill.
 */
package ru.obravo.utills;

import androidx.navigation.NavController;

public interface IActivity {

    boolean authAtWill();
    @Deprecated
    NavController getNavController();
    void addFavToAlbum(int id, long imgid);
    void openAlbumsList(long imgid, int proxType);
    void onShareOrAbuse(long imgid, long proId);
}
