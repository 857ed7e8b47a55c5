/*
 * Concrete image browser. Picking a folder in the spinner runs a media store query off the main
 * thread and fills a three-column staggered grid with the file paths it returns. updData clears
 * earlier subscriptions, builds the request through createUpdDataRequest and passes the list to
 * onNewDataPortionCome, which replaces or appends to the shared data list. Tapping a thumbnail
 * sends its path to the host only if the file exists.
 */
package ru.obravo.editor.select;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.obravo.AppConsts;
import ru.obravo.basement.R;
import ru.obravo.utills.RvAdapterBase;

public class ImageBrowserFr extends FolderBrowserFr {

    // lifecycle + generator
    //--------------------------------------------------------------------------
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        final StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager( 3, StaggeredGridLayoutManager.VERTICAL );
        // GAP_HANDLING_NONE keeps the layout manager from moving items between columns to fill
        // gaps.
        sglm.setGapStrategy( StaggeredGridLayoutManager.GAP_HANDLING_NONE );

        return sglm;
    }

    @Override
    public void onItemSelected( AdapterView<?> parent, View view, int position, long id) {
        // Each selection reloads from scratch, so isFirst is true and the grid contents are
        // replaced.
        updData( position, true );
    }



    // content manipulation
    //--------------------------------------------------------------------------
    protected void updData( int position, boolean isFirst ) {
        // Disposing the pending load first keeps a slower query for an earlier folder from landing
        // in the grid after a newer one.
        disposables.clear();

        final String pathName = folders.get( position );

        // The query runs on the io scheduler and results come back on the main thread, where the
        // adapter can be notified; any error goes to noNetwork.
        disposables.add(
            createUpdDataRequest( pathName, isFirst )
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( data->onNewDataPortionCome( data, isFirst ), throwable->noNetwork() )
        );
    }

    protected Single<List<String>> createUpdDataRequest( final String pathName, boolean isFirst ) {
        return Single.fromCallable(() -> gatherPictures( pathName ));
    }

    private List<String> gatherPictures( final String pathName ) {
        List<String> result;

        // fetch content
        Cursor c = null;
        // The gallery entry selects all non-GIF images, while any other name filters by bucket
        // display name. Both queries return the DATA column as a file path, at most 300 rows,
        // newest first.
        if( pathName.equals( getString( R.string.gallery) ) ){
            c = getContext().getContentResolver()
                    .query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media.DATA }, "mime_type != ?", new String[]{ MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif") }, "date_modified DESC LIMIT 300" );
        }else{
            c = getContext().getContentResolver()
                    .query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media.DATA }, "bucket_display_name = ? AND mime_type != ?", new String[]{ pathName, MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif") }, "date_modified DESC LIMIT 300" );
        }

        // extract data from cursors into list
        if( c != null && c.moveToFirst() ) {
            result = new ArrayList<>( c.getCount() );

            final int col = c.getColumnIndex( MediaStore.Images.Media.DATA );

            do{
                result.add( c.getString( col ) );
            }while( c.moveToNext() );
        }else
            result = new ArrayList<>();
        if( c != null ) c.close();


        // Empty when there are no rows, so onNewDataPortionCome clears the grid for this folder.
        return result;
    }

    /**
     * isFirst replaces the whole list. Otherwise the old size is read before appending so the
     * inserted range starts there: with 300 items and 50 new ones, it notifies 50 items from
     * position 300.
     */
    protected void onNewDataPortionCome( final List<String> newData, boolean isFirst ) {
        if( isFirst ){
            data.clear();
            data.addAll( newData );
            adapter.fireDataSetChanged();
        }else{
            final int size = data.size();
            data.addAll( newData );
            adapter.fireItemRangeInserted( size, newData.size() );
        }
    }



    // obsolet
    //--------------------------------------------------------------------------
    @Override
    public void onCameraPicReceived( final File file ) {

    }



    // tools
    //--------------------------------------------------------------------------
    protected void goNext( final String str ){
        // A path that is null, empty or no longer on disk is ignored, so the host only receives
        // existing files.
        if(
            str != null && !str.isEmpty() &&
            new File( str ).exists()
        ){
            getParent().onImageSelected( str );
        }
    }



    // classes
    //--------------------------------------------------------------------------
    private class Holder extends RecyclerView.ViewHolder{

        ImageView img;

        public Holder( View v ) {
            super( v );
            img = ( ImageView ) v.findViewById( R.id.img );

            // The position is read at click time, so a recycled holder opens the item it currently
            // shows.
            img.setOnClickListener( (view)->goNext( data.get( getAdapterPosition() ) ) );

        }

    }

    private class PhotoAdapter extends RvAdapterBase<Holder,String>{

        public PhotoAdapter( final List<String> data, Context context ) {
            super( data, context );
        }

        @Override
        public Holder onCreateViewHolder( ViewGroup parent, int viewType ) {
            final View vg = inflater.inflate( R.layout.li_quad_img, parent, false );
            final Holder result = new Holder( vg );
            return result;
        }

        @Override
        public void onBindViewHolder( Holder holder, int position ) {
            // Glide loads straight from the file path with the AppConsts.albumPicRO options.
            Glide.with( inflater.getContext() )
                 .load( data.get( position ) )
                 .apply( AppConsts.albumPicRO )
                 .into( holder.img )
            ;
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }
    }

    @Override
    protected final RvAdapterBase generateAdapter(List<String> data, Context context) {
        // Final, so subclasses cannot swap this adapter. It wraps the data list that
        // onNewDataPortionCome changes.
        return new PhotoAdapter( data, context );
    }

}
