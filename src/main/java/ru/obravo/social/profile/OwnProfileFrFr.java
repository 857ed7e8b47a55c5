/*
 * Shows the signed-in user's own profile: the tabbed base screen is seeded from the session's
 * current user, its buttons open settings and profile editing, and each loaded profile is written
 * back to the session.
 */
package ru.obravo.social.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import ru.obravo.App;
import ru.obravo.data.SessionKeeper;
import ru.obravo.R;
import ru.obravo.data.InternalData;

public class OwnProfileFrFr extends TabsProfileFr {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_own, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState){
        // Set before the base setup runs, so the base skips the arguments bundle and refreshes
        // this user by id.
        pageOwner = SessionKeeper.current().user;
        super.onViewCreated(view, savedInstanceState);

        settingsBtn.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.toSettings));
    }

    @Override protected void onProfileBtnClicked(View v){
        Navigation.findNavController(v).navigate(R.id.toEditProfile);
    }

    @Override protected void onProfileReady(InternalData.Profile pageOwner){
        super.onProfileReady(pageOwner);
        SessionKeeper.current().update(pageOwner);
    }
}
