package ru.obravo.other

import ui.BaseListAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.w
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import common.appFromFragment
import common.avatarOptions
import app.content.AddAlbumDialog
import json.JsonConverter
import mapping.MapRequest
import operators.FilterRequest
import operators.WrappedRequest
import paging.PagedFragment
import recycler.BaseRecyclerAdapter.ItemHolder
import requests.Request
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.checkStatus
import ru.obravo.api.createAssets
import ru.obravo.api.makefullUrlPath
import ru.obravo.api.toGroupType
import ru.obravo.data.db.DbSpecificData
import app.ui.PolicyActivity
import views.clickView

class PicAlbumsFr : PagedFragment() {
        var pickForFav: Boolean = false
        var albumType: Int = 0
        private val layoutId = R.layout.fragment_pic_albums_list
        override fun getLayoutId(): Int = layoutId
        var groupType = ""

        override fun H(savedInstanceState: Bundle?) {
                super.H(savedInstanceState)
                arguments?.also {
                        pickForFav = it.getBoolean("pickForFav")
                        albumType = it.getInt("type")
                        // groupType is always derived from albumType, so the two stay consistent
                        // for the album requests.
                        groupType = albumType.toGroupType()
                }
        }

        override fun T(view: View, savedInstanceState: Bundle?) {
                super.T(view, savedInstanceState)
                // The add button is shown only when picking an album for favourites.
                requireView().findViewById<ImageButton>(R.id.add).visibility =
                        if (pickForFav) View.VISIBLE
                        else View.GONE

                requireView().findViewById<ImageButton>(R.id.add).clickView {
                        AddAlbumDialog()
                                .l0(t(), getString(R.string.add_album))
                }
        }

        override fun K() {
                super.K()
        }

		override fun createAdapter(
			context: Context?,
			data: MutableList<DbSpecificData.Asset>
		): BaseListAdapter<DbSpecificData.Asset> {
			return AlbumsAdapter(data, context, R.layout.li_albums)
		}
	
		override fun showData(newData: MutableList<DbSpecificData.Asset>, refresh: Boolean) {
				// Outside favourite picking, an "all albums" entry with id 0 and the current
				// albumType goes into items before the page is shown.
				if (!pickForFav)
					items.add(DbSpecificData.Asset(0, albumType).apply { name = getString(R.string.all_albums) })
				super.showData(newData, refresh)
		}

		// The stored assets are read for the fragment's own section, not the passed one
		override fun fetchAssets(key: Long, section: Short, subsection: Short): List<DbSpecificData.Asset>? =
			appFromFragment().db.assets().readAssets(key, sectionId, subId)?.apply {
				// Stored paths are expanded to full URLs only after reading.
				forEach {
					it.makefullUrlPath()
				}
			}

		override fun saveAssets(elements: MutableList<DbSpecificData.Asset>): MutableList<DbSpecificData.Asset> {
			// Written before makefullUrlPath runs, so the database keeps the unexpanded paths
			// while the returned list holds full URLs.
			appFromFragment().db.assets().write(elements, sectionId, subId)
			elements.forEach {
				it.makefullUrlPath()
			}
			return elements
		}

	
		override fun fetchPage(offset: Long, offsetKey: String): Request<MutableList<DbSpecificData.Asset>> {
				val full = if (pickForFav) {
						appFromFragment().elementsApi.getFavAlbums(App.userId, groupType, albumType)
				} else {
						appFromFragment().elementsApi.getAlbums(App.userId, groupType, albumType)
				}
				// Responses failing checkStatus are filtered out before being mapped into assets.
				val checked = FilterRequest(full, ::checkStatus)
				return MapRequest(WrappedRequest(checked), ::createAssets)
		}
	
		fun onAlbumPicked(asset: DbSpecificData.Asset) {
				// The fragment's elementId is stamped onto the asset before it is serialized.
				asset.elementID = elementId
				// For example, sectionId 3 and subId 5 give "pick_entry305". Keys stay distinct
				// per section only while subId is below 100.
				val key = "pick_entry".plus(sectionId * 100 + subId)
				// The picked asset goes back as JSON under "entry", keyed so only the matching
				// requester receives it.
				w.h(Bundle(1).apply {
						putString("entry", JsonConverter().toJson(asset))
				}, this, key)
				(activity as PolicyActivity).onBackPressed(null)
		}
	
		companion object {
				const val defaultType = 0
		}
	
		 inner class AlbumViewHolder(itemView: View) :
						ItemHolder(itemView) {
				init {
						setOnItemClick(itemView) {
								this@PicAlbumsFr.onAlbumPicked(it)
						}
				}
		}
	
		inner class AlbumsAdapter(data: List<DbSpecificData.Asset>, context: Context?,
				vararg layoutIds: Int) :
						BaseListAdapter<DbSpecificData.Asset>(data, context, *layoutIds) {
	
				override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, src: DbSpecificData.Asset) {
						// This cast always holds because createHolder only builds AlbumViewHolder.
						holder as AlbumViewHolder
						
						holder.v.run {
								findViewById<android.widget.TextView>(R.id.name)
										.text = src.name
								findViewById<android.widget.TextView>(R.id.itemsCountTf)
										.text = src.itemsCount.toString()
								
								val pictureUrl = src.picture
								val pictureView = findViewById<ImageView>(R.id.picture)
								
										// Glide is bound to the fragment, so the load follows the
										// fragment's lifecycle.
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
