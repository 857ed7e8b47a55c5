/*
 * Disposable resource contract with registerOwner returning T, plus a string identifier.
 */
package ru.obravo.editor.core.data;

import com.badlogic.gdx.utils.Disposable;

public interface IMultyBoundResource<T> extends Disposable {
    T registerOwner();

    String getStringID();
}
