// Airbrush: the picture smoothed toward its blurred copy (paint_texture) where they differ little
// in luma (u_Luma: the weights of r, g and b in the difference; harder with smaller weights).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D paint_texture;
uniform vec4 u_Luma;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec4 b = texture2D(paint_texture, vTexCoord);
    float d = abs(dot(t.rgb - b.rgb, u_Luma.rgb));
    float k = clamp(1.0 - d, 0.0, 1.0);
    gl_FragColor = vec4(mix(t.rgb, b.rgb, k), t.a);
}
