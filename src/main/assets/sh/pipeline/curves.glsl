// Curves: each channel looked up in the table picture (overlay_texture, row 0: red, green, blue
// of 256 entries); vColor.a is the strength (1 - fade).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D overlay_texture;
float lookup(float v, int ch) {
    vec4 e = texture2D(overlay_texture, vec2((v * 255.0 + 0.5) / 256.0, 0.5 / 256.0));
    return ch == 0 ? e.r : ch == 1 ? e.g : e.b;
}
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec3 c = vec3(lookup(t.r, 0), lookup(t.g, 1), lookup(t.b, 2));
    gl_FragColor = vec4(mix(t.rgb, c, vColor.a), t.a);
}
