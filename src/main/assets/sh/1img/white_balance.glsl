// White balance: the colour's r, g and b, taken relative to their mean (equal ones leave the
// picture), scale the channels; its alpha (0.269, the slider's middle, leaves it) warms the
// picture above that and cools it below.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    float k = (vColor.a - 0.269) * 0.5;
    vec3 balance = vColor.rgb / max((vColor.r + vColor.g + vColor.b) / 3.0, 0.001);
    vec3 c = t.rgb * balance + vec3(k, 0.0, -k);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
