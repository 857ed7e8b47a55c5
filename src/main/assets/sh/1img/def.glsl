// The canvas's default drawing: the texture times the sprite's colour.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
void main() {
    gl_FragColor = vColor * texture2D(u_texture, vTexCoord);
}
