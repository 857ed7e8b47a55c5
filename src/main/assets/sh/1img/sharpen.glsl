// Sharpen (unsharp mask): the colour's r and g are the sample steps across and down the picture,
// its alpha the amount.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
void main() {
    vec4 c = texture2D(u_texture, vTexCoord);
    vec2 dx = vec2(vColor.r, 0.0);
    vec2 dy = vec2(0.0, vColor.g);
    vec3 blur = (texture2D(u_texture, vTexCoord + dx).rgb + texture2D(u_texture, vTexCoord - dx).rgb
               + texture2D(u_texture, vTexCoord + dy).rgb + texture2D(u_texture, vTexCoord - dy).rgb) * 0.25;
    gl_FragColor = vec4(clamp(c.rgb + (c.rgb - blur) * vColor.a * 2.0, 0.0, 1.0), c.a);
}
