// Pushes the picture outward from a point: offsetParams is the point (x, y, in texture units) and
// z the radius; inside it each pixel reads from nearer the point.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform vec3 offsetParams;
void main() {
    vec2 d = vTexCoord - offsetParams.xy;
    float r = max(offsetParams.z, 0.0001);
    float k = clamp(length(d) / r, 0.0, 1.0);
    vec2 uv = offsetParams.xy + d * mix(k, 1.0, k);
    gl_FragColor = vColor * texture2D(u_texture, uv);
}
