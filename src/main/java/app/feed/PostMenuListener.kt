/*
 * Handles the popup menu of one posted card at a known list position. Report opens the report
 * screen with the card id. Delete removes the card through the elements API and then from the
 * cache and the adapter. Every menu item counts as handled.
 */
package app.feed

import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import ru.obravo.R
import ru.obravo.data.InternalData
import ru.obravo.other.ReportActivity

class PostMenuListener(val fragment:PostedCardsFragment<*, *>,
                       val card: InternalData.PostedCard,
                       val position:Int):PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {

        val cardID=card.id

        fun shareCard() {
            // The card's picture address goes to the system's share sheet.
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, card.picture)
            fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.share)))
        }

        fun removeCard(cardID: Long,position: Int) {
            val context=fragment.requireContext()
            Toast.makeText(context, R.string.processing, Toast.LENGTH_SHORT).show()
            // The processing toast shows at once. Only a successful response shows its toast,
            // uncaches the card for this tree and removes the row at the stored position; errors
            // go to noNetwork.
            ui.RxCalls.call(fragment.disposables,
                fragment.appFromFragment.getElementsApi().removeElement(cardID), {
                fragment.apply {
                    it.toast(requireContext())
                    uncache(cardID,tree)
                    providedAdapter?.removeListItem(position)
                }
            },fragment::noNetwork)

        }

        when (item.itemId){
            R.id.abuse->{
                // Report needs the hosting activity and does nothing when the fragment is
                // detached.
                fragment.activity?.also {act->
                    Intent(act,ReportActivity::class.java).also {
                        it.putExtra("id",cardID)
                        fragment.startActivity(it)
                    }
                }
            }
            R.id.delete->{
                removeCard(cardID,position)
            }
            R.id.share->{
                shareCard()
            }
        }
        return true
    }
}
