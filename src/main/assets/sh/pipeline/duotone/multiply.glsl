// Duotone (multiply): the picture's luminance, after contrast and brightness, runs from u_Color
// (dark) to u_Color2 (light) and is blended multiply over the picture; vColor.a is the strength.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform vec4 u_Color;
uniform vec4 u_Color2;
uniform float u_Contrast;
uniform float u_Brightness;
vec3 blend(vec3 b, vec3 o) {
    return b * o;
}
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    float l = dot(t.rgb, vec3(0.299, 0.587, 0.114));
    l = clamp((l - 0.5) * u_Contrast + 0.5, 0.0, 1.0) * u_Brightness;
    vec3 duo = mix(u_Color.rgb, u_Color2.rgb, clamp(l, 0.0, 1.0));
    gl_FragColor = vec4(mix(t.rgb, blend(t.rgb, duo), vColor.a), t.a);
}
