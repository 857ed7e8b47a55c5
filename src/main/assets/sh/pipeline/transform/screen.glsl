// A picture (overlay_texture) placed on the picture: u_Distortion holds its offset (x, y) and scale
// (z, w) in picture units; blended screen by its alpha times the strength (vColor.a).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D overlay_texture;
uniform vec4 u_Distortion;
vec3 blend(vec3 b, vec3 o) {
    return 1.0 - (1.0 - b) * (1.0 - o);
}
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec2 uv = (vTexCoord - u_Distortion.xy) / max(u_Distortion.zw, vec2(0.0001));
    vec4 o = texture2D(overlay_texture, uv);
    float inside = step(0.0, uv.x) * step(uv.x, 1.0) * step(0.0, uv.y) * step(uv.y, 1.0);
    gl_FragColor = vec4(mix(t.rgb, blend(t.rgb, o.rgb), o.a * inside * vColor.a), t.a);
}
