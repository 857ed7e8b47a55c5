// Grain: noise from the texture coordinates, as strong as the colour's alpha.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
float noise(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    float n = noise(vTexCoord * 1000.0) - 0.5;
    gl_FragColor = vec4(clamp(t.rgb + n * vColor.a, 0.0, 1.0), t.a);
}
