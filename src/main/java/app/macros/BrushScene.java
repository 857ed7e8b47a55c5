package app.macros;

import app.callbacks.m5_2;

/**
 * Moves mesh vertices under touch. Mode 103 uses touch strokes, 101 uses drags, and 201 clears
 * node.d.
 */
public class BrushScene extends PaintArtist<lh.a_2, Overlay> {
    public b2.a_2 mesh;
    public float strength = 1f;
    public float softness = 1f;

    public BrushScene(th.g parent) {
        super(parent);
    }

    public float maxY, maxX;
    public int mode = 201;
    public int endIndex;

    public float radius = 1f;
    public o3.a_2<float[]> history = new o3.a_2<>(10);
    @Override
    public void onAction(float value, int action, int options) {
        switch (action){
            case 7:{
                node.d = options != 201;
                if (options == 101) {
                    // Value 0 gives strength .3 and softness 1. Any other value gives .2 and .3.
                    strength = value==0 ? .3f : .2f;
                    softness = value==0 ? 1f : .3f;
                }
                mode = options;
                break;
            }
        }
    }

    @Override
    public final boolean onTouchStroke(float x, float y, float lastX, float lastY, float action) {
        if(mode != 103) return false;
        // Action 0 is consumed without moving any vertex.
        if(action == 0f) return true;

        radius = node.e.m.m * 1f;
        a3.h_2.F("radius "+radius);
        final float[] tr = mesh.l;
        float px = radius * 256;
        // The cosine falloff reaches the full action at the touch point, half of it at px/2 and 0
        // at px.
        float half = .5f * action;

        // Vertices start at 330 with a stride of 5, x at k and y at k+1. endIndex also leaves the
        // last 330 values untouched.
        for (int k = 330; k < endIndex; k += 5) {
            // every 325th value starts or ends a row, those vertices stay fixed
            boolean skip = k%325==0 || (k+5)%325==0;
            if(skip) continue;

            float dx = tr[k  ] - lastX;
            float dy = tr[k+1] - lastY;

            float dist = (float) Math.sqrt(dy * dy + dx * dx);
            if (dist > px) continue;

            float delta = (float) Math.cos( dist / px * Math.PI);
            delta = (delta + 1f) * half;
            tr[k  ] += dx * delta;
            tr[k+1] += dy * delta;

            // Keeps every vertex inside 0..maxX and 0..maxY.
            tr[k  ] = tr[k  ]<0 ? 0 : (tr[k  ]>maxX? maxX : tr[k  ]);
            tr[k+1] = tr[k+1]<0 ? 0 : (tr[k+1]>maxY? maxY : tr[k+1]);
        }

        mesh.l = tr;
        mesh.a.r(tr, tr.length);

        return true;
    }

    @Override
    public final boolean onDragStroke(ih.c_2 p, float dX, float dY, float x, float y, boolean strokeStarted) {
        if(mode != 101) return strokeStarted;
        // The first call of a stroke only reports false and moves nothing.
        if(strokeStarted) return false;
        radius = node.e.m.m * 1f * softness;
        final float[] tr = mesh.l;
        a3.h_2.j("zoom "+node.e.m.m+"\t"+radius);
        // dist below is squared. When it equals strength_i, delta is strength times e^-1, about
        // .37 of strength.
        float strength_i = radius * 10000f;
        for (int k = 330; k < endIndex; k+=5) {
            boolean skipVertex = k%325==0 || (k+5)%325==0;
            if(skipVertex) continue;
            float dist = (y - tr[k+1]) * (y - tr[k+1]) + (x - tr[k])*(x - tr[k]);

            // gaussian falloff around the touch point
            float delta = (float) (Math.exp(-dist/strength_i) * strength);

            tr[k] += dX * delta;
            tr[k+1] += dY * delta;

            tr[k  ] = tr[k  ]<0 ? 0 : (tr[k  ]>maxX? maxX : tr[k  ]);
            tr[k+1] = tr[k+1]<0 ? 0 : (tr[k+1]>maxY? maxY : tr[k+1]);
      }
        mesh.l = tr;
        mesh.a.r(tr, tr.length);
        return true;
    }

    @Override
    public void buildPipeline() {
        super.buildPipeline();

        fc.i_2 events = new rc.e_2<>(ch.a_2.I, new m5_2(10));
        mc.e_2 observer = new mc.e_2<>(new k3.f_2(3, this), kc.a_2.e, kc.a_2.c);
        events.e(observer);
        disposables.d(observer);
    }

    @Override
    public void onStart() {
        super.onStart();

        a2.d_2 texture = (a2.d_2) node.h.i();
        // J() runs on the texture before the mesh is built from it.
        texture.J();
        mesh = new b2.a_2(texture);
        mesh.j= false;
        node.f.add(mesh);

        endIndex = mesh.l.length-330;

        maxY = node.h.getHeight();
        maxX = node.h.getWidth();

        node.d = true;
        node.h.b(true);

        ((eh.h_2)node.e).p.b(node, node.h);
    }

    @Override
    public final h2.c_2 onExit() {
        node.f.remove(mesh);
        node.f.get(0).b(false);
        node.d = false;
        super.onExit();
        return this;
    }


    @Override
    public final void dispose() {
        if(mesh!=null) mesh.a();
        mesh = null;
        super.dispose();
    }
}
