// A texture (overlay_texture) blended screen over the picture by its own alpha times the strength
// (vColor.a).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D overlay_texture;
vec3 blend(vec3 b, vec3 o) {
    return 1.0 - (1.0 - b) * (1.0 - o);
}
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec4 o = texture2D(overlay_texture, vTexCoord);
    gl_FragColor = vec4(mix(t.rgb, blend(t.rgb, o.rgb), o.a * vColor.a), t.a);
}
