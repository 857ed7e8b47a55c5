// Shrunk names of VK SDK 1.6.9's start that App.onCreate inlines: g.h = the token trackers, g.b = the app id
// once started (0 before), g.a = VKSdk's initialize; b_2 = VKAccessTokenTracker. Each hands on to the SDK.
package e9

import android.content.Context
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKAccessTokenTracker
import com.vk.sdk.VKSdk

object g {
    @JvmField val h: MutableList<VKAccessTokenTracker> = object : ArrayList<VKAccessTokenTracker>() {
        override fun add(element: VKAccessTokenTracker) = super.add(element).also { element.startTracking() }
    }
    @JvmField var b = 0

    @JvmStatic fun a(context: Context, apiVersion: String, appId: Int) {
        VKSdk.customInitialize(context, appId, apiVersion)
        b = appId
    }
}

abstract class b_2 : VKAccessTokenTracker() {
    abstract fun a()
    override fun onVKAccessTokenChanged(oldToken: VKAccessToken?, newToken: VKAccessToken?) = a()
}
