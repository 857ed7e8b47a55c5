// Red eye stamp (and the blemish brush's layer): where the mask shows, red is brought down to the
// level of green and blue, by the strength (vColor.a).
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
    vec3 redFixed = vec3(min(t.r, (t.g + t.b) * 0.5), t.g, t.b);
    gl_FragColor = vec4(mix(t.rgb, redFixed, m * vColor.a), t.a);
}
