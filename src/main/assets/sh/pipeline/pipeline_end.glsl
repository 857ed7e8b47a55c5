// The end of an effect: the last pass's picture (u_texture) over the original one (paint_texture),
// by the strength (vColor.a).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D paint_texture;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec4 o = texture2D(paint_texture, vTexCoord);
    gl_FragColor = vec4(mix(o.rgb, t.rgb, vColor.a), o.a);
}
