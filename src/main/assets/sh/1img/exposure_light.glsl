// Highlights (ColorArtist's channel g): 0.5 leaves them, less darkens and more brightens the
// light parts.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec3 c = t.rgb;
    float k = (vColor.g - 0.5) * 2.0;
    c += k * c * c * (1.0 - c) * 2.0;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
