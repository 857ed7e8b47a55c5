// Lip colour brush: the palette's colour (overlay_texture, by brightness), mixed into the picture
// by the tone (vColor.g), where the mask shows, by the strength (vColor.a).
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
    // The mask: grey 0.5 untouched, lighter where the brush painted.
    float m = clamp((texture2D(paint_texture, vTexCoord).r - 0.5) * 2.0, 0.0, 1.0);
    float l = dot(t.rgb, vec3(0.299, 0.587, 0.114));
    vec3 p = mix(t.rgb, texture2D(overlay_texture, vec2(l, 0.001)).rgb, vColor.g);
    gl_FragColor = vec4(mix(t.rgb, p, m * vColor.a), t.a);
}
