/*
 * Base fragment that lists image folders from the device media store in a spinner and shows a grid
 * of image paths in a RecyclerView, with the grid built by a subclass. Once the view exists, the
 * fragment hands itself to the host IImageSelector, which can then call
 * onStoragePermissionGranted. That first call fills the folder list and prepends the gallery
 * entry. Both adapters wrap the folders and data lists directly, so subclasses change those lists
 * in place and then notify the adapter.
 */
package ru.obravo.editor.select;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.basement.R;
import ru.obravo.utills.RvAdapterBase;
import ru.obravo.utills.UtilityFragment;

public abstract class FolderBrowserFr extends UtilityFragment implements AdapterView.OnItemSelectedListener,
                                                                         IImageSelector.IImageBrowserFr{

    private Spinner mSpinner;
    protected RecyclerView rv;

    protected RvAdapterBase adapter;

    protected List<String> folders = new ArrayList<>();
    public List<String> data = new ArrayList<>();

    private ArrayAdapter<String> foldersAdapter;



    // lifecycle
    //--------------------------------------------------------------------------
    @Override
    public void onCreate( @Nullable final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        noDB_ = true;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        final View v = inflater.inflate( R.layout.fragment_image_browser, container, false );
        return v;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        //
        mSpinner = ( Spinner ) view.findViewById( R.id.spinner );
        mSpinner.setOnItemSelectedListener(this);
        // The adapter wraps the folders list itself, so entries added later show up after
        // notifyDataSetChanged.
        foldersAdapter = generateSpinnerArrayAdapter( folders, getContext() );
        mSpinner.setAdapter( foldersAdapter );

        //
        rv = ( RecyclerView ) view.findViewById( R.id.rv );
        rv.setLayoutManager( createLayoutManager() );
        // The grid adapter is built over the shared data list and kept in adapter, so subclasses
        // can notify it.
        rv.setAdapter( adapter = generateAdapter( data, getContext() ) );

        //
        getParent().makeStorageAccessible1( this );
    }

    protected ArrayAdapter<String> generateSpinnerArrayAdapter( final List<String> folders, final Context context ){
        return new ArrayAdapter<>( context, R.layout.spinner_dark, folders );
    }

    @Override
    public void onNothingSelected( AdapterView<?> parent ) {

    }



    // side function
    //--------------------------------------------------------------------------
    @Override
    public void onStoragePermissionGranted() {
        // Only the first successful call fills the list. If gathering throws, folders stays empty,
        // and a later call tries again without duplicating entries.
        if ( folders.isEmpty() ) {
            try {
                folders.addAll( gatherPicFolders() );
            }catch( Exception ignored ) {
                return;
            }

            reShuffleFolders();

            foldersAdapter.notifyDataSetChanged();
        }
    }

    private List<String> gatherPicFolders() throws Exception {

        // get all pic folders, gifs excluded
        Cursor c = null;
        // Putting DISTINCT in the projection returns each bucket name once, with GIFs excluded by
        // MIME type. The LIMIT is carried on the sort order string, capping the result at 600 rows
        // ordered by date_modified descending.
        c = getContext().getContentResolver()
                .query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ "DISTINCT " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, "mime_type != ?", new String[]{ MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif") }, "date_modified DESC LIMIT 600" );
        List<String> result;

        if( c != null && c.moveToFirst() ) {
            result = new ArrayList<>( c.getCount() );

            final int col = c.getColumnIndex( MediaStore.Images.Media.BUCKET_DISPLAY_NAME );

            do{
                result.add( c.getString( col ) );
            }while( c.moveToNext() );
        }else
            result = null;
        if( c != null ) c.close();

        // A null cursor or one with no rows ends here, so the caller's catch leaves the folder
        // list empty.
        if ( result == null ) throw new NullPointerException( "gatherPicFolders fail" );

        return result;
    }

    private void reShuffleFolders() {

        // add gallery
        folders.add( 0, getResources().getString( R.string.gallery ) );

        // look up downloads folder
        int foundIdx = folders.indexOf( "Dowloads" );
    }

    protected IImageSelector getParent(){
        Object fr = getParentFragment();
        // Prefers the parent fragment and falls back to the activity. Whichever it is must
        // implement IImageSelector, or the cast throws ClassCastException.
        return ( IImageSelector ) ( fr == null ? getActivity() : fr );
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();
    protected abstract RvAdapterBase generateAdapter( final List<String> data, Context context );

}
