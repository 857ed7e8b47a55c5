// A gradient from u_Color to u_Color2 across the picture at u_Angle degrees (u_GradType 1 mirrored
// about the middle, u_Ratio moving the middle), blended multiply; vColor.a is the strength.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform vec4 u_Color;
uniform vec4 u_Color2;
uniform float u_Ratio;
uniform float u_Angle;
uniform float u_AspectRatio;
uniform int u_GradType;
vec3 blend(vec3 b, vec3 o) {
    return b * o;
}
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    float a = radians(u_Angle);
    vec2 p = (vTexCoord - 0.5) * vec2(u_AspectRatio, 1.0);
    float g = dot(p, vec2(cos(a), sin(a))) / max(u_AspectRatio, 1.0) + 0.5 + u_Ratio;
    if (u_GradType == 1) g = abs(g - 0.5) * 2.0;
    vec3 c = mix(u_Color.rgb, u_Color2.rgb, clamp(g, 0.0, 1.0));
    gl_FragColor = vec4(mix(t.rgb, blend(t.rgb, c), vColor.a), t.a);
}
