// Two layers: the lighter of the picture and the second picture (paint_texture) in each channel.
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
    gl_FragColor = vec4(max(t.rgb, o.rgb), t.a);
}
