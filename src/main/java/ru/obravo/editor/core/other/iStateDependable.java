package ru.obravo.editor.core.other;

/**
 * A part of the editor that follows the screen's life: onStop drops its subscriptions and loads,
 * onRestart takes them up again.
 */
public interface iStateDependable {
    void onRestart();

    void onStop();
}
