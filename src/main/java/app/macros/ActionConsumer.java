/*
 * Hands each accepted value, cast to th.a_2, to the onEvent of the held scene: kind 0 casts the
 * scene to ZoomScene, and any other kind casts it to EventScene.
 */
package app.macros;

public final class ActionConsumer implements ic.c_2 {

    public final int kind;
    public final PaintArtist scene;

    public ActionConsumer(PaintArtist scene, int kind) {
        this.kind = kind;
        this.scene = scene;
    }

    @Override
    public final void accept(Object value) {
        switch (kind){
            case 0:
                ((ZoomScene)scene).onEvent((th.a_2) value);break;
            default:
                ((EventScene)scene).onEvent((th.a_2) value);break;
        }
    }
}
