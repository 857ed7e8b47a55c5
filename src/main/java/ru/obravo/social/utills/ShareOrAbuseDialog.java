/*
 * Shows a titled list of actions for one element and reports the choice to the hosting activity,
 * which must implement IShareOrAbuseResult. The first item shares. The second removes the element
 * when ownElement is true and reports abuse otherwise. The listener is taken from the context on
 * attach and dropped on detach.
 */
package ru.obravo.social.utills;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.obravo.R;

public class ShareOrAbuseDialog extends DialogFragment {
    /**
     * The shareOrAbuse flag is stored as "ownElement". True selects the share-or-remove list, and
     * false selects the share-or-abuse list.
     */
    public static ShareOrAbuseDialog newInstance(String title,boolean shareOrAbuse,long element_id) {
        ShareOrAbuseDialog frag = new ShareOrAbuseDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("ownElement", shareOrAbuse);
        args.putLong("id", element_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // Arguments must have been set through newInstance.
        final boolean ownElement = getArguments().getBoolean("ownElement");
        final long id = getArguments().getLong("id");
        String title = getArguments().getString("title", "");
        alert.setTitle(title)
                .setItems(ownElement ? R.array.share_remove_choice : R.array.share_abuse_choice, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            mListener.onShare(id);
                            break;
                        case 1:
                            if (ownElement)
                                mListener.onRemoveItem(id);
                            else
                                mListener.onABuse(id);
                            break;
                        // Any other index returns without calling dismiss.
                        default:
                            return;
                    }
                    dismiss();
                });
        return alert.create();
    }

    public interface IShareOrAbuseResult{
        void onShare(long element_id);
        void onRemoveItem(long element_id);
        void onABuse(long element_id);
    }

    IShareOrAbuseResult mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (IShareOrAbuseResult) context;
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }
}
