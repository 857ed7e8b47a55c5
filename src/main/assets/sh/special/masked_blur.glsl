// Smoothing brush: the blurred picture (overlay_texture) shows where the brush painted the mask
// (paint_texture, grey 0.5 untouched, lighter painted), by the strength (vColor.a).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D paint_texture;
uniform sampler2D overlay_texture;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec4 b = texture2D(overlay_texture, vTexCoord);
    float m = clamp((texture2D(paint_texture, vTexCoord).r - 0.5) * 2.0, 0.0, 1.0);
    gl_FragColor = vec4(mix(t.rgb, b.rgb, m * vColor.a), t.a);
}
