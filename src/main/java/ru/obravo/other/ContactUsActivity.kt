/*
 * Reuses the report screen as a contact form. The spinner is filled from the local ticket_type
 * string array, and the server abuse types passed in are ignored. Submitting sends the chosen
 * label, comment, name and email to the contact endpoint, then shows a toast and closes.
 */
package ru.obravo.other

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import ui.RxCalls
import app.prefetch.appFromActivity
import ru.obravo.R
import ru.obravo.api.MiscApi
import n5.click as clickView

class ContactUsActivity : ReportActivity() {
        override fun populateAbuseTypes(src: List<MiscApi.AbuseType>) {
                val ticketTypes: Array<String> = resources.getStringArray(R.array.ticket_type)
                // Labels are rebuilt on every call. Only labels is filled here and abuseTypes
                // stays unset, so the base submitReport would return early; it is overridden
                // below.
                labels.clear()
                for (t: String in ticketTypes) {
                        labels.add(t)
                }
                adapter.notifyDataSetChanged()

                // The exit button is wired here, not in onCreate, so it only responds once the
                // types request has succeeded.
                val exit: ImageButton = findViewById(R.id.exit)
                exit.clickView { onBackPressed() }
        }

        override fun onReported() {
                Toast.makeText(this, R.string.appeal_registered, Toast.LENGTH_SHORT).show()
                finish()
        }

        override fun submitReport() {
                if (labels.isEmpty()) return
                // Sends the label text itself, not a type code.
                RxCalls.call(
                        disposables,
                        appFromActivity().getUserApi().contactUs(
                                labels.current(),
                                findViewById<EditText>(R.id.comment).text.toString(),
                                findViewById<EditText>(R.id.nameTf).text.toString(),
                                findViewById<EditText>(R.id.email).text.toString()
                        ), { onReported() }, { noNetwork(it) })
        }

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
        }

        override fun getLayoutResId(): Int = R.layout.activity_contact_us
}
