/*
 * Abuse-report screen. onCreate reads the target id and the forUser flag from the intent, binds
 * the spinner to labels, then requests the abuse types. populateAbuseTypes fills labels in server
 * order and stores the list, and spinner selection writes labels.selectedIndex. submitReport uses
 * that index into abuseTypes to choose the type code. It calls the user-report or content-report
 * endpoint, and success toasts and goes back. Subclasses replace the layout, the label source, the
 * submission and the success step.
 */
package ru.obravo.other

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import ui.RxCalls
import app.prefetch.appFromActivity
import lists.ItemList
import ru.obravo.R
import ru.obravo.api.MiscApi
import app.ui.PolicyActivity
import n5.click as clickView
import java.util.Locale

open class ReportActivity : PolicyActivity(), AdapterView.OnItemSelectedListener {
        var reportId: Long = 0
        lateinit var adapter: ArrayAdapter<String>
        val labels: ItemList<String> = ItemList()
        var abuseTypes: List<MiscApi.AbuseType>? = null
        var forUser: Boolean = false

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // The layout comes from getLayoutResId, so an overriding layout must still provide
                // next, spinner, comment and email.
                setContentView(getLayoutResId())

                reportId = intent.getLongExtra("id", 0)
                forUser = intent.getBooleanExtra("forUser", false)


                findViewById<TextView>(R.id.next).clickView {
                        submitReport()
                }

                // The ArrayAdapter is built over labels itself, so changes to labels appear after
                // notifyDataSetChanged.
                adapter = ArrayAdapter<String>(this, R.layout.spinner_dark, labels)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                findViewById<Spinner>(R.id.spinner).adapter = adapter
                findViewById<Spinner>(R.id.spinner).onItemSelectedListener = this

                // adapter is initialized above this call because populateAbuseTypes calls
                // notifyDataSetChanged on it.
                RxCalls.call(
                        disposables,
                        appFromActivity().getUserApi().getAbuseTypes(),
                        { populateAbuseTypes(it.abuse_types) },
                        { noNetwork(it) },
                        { }
                )

        }

        override fun onBackPressed(v: View) {
                super.onBackPressed(v)
        }

        /** A request failed: the connection toast. */
        open fun noNetwork(e: Throwable) = showConnectionError(e)

        open fun submitReport() {
                // Nothing is sent until the abuse types have arrived.
                val types = abuseTypes ?: return

                if (labels.isEmpty()) return
                // labels.selectedIndex is valid for types because labels is built in the same
                // order as the list stored in abuseTypes.
                if (forUser) {
                        RxCalls.call(
                                disposables,
                                appFromActivity().getUserApi().reportUserAbuse(
                                        reportId,
                                        types[labels.selectedIndex].type,
                                        findViewById<EditText>(R.id.comment).text.toString(),
                                        findViewById<EditText>(R.id.email).text.toString()
                                ), { onReported() }, { noNetwork(it) })
                } else {
                        RxCalls.call(
                                disposables,
                                appFromActivity().getUserApi().reportAbuse(
                                        reportId,
                                        types[labels.selectedIndex].type,
                                        findViewById<EditText>(R.id.comment).text.toString(),
                                        findViewById<EditText>(R.id.email).text.toString()
                                ), { onReported() }, { noNetwork(it) })
                }
        }

        open fun onReported() {
                Toast.makeText(this, R.string.reported, Toast.LENGTH_SHORT).show()
                onBackPressed()
        }

        open fun populateAbuseTypes(src: List<MiscApi.AbuseType>) {
                labels.clear()
                // With an "en" default locale the label is the type code, otherwise the name. For
                // example, two types give two labels at indices 0 and 1.
                for (i in 0 until src.size) {
                        labels.add(
                                if (Locale.getDefault().language == "en") src[i].type
                                else src[i].name
                        )
                }
                abuseTypes = src
                adapter.notifyDataSetChanged()
        }

        open fun getLayoutResId(): Int = R.layout.activity_report

        /**
         * The spinner position maps directly to the labels index.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                labels.selectedIndex = position
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

}
