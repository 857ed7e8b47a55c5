/*
 * Shows a feed of posted cards. loadFeed fetches a page from the API, saveCards writes the
 * elements to the local database, and loadPostedCards reads stored pages back, scaling each card
 * to the screen. FeedAdapter gives each card a CardHolder or a TagCardHolder and fills in the
 * date, notes count, apply button, tags and name. A holder's menu button opens an owner menu or a
 * report menu, handled by PostMenuListener, and its apply button opens ImageBrowserActivity.
 * notesLabel is set in onViewCreated and added after every notes count, so counts bound before
 * that show no label.
 */
package app.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi
import ru.obravo.data.InternalData
import ru.obravo.editor.select.ImageBrowserActivity

abstract class BaseFeedFragment : PictureFeedFragment<InternalData.PostedCard>() {

    /**
     * Read from the arguments when the feed loads; a missing arguments bundle or key gives false.
     */
    val personalOnly get() = arguments?.getBoolean("personalPostsOnly") ?: false

    override fun getLayoutId() = R.layout.fragment_feed

    /**
     * Holds a space followed by the notes string once the view is created, so a count of 5 reads
     * as 5, a space, then the label.
     */
    var notesLabel = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notesLabel = " " + getString(R.string.notes)
        // This span is built but never attached to any text
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val spanned = (widget as TextView).text as Spanned
                val tag = try {
                    spanned.subSequence(spanned.getSpanStart(this) + 1, spanned.getSpanEnd(this)).toString()
                } catch (e: Exception) {
                    return
                }
                showMessage(tag)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
    }

    override fun createAdapter(context: Context, data: MutableList<InternalData.PostedCard>) =
        FeedAdapter(data, context, R.layout.li_feed_card_no_comments_no_tags, R.layout.li_feed_card_no_commets, R.layout.li_feed_card)

    /**
     * Tagged tabs get half of getScreenSize().x with integer division, so 1080 gives 540f and 1081
     * also gives 540f; other tabs get the full 1080f.
     */
    override fun computeRatio(taggedTab: Boolean) = if (taggedTab) (getScreenSize().x / 2).toFloat() else getScreenSize().x.toFloat()

    /**
     * Expects a list of API elements, and any other input fails the cast. The database builds
     * PostedCards with PostedCardConverter under the current tree and subTree, and each returned
     * card is scaled before it is handed back.
     */
    override fun saveCards(data: Any): Any {
        val elements = data as List<MiscApi._Element>
        return appFromFragment.db.writeCard(elements, tree, subTree, PostedCardConverter).onEach { scaleToScreen(it) }
    }

    /**
     * A null page from the database is returned as null and is not scaled.
     */
    override fun loadPostedCards(lastLoadedTime: Long, lastLoadedId: Short, pageIndex: Short) = appFromFragment.db
        .readPostedCards(lastLoadedTime, lastLoadedId, pageIndex)
        ?.onEach { scaleToScreen(it) }

    /**
     * Passes 1 when personalOnly is set and 2 otherwise. An unsuccessful response is filtered out,
     * and toSingle then fails with NoSuchElementException, so the caller gets an error instead of
     * an empty page.
     */
    override fun loadFeed(id: Long, offset: String) = appFromFragment.getElementsApi().get_user_feed(id, if (personalOnly) 1 else 2, offset)
        .filter(FeedSuccessCheck::invoke)
        .toSingle()
        .map(FeedElementsConverter::invoke)

    open inner class CardHolder(view: View) : PictureHolder(view) {

        init {
            view.findViewById<ImageView>(R.id.otherBtn).click { card ->
                val otherBtn = view.findViewById<ImageView>(R.id.otherBtn)
                // The position is read when the menu opens and passed on, so PostMenuListener acts
                // on the row as it was at that tap.
                val position = adapterPosition
                PopupMenu(requireContext(), otherBtn).apply {
                    // The owner gets own_element_menu. Other users' cards, and cards with no
                    // owner, get report_menu.
                    menuInflater.inflate(
                        if (card.owner?.id == App.userId) R.menu.own_element_menu
                        else R.menu.report_menu, menu
                    )

                    setOnMenuItemClickListener(PostMenuListener(this@BaseFeedFragment, card, position))
                    show()
                }
            }
            view.findViewById<Button>(R.id.applyBtn).click { card ->
                if (App.sessionId != null) {
                    ui.RxCalls.call(disposables, appFromFragment.getElementsApi().addToRecent(card.id), { })
                }
                startActivity(
                    Intent(context, ImageBrowserActivity::class.java)
                        .putExtra("R_ELEMENT_ID", card.id)
                        .putExtra("R_ELEMENT_TYPEQ", card.type)
                        .putExtra("R_ELEMENT_PIC", card.picture)
                )
            }
            view.findViewById<ConstraintLayout>(R.id.notesContainer).click {
                // Tapping the notes counter does nothing
            }
        }

        // The notes text is written only when a session exists; otherwise the text is left as it
        // was.
        override fun bindCard(element: InternalData.PictureElement) {
            super.bindCard(element as InternalData.PostedCard)
            if (App.sessionId != null) {
                v.findViewById<TextView>(R.id.notesTf).text = "${element.reaction_cnt}$notesLabel"
            }
        }

        override fun updateCard(element: InternalData.PictureElement) {
            super.updateCard(element as InternalData.PostedCard)
            if (App.sessionId != null) {
                v.findViewById<TextView>(R.id.notesTf).text = "${element.reaction_cnt}$notesLabel"
            }
        }
    }

    inner class TagCardHolder(view: View) : CardHolder(view)

    inner class FeedAdapter(
            data: List<InternalData.PostedCard>, context: Context, vararg layouts: Int
    ) : PictureAdapter(data, context, *layouts) {

        override fun createHolder(view: View, viewType: Int) = when (viewType) {
            0 -> CardHolder(view)
            else -> TagCardHolder(view)
        }

        /**
         * A card with an empty name and no tags is type 0, and createHolder gives it a CardHolder.
         * All other cards are type 1 and get a TagCardHolder. Tags must not be null here, or the
         * !! throws.
         */
        override fun getItemViewType(position: Int): Int {
            val card = items[position] as InternalData.PostedCard
            return if (card.name.isEmpty() && card.tags!!.isEmpty()) 0 else 1
        }

        override fun bindItem(holder: PictureHolder, position: Int, src: InternalData.PostedCard) {
            super.bindItem(holder, position, src)
                holder.v.findViewById<TextView>(R.id.date0).text = src.date_added
                holder.v.findViewById<TextView>(R.id.notesTf).text = "${src.reaction_cnt}$notesLabel"
                with(holder.v.findViewById<Button>(R.id.applyBtn)) {
                    // The visibility is set on every bind, so a recycled row never keeps the
                    // previous card's state.
                    visibility = if (src.type == 55 || src.type == 3 || src.type == 4) View.GONE else View.VISIBLE
                }
                (holder as? TagCardHolder)?.run {
                    src.tags?.let { tags ->
                        if (tags.isEmpty())
                            v.findViewById<TextView>(R.id.tags).visibility = View.GONE
                        else {
                            val spans = tags.toMutableList()
                            // Clearing the text first keeps a recycled row from adding the new
                            // tags after the previous card's tags.
                            v.findViewById<TextView>(R.id.tags).text = ""
                            spans.forEach {
                                // Each tag gets its own TagClickSpan over its full length, so a
                                // tap resolves to that tag alone.
                                it.setSpan(TagClickSpan(this@BaseFeedFragment), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                v.findViewById<TextView>(R.id.tags).append(it)
                            }
                            with(v.findViewById<TextView>(R.id.tags)) {
                                // Without LinkMovementMethod the TextView does not pass touches to
                                // its ClickableSpans. It is installed once, and only when links
                                // are clickable.
                                if (movementMethod !is LinkMovementMethod && linksClickable) {
                                    movementMethod = LinkMovementMethod.getInstance()
                                }
                            }
                            v.findViewById<TextView>(R.id.tags).visibility = View.VISIBLE
                        }
                    }
                    v.findViewById<TextView>(R.id.name).text = src.name
                    v.findViewById<TextView>(R.id.name).visibility = if (src.name.isEmpty()) View.GONE else View.VISIBLE
                }
        }
    }
}
