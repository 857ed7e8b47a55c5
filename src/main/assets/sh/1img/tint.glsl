// Stickers: the sprite's colour is added to the picture (black leaves it as it is); its alpha is
// the sticker's opacity.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
void main() {
    vec4 c = texture2D(u_texture, vTexCoord);
    gl_FragColor = vec4(min(c.rgb + vColor.rgb * c.a, vec3(1.0)), c.a * vColor.a);
}
