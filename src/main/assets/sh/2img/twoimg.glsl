// Two pictures: the layer's picture and the precalculated one (paint_texture), mixed by the
// colour's alpha (the tool's strength).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D paint_texture;
void main() {
    vec4 base = texture2D(u_texture, vTexCoord);
    vec4 paint = texture2D(paint_texture, vTexCoord);
    gl_FragColor = vec4(mix(base.rgb, paint.rgb, vColor.a), base.a);
}
