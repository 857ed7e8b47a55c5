// Whitening brush: where the mask shows, the yellow goes (the colour moves towards its grey)
// and the picture lightens, by the strength (vColor.a).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D paint_texture;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    // The mask: grey 0.5 untouched, lighter where the brush painted.
    float m = clamp((texture2D(paint_texture, vTexCoord).r - 0.5) * 2.0, 0.0, 1.0);
    float l = dot(t.rgb, vec3(0.299, 0.587, 0.114));
    vec3 w = min(mix(t.rgb, vec3(l), 0.6) * 1.25, vec3(1.0));
    gl_FragColor = vec4(mix(t.rgb, w, m * vColor.a), t.a);
}
