package com.badlogic.gdx.graphics.utils.viewport;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

import ru.obravo.editor.core.other.Eye;

/**
 * The canvas's screen viewport: one world unit a pixel, as libGDX's ScreenViewport; applied with
 * centring, it fits the canvas camera to the whole picture.
 */
public class CanvasViewport extends ScreenViewport {

    public CanvasViewport(Eye camera) {
        super(camera);
    }

    @Override
    public void apply(boolean centerCamera) {
        super.apply(false);
        if (centerCamera) ((Eye) getCamera()).fit();
    }
}
