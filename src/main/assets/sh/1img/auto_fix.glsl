// Auto levels: each channel is stretched from its low level (the sprite's colour) to its high
// level (vColorH).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform vec4 vColorH;
void main() {
    vec4 c = texture2D(u_texture, vTexCoord);
    vec3 range = max(vColorH.rgb - vColor.rgb, vec3(0.001));
    gl_FragColor = vec4(clamp((c.rgb - vColor.rgb) / range, 0.0, 1.0), c.a);
}
