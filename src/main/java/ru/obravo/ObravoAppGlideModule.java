/*
 * Empty Glide AppGlideModule subclass, so Glide's default module configuration applies unchanged.
 */
package ru.obravo;

public class ObravoAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
