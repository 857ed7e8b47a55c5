/*
 * Plain fragment that offers the same openCard navigation as the photo grid, but with no list of
 * its own. The nav controller is looked up in onViewCreated, and openCard needs that lookup to
 * have succeeded.
 */
package ru.obravo.social.main;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import ru.obravo.R;
import ru.obravo.utills.UtilityFragment;

public class SearchFrPhotosDummy extends UtilityFragment {


  protected NavController navController;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A failed lookup is swallowed and leaves navController null.
    try{
      navController = Navigation.findNavController(view);

    } catch (Exception e) {

    }
  }

  protected void openCard(long elemId) {
    Bundle args = new Bundle(1);
    args.putLong("ID", elemId);
    navController.navigate(R.id.toSingleFeedItem, args);
  }

  @Override
  protected void noNetwork() {

  }
}
