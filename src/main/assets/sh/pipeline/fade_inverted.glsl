// The picture as it is: a step that only passes the strength on.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
void main() {
    gl_FragColor = texture2D(u_texture, vTexCoord);
}
