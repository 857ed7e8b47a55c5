/*
 * Base fragment for editor tool panels. On attach it takes the active box tree from the host. On
 * view creation it prepares colors, clears the tool list and wires the accept and decline buttons
 * to the shared editor actions stream. Subclasses find the boxes their tools edit by rid within
 * that tree.
 */
package ru.obravo.editor.ui.containers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miderel.base.L;
import com.miderel.base.arrays.SArrayList;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.editor.ui.tools.ButtonTool;
import ru.obravo.editor.ui.tools.IButtonTool;
import ru.obravo.editor.ui.tools.ToolBaseUi;
import ru.obravo.photoeditor.R;

public abstract class SContainerBaseFr extends Fragment implements ButtonTool.IButtonClickCallback{

    protected SLBox box;
    protected int selectedColor;
    protected int notSelectedColor;

    protected View smallToolContainer;
    protected SArrayList<ToolBaseUi> allTools = new SArrayList<>();

    private View acceptBtn;
    private View declineBtn;


    // lifecycle
    //--------------------------------------------------------------------------
    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        // These fields are set before super.onViewCreated, so they are ready for subclasses that
        // call super first and then build their tools.
        selectedColor = getContext().getResources().getColor( R.color.colorAccent );
        notSelectedColor = getContext().getResources().getColor( R.color.grey );
        smallToolContainer = view.findViewById( R.id.smallToolContainer );
        allTools.clear();
        super.onViewCreated( view, savedInstanceState );

        acceptBtn = view.findViewById( R.id.acceptBtn );
        declineBtn = view.findViewById( R.id.declineBtn );
        // acceptBtn is used without a null check, so every layout needs it, while the decline
        // button may be absent and is then left unbound.
        acceptBtn.setOnClickListener( v->EditorActivityBase.actions.onNext( new Actions( Actions.Type.ACCEPT ) ) );
        if( declineBtn != null )
            declineBtn.setOnClickListener( v->EditorActivityBase.actions.onNext( new Actions( Actions.Type.DECLINE ) ) );
    }

    @Override
    public void onAttach( @NonNull Context context ) {
        super.onAttach( context );
        // The hosting context has to implement IBoxDataProvider, or the cast throws
        // ClassCastException; request id 0 is passed.
        box = ( ( IBoxDataProvider )context ).getActiveArtistBoxData( 0 );
        L.e("1246");
    }



    // tools
    //--------------------------------------------------------------------------
    protected final SLBox findBoxByRid( final int rid ){
        return findBoxByRid( rid, box );
    }

    /**
     * Depth-first search that returns searchIn itself, else the first matching child, recursing
     * into child groups, or null if nothing matches. Example: group 1 holds 2 and group 3, and
     * group 3 holds 4; seeking 4 checks 1, then 2, then 3, recurses into 3 and returns 4.
     */
    protected final SLBox findBoxByRid( final int rid, final SLBox searchIn ){
        if( searchIn.rid == rid ) return searchIn;
        else
        if( searchIn instanceof SLBoxGroup){
            for( SLBox item: ( ( SLBoxGroup )searchIn ).childs ){
                if( item.rid == rid ) return item;
                else
                if( item instanceof SLBoxGroup ){
                    final SLBox finded = findBoxByRid( rid, item );
                    if( finded != null ) return finded;
                }
            }
        }

        return null;
    }

    // callbacks
    //--------------------------------------------------------------------------
    @Override
    public void onBtnClick( IButtonTool btn ) {

    }



    // interface
    //--------------------------------------------------------------------------
    public interface IBoxDataProvider{
        String MOD = "mod";
        SLBox getActiveArtistBoxData( final int requestId);
    }
}
