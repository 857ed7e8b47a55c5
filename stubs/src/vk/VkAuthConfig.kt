// Stand-in for the sign-in settings that AuthActivity inlines from VK SDK 1.6.9's VKSdk.login: scopes is
// VKSdk.requestedPermissions (private in the SDK), appId is the intent's "arg4" extra, VKSdk.isCustomInitialize().
package vk

import com.vk.sdk.VKSdk

object VkAuthConfig {
    var scopes: ArrayList<String?>? = null
    val appId: Boolean get() = VKSdk.isCustomInitialize()
}
