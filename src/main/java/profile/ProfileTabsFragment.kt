/*
 * Abstract fragment that pairs a TabLayout of seven icon tabs with a ViewPager2 of seven pages: a
 * feed page, then six resource pages. onViewCreated inflates a custom view for each tab, adds the
 * tabs in page order, attaches PageAdapter and tints the selected tab's icon with the accent
 * color. A tab listener then moves the pager, swaps the tints and scrolls a reselected page to the
 * top.
 */
package profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import feed.FeedFragment
import feed.ResourceFragment
import app.backstack.RecyclerListFragment
import ru.obravo.R
import lists.ItemList

abstract class ProfileTabsFragment : BaseFragment() {

	lateinit var pageAdapter: PageAdapter
	/**
	 * Set in onViewCreated, and tintTab uses it, so it is 0 until then.
	 */
	var accentColor: Int = 0

	/**
	 * Must match the seven tabs added in onViewCreated, because tab position is used as page
	 * position.
	 */
	val pageCount = 7

	val tabIcons = ItemList<ImageView>()

	inner class PageAdapter(fragment: Fragment) :
		FragmentStateAdapter(fragment) {

		val itemTypeOne = 1
		val itemTypeTwo = 2

		override fun getItemCount(): Int = pageCount

		// Position 0 gets view type 0, position 1 gets 1, and positions 2 to 6 share type 2.
		override fun getItemViewType(position: Int): Int = when (position) {
			0 -> 0
			1 -> itemTypeOne
			else -> itemTypeTwo
		}

		// Position 0 gets a FeedFragment and every other position a ResourceFragment; both receive
		// rootId and tree.
		override fun createFragment(position: Int): Fragment {
			// resource type shown on each tab after the feed
			val resType = when (position) {
				1 -> 56
				2 -> 2
				3 -> 1
				4 -> 3
				5 -> 4
				6 -> 55
				else -> 0
			}

			return when (position) {
				0 -> {
					val fragment = FeedFragment()
					val bundle = Bundle()
					bundle.putLong("id", rootId)
					bundle.putBoolean("personalPostsOnly", false)
					// tree goes in as an Int here but as a Short for the resource pages.
					bundle.putInt("tree", tree.toInt())
					bundle.putInt("subTree", 20)
					fragment.arguments = bundle
					fragment
				}

				else -> {
					val fragment = ResourceFragment()
					val bundle = Bundle()
					bundle.putLong("id", rootId)
					bundle.putString("avatarUrl", "")
					bundle.putInt("resourceType", resType)
					bundle.putShort("tree", tree)
					// The subtree is the resource type plus 20, so position 1 gives type 56 and
					// subTree 76.
					bundle.putShort("subTree", (resType + 20).toShort())
					fragment.arguments = bundle
					fragment
				}
			}
		}
	}

