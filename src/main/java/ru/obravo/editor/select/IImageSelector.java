/*
 * Host contract for image browser fragments: the host takes picked image paths, opens the camera
 * and arranges storage access.
 */
package ru.obravo.editor.select;

import java.io.File;

public interface IImageSelector {
    void goCamera();
    void onImageSelected( final String uri );
    void makeStorageAccessible1( final IImageBrowserFr fr );

    interface IImageBrowserFr{
        void onStoragePermissionGranted();
        void onCameraPicReceived( final File file );
    }
}
