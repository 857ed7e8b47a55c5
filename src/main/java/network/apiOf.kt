package network

import androidx.fragment.app.Fragment
import ru.obravo.App

/** The app (and through it the APIs) of the fragment's activity. */
fun apiOf(fragment: Fragment): App = fragment.requireActivity().application as App
