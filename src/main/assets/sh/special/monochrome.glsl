// Darkening brush (brows, eye shadow): the picture multiplied by the colour (vColor.rgb) where
// the mask shows, by the strength (vColor.a).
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
    gl_FragColor = vec4(mix(t.rgb, t.rgb * vColor.rgb, m * vColor.a), t.a);
}
