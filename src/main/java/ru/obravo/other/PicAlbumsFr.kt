/*
 * Lists a user's picture albums through RecyclerListFragment paging. fetchPage calls the
 * favourite-albums or albums endpoint, depending on pickForFav. mapToModel writes the results to
 * the local asset table, and fetchTrace reads that table back. Both call makefullUrlPath on each
 * asset. Tapping an album hands it back to the caller as a JSON fragment result and goes back. The
 * arguments are read in onCreate, before any request is made.
 */
package ru.obravo.other

import ui.BaseListAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import app.backstack.RecyclerListFragment
import com.bumptech.glide.Glide
import app.prefetch.appFromFragment
import app.prefetch.avatarOptions
import app.content.AddAlbumDialog
import com.google.gson.Gson
import io.reactivex.Single
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.makefullUrlPath
import ru.obravo.api.toAssets
import ru.obravo.api.toGroupType
import ru.obravo.data.db.DbSpecificData
import n5.click as clickView

class PicAlbumsFr : RecyclerListFragment<DbSpecificData.Asset, DbSpecificData.Asset>() {
        var pickForFav: Boolean = false
        var albumType: Int = 0
        private val layoutId = R.layout.fragment_pic_albums_list
        override fun getLayoutId(): Int = layoutId
        var groupType = ""

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // Without arguments the fields keep their initial values, so groupType stays ""
                // instead of the value toGroupType would give for 0.
                arguments?.also {
                        pickForFav = it.getBoolean("pickForFav")
                        albumType = it.getInt("type")
                        groupType = albumType.toGroupType()
                }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                // The add button is shown only in pick-for-favourites mode.
                requireView().findViewById<ImageButton>(R.id.add).visibility =
                        if (pickForFav) View.VISIBLE
                        else View.GONE

                requireView().findViewById<ImageButton>(R.id.add).clickView {
                        // The dialog gets this fragment as its target fragment with request code
                        // 0.
                        AddAlbumDialog()
                                .apply { setTargetFragment(this@PicAlbumsFr, 0) }
                                .show(parentFragmentManager, getString(R.string.add_album))
                }
        }

        override fun onDestroyView() {
                super.onDestroyView()
        }

        /** The list is R.id.albumsRv. */
        override fun setupViews() {
                rv = requireView().findViewById(R.id.albumsRv)
        }

		override fun createAdapter(
			context: Context,
			data: MutableList<DbSpecificData.Asset>
		): BaseListAdapter<RecyclerView.ViewHolder, DbSpecificData.Asset> {
			return AlbumsAdapter(data, context, R.layout.li_albums)
		}
	
		override fun showData(newData: List<DbSpecificData.Asset>, refresh: Boolean) {
				// An extra "all albums" entry, built from 0 and albumType, heads the list outside
				// pick mode on a refresh or the first page. For example, a refresh returning 3
				// albums shows 4 rows. Later pages are appended unchanged.
				val page = if (!pickForFav && (refresh || items.isEmpty()))
					listOf(DbSpecificData.Asset(0, albumType).apply { name = getString(R.string.all_albums) }) + newData
				else newData
				super.showData(page, refresh)
		}

		// The stored assets are read for the fragment's own section, not the passed one
		override fun fetchTrace(key: Long, section: Short, subsection: Short): List<DbSpecificData.Asset> =
			appFromFragment().db.assets().readAssets(key, tree, subTree).orEmpty().apply {
				// makefullUrlPath's result is unused; it is called once for each stored asset.
				forEach {
					it.makefullUrlPath()
				}
			}

		override fun mapToModel(elements: List<DbSpecificData.Asset>): List<DbSpecificData.Asset> {
			// The elements are written as received, before makefullUrlPath is called on them.
			appFromFragment().db.assets().write(elements, tree, subTree)
			elements.forEach {
				it.makefullUrlPath()
			}
			return elements
		}

	
		/**
		 * offset and offsetKey are not passed on; each call requests the whole album list.
		 */
		override fun fetchPage(offset: Long, offsetKey: String): Single<List<DbSpecificData.Asset>> {
				val full = if (pickForFav) {
						appFromFragment().getElementsApi().getFavAlbums(App.userId, groupType, albumType)
				} else {
						appFromFragment().getElementsApi().getAlbums(App.userId, groupType, albumType)
				}
				// Unsuccessful responses are filtered out before being mapped into assets.
				return full.filter { it.isSucess }.toSingle().map { it.toAssets() }
		}
	
		fun onAlbumPicked(asset: DbSpecificData.Asset) {
				// rootId is copied into the asset before serialization, so the receiver gets it
				// inside the JSON.
				asset.elementID = rootId
				// For example, tree 3 and subTree 5 give "pick_entry305". Keys stay distinct
				// per tree only while subTree is below 100.
				val key = "pick_entry".plus(tree * 100 + subTree)
				setFragmentResult(key, Bundle(1).apply {
						putString("entry", Gson().toJson(asset))
				})
				// Goes back right after the result is set, so the listener for the key runs with
				// the caller visible again.
				requireActivity().onBackPressed()
		}
	
		companion object {
				const val defaultType = 0
		}
	
		 inner class AlbumViewHolder(itemView: View) :
						ItemHolder(itemView) {
				init {
						// A click passes the bound Asset to onAlbumPicked.
						setOnItemClick(itemView) {
								this@PicAlbumsFr.onAlbumPicked(it)
						}
				}
		}
	
		inner class AlbumsAdapter(data: List<DbSpecificData.Asset>, context: Context,
				vararg layoutIds: Int) :
						BaseListAdapter<RecyclerView.ViewHolder, DbSpecificData.Asset>(data, context, *layoutIds) {
	
				override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, src: DbSpecificData.Asset) {
						// The cast holds because createHolder returns an AlbumViewHolder for every
						// view type.
						holder as AlbumViewHolder
						
						holder.v.run {
								findViewById<android.widget.TextView>(R.id.name)
										.text = src.name
								findViewById<android.widget.TextView>(R.id.itemsCountTf)
										.text = src.itemsCount.toString()
								
								val pictureUrl = src.picture
								val pictureView = findViewById<ImageView>(R.id.picture)
								
										// Glide is tied to this fragment's lifecycle, and the
										// image uses the shared avatarOptions.
										Glide.with(this@PicAlbumsFr)
												.load(pictureUrl)
												.apply(avatarOptions)
												.into(pictureView)
						}
				}
	
				override fun createHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
						return AlbumViewHolder(view)
				}
		}
}
