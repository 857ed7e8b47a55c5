// Stereo: the red channel taken u_Offset pixels to the left (u_TexelWidth a pixel); vColor.a is
// the strength.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform float u_TexelWidth;
uniform float u_Offset;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    float r = texture2D(u_texture, vTexCoord - vec2(u_Offset * u_TexelWidth, 0.0)).r;
    gl_FragColor = vec4(mix(t.rgb, vec3(r, t.g, t.b), vColor.a), t.a);
}