	/**
	 * A selected tab gets the accent filter and an unselected one gets none; this throws if the
	 * tab has no custom view with R.id.tabImage.
	 */
	fun tintTab(tab: TabLayout.Tab, selected: Boolean) {
		if (selected) {
			tab.customView?.findViewById<ImageView>(R.id.tabImage)!!.setColorFilter(accentColor)
		} else {
			tab.customView?.findViewById<ImageView>(R.id.tabImage)!!.colorFilter = null
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// A tree of -1 is replaced with 4, and subTree is forced to 1, before super.onViewCreated
		// runs, so that call sees these values.
		if (tree == (-1).toShort()) tree = 4
		subTree = 1

		super.onViewCreated(view, savedInstanceState)

		accentColor = resources.getColor(R.color.colorAccent)
		val tabFeed = layoutInflater.inflate(R.layout.tab, null)
		val tabEff = layoutInflater.inflate(R.layout.tab, null)
		val tabSticker = layoutInflater.inflate(R.layout.tab, null)
		val tabTexture = layoutInflater.inflate(R.layout.tab, null)
		val tabFrame = layoutInflater.inflate(R.layout.tab, null)
		val tabBg = layoutInflater.inflate(R.layout.tab, null)
		val tabPhoto = layoutInflater.inflate(R.layout.tab, null)
		// Clearing first keeps a recreated view from adding a second set of icons.
		tabIcons.clear()
		tabIcons.add(tabFeed.findViewById(R.id.tabImage))
		tabIcons.last().setImageResource(R.mipmap.social_feed)
		tabIcons.add(tabEff.findViewById(R.id.tabImage))
		tabIcons.last().setImageResource(R.mipmap.social_effects)
		tabIcons.add(tabSticker.findViewById(R.id.tabImage))
		tabIcons.last().setImageResource(R.mipmap.social_sticker)
		tabIcons.add(tabTexture.findViewById(R.id.tabImage))
		tabIcons.last().setImageResource(R.mipmap.social_texture)
		tabIcons.add(tabFrame.findViewById(R.id.tabImage))
		tabIcons.last().setImageResource(R.mipmap.social_frames)
		tabIcons.add(tabBg.findViewById(R.id.tabImage))
		tabIcons.last().setImageResource(R.mipmap.social_background)
		tabIcons.add(tabPhoto.findViewById(R.id.tabImage))
		tabIcons.last().setImageResource(R.mipmap.social_photo)

		tabIcons.selectedIndex = 0
		tabIcons[0].setColorFilter(accentColor)

		// Tabs go in page order, so a tab's position is its page index.
		requireView().findViewById<TabLayout>(R.id.tabs)
			.addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setCustomView(tabFeed))
		requireView().findViewById<TabLayout>(R.id.tabs)
			.addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setCustomView(tabEff))
		requireView().findViewById<TabLayout>(R.id.tabs)
			.addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setCustomView(tabSticker))
		requireView().findViewById<TabLayout>(R.id.tabs)
			.addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setCustomView(tabTexture))
		requireView().findViewById<TabLayout>(R.id.tabs)
			.addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setCustomView(tabFrame))
		requireView().findViewById<TabLayout>(R.id.tabs)
			.addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setCustomView(tabBg))
		requireView().findViewById<TabLayout>(R.id.tabs)
			.addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setCustomView(tabPhoto))

		pageAdapter = PageAdapter(this)
		requireView().findViewById<ViewPager2>(R.id.pager).adapter = pageAdapter
		// With swiping off, only tab selection changes the page.
		requireView().findViewById<ViewPager2>(R.id.pager).isUserInputEnabled = false
		// clear the first tab's tint before tinting the actually selected one
		val selectedTab = requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(0)
		tintTab(selectedTab!!, false)

		savedInstanceState?.let {
			// Reads the tab saved under tabPos and falls back to 0; the strip and pager move only
			// if it differs from the current selection.
			val initPosition = it.getInt("tabPos", DEFAULT_POSITION)
			if (initPosition != requireView().findViewById<TabLayout>(R.id.tabs).selectedTabPosition) {
				requireView().findViewById<TabLayout>(R.id.tabs).setScrollPosition(initPosition, 0f, true, true)
				requireView().findViewById<ViewPager2>(R.id.pager).currentItem = initPosition
			}
			val selectedTab = requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(initPosition)
			tintTab(selectedTab!!, true)
		} ?: run {
			// Without saved state, the tab that matches the pager's current item gets the tint.
			val selectedTab = requireView().findViewById<TabLayout>(R.id.tabs)
				.getTabAt(requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
			tintTab(selectedTab!!, true)
		}

		// tab selection callbacks
		requireView().findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object :
			TabLayout.OnTabSelectedListener {
				override
				fun onTabReselected(tab: TabLayout.Tab) {
					// FragmentStateAdapter tags its child fragments "f" plus the item id, which by
					// default is the position, so this finds the page shown for the tab.
					val fragment =
						childFragmentManager.findFragmentByTag("f" + tab.position)
					if (fragment is RecyclerListFragment<*, *>) {
						fragment.scrollToTop()
					}
				}

				override
				fun onTabSelected(tab: TabLayout.Tab) {
					// Jumps without smooth scrolling; onTabUnselected clears the old tab's tint.
					requireView().findViewById<ViewPager2>(R.id.pager).setCurrentItem(tab.position, false)
					tintTab(tab, true)
				}

				override
				fun onTabUnselected(tab: TabLayout.Tab) {
					tintTab(tab, false)
				}
			})

	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		const val DEFAULT_POSITION = 0
	}
}
