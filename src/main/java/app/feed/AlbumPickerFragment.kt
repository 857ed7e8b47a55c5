/*
 * Shows the chosen album's cover picture and name above a picture list, and keeps that album when
 * state is saved. The album lives in asset. It is written to the saved state as JSON under "entry"
 * and read back in onViewCreated before the base class runs. It is then shown once the view
 * exists. Views are looked up once and kept in viewCache until the view is destroyed.
 */
package app.feed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.prefetch.cacheOptions
import com.bumptech.glide.Glide
import com.google.gson.Gson
import ru.obravo.R
import ru.obravo.data.InternalData
import ru.obravo.data.db.DbSpecificData

abstract class AlbumPickerFragment:BaseFragment() {

    var viewCache=LinkedHashMap<Int,View>()

    var asset: DbSpecificData.Asset? =null

    /**
     * Looks the id up in the current view on first use and caches the result. When there is no
     * view or no match, the lambda's return leaves this method with null and nothing is cached.
     */
    open fun findCachedView(key: Int): View? {
        return viewCache.getOrPut(key){
            view?.findViewById<View?>(key)?:return null
        }
    }

    fun showAlbum(item:DbSpecificData.Asset) {
        asset=item
        // A missing cover view ends the method here, after asset has already been set.
        val ico=findCachedView(R.id.albumIco) as ImageView??:return
        val name=item.picture
        Glide.with(this).load(name).apply(cacheOptions).into(ico)
        (findCachedView(R.id.albumName) as TextView).text=item.name
        assetId=item.id
    }

    final override fun showData(list: List<InternalData.PictureElement>, append: Boolean) {
        super.showData(list,append)
        // without a chosen album the first picture stands for all albums
        if (!usesDatabase() && asset==null) {
            val temp=DbSpecificData.Asset(0L).apply {
                picture=list[0].picture
                name=getString(R.string.all_albums)
            }
            showAlbum(temp)
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    /**
     * Cached views belong to the destroyed hierarchy, so they are dropped before a new view is
     * created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        asset?.also { currentItem->
            outState.putString("entry",Gson().toJson(currentItem))
        }
        super.onSaveInstanceState(outState)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The saved album is read back only when no album has been set already.
        if (asset==null && savedInstanceState!=null) {
            asset=savedInstanceState.getString("entry")?.let{
                Gson().fromJson<DbSpecificData.Asset>(it,AssetTypeToken().type)
            }
        }
        super.onViewCreated(view, savedInstanceState)
        asset?.also {
            showAlbum(it)
        }
    }
}
