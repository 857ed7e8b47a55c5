// Saturation: the colour's alpha (the strength) times 2 scales the colours away from their grey
// (0.5 leaves them).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    float grey = dot(t.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(clamp(mix(vec3(grey), t.rgb, vColor.a * 2.0), 0.0, 1.0), t.a);
}
