/*
 * Base fragment for editor tool panels. On attach it takes the node tree root from the hosting
 * context, which must implement RootProvider. On view creation it caches two colours, looks up the
 * accept, decline and container views, and wires click listeners to the buttons. Subclasses call
 * findNode to look up nodes by view id; root stays null until onAttach runs, so findNode only
 * works after attach. onToggle is an empty hook that subclasses may override.
 */
package ru.obravo.editor.ui.containers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import lists.ItemList;

import ru.obravo.editor.data.Node;
import ru.obravo.editor.data.ParentNode;

import xh.AcceptListener;
import xh.DeclineListener;

import app.ui.controls.ColorToggle;
import app.ui.controls.ControlBase;
import app.ui.controls.Toggleable;

public abstract class BaseToolFragment extends Fragment implements ColorToggle.ToggleListener {
    public static final int DEFAULT_MODE = 0;

    public ItemList<ControlBase> items = new ItemList<>();
    public View declineButton, acceptButton, toolContainer;
    public int accentColor, greyColor;
    public Node root;

    // Depth-first search for the node with the given id.
    public static Node findNodeById(int id, Node parent){
        // Returns the first match in pre-order, and a null parent throws here. For a tree 1 -> 2
        // -> 3, searching for 3 checks 1, then child 2, then recurses into 2 and finds 3.
        if(parent.viewId == id) return parent;
        if(!(parent instanceof ParentNode)) return null;
        for(Node child : ((ParentNode)parent).children){
            if(child.viewId == id) return child;
            if(child instanceof ParentNode){
                Node foundInsideChild = findNodeById(id, child);
                if(foundInsideChild != null) return foundInsideChild;
            }
        }
        return null;
    }

    public interface RootProvider{
        Node getRoot();
    }

    @Override
    public void onToggle(Toggleable by) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting context does not implement
        // RootProvider.
        root = ((RootProvider) context).getRoot();
        Analytics.logEvent("1246");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        accentColor = requireContext().getResources().getColor(ru.obravo.R.color.colorAccent);
        greyColor = requireContext().getResources().getColor(ru.obravo.R.color.grey);
        toolContainer = view.findViewById(ru.obravo.R.id.smallToolContainer);
        // Cleared on every view creation, so controls added for an earlier view do not linger.
        items.clear();
        acceptButton = view.findViewById(ru.obravo.R.id.acceptBtn);
        declineButton = view.findViewById(ru.obravo.R.id.declineBtn);
        acceptButton.setOnClickListener(new AcceptListener());
        // The decline button is optional in a layout, while acceptBtn must exist or the line above
        // throws.
        if(declineButton != null) declineButton.setOnClickListener(new DeclineListener());
    }

    public final Node findNode(int id){
        return findNodeById(id, root);
    }
}
