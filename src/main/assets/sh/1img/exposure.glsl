// Exposure, shadows and contrast (ColorArtist's channels): a the exposure (0.5 leaves it),
// r the lift of the shadows (0 leaves them), b the contrast (0.5 leaves it).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec3 c = t.rgb * exp2((vColor.a - 0.5) * 4.0);
    c += vColor.r * 2.0 * (1.0 - c) * (1.0 - c);
    c = (c - 0.5) * (vColor.b * 2.0) + 0.5;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
